/*
 * Checks that DeviceInfoActivity reports brand, model, RAM, storage, back camera, screen size and
 * sensors, taking them from Robolectric shadows and the host's /proc/meminfo. Also checks that
 * MainActivity's Device info row opens the screen only with the CAMERA permission and otherwise
 * asks for it again. Every shadow is set up before the activity is built. The storage status line
 * is filled in by gauge threads, so settle waits for them to go quiet before it is read.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashSet;

/** The Tools page's Device info row, with and without the camera permission. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    /**
     * Context used to grant permissions and reach the sensor service.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ShadowCamera keeps its camera list in static state, so one test's camera would otherwise
        // leak into the next.
        ShadowCamera.clearCameraInfo();
    }

    /** MainActivity with its Tools page, what its onCreate started drained. */
    private MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during start-up, then drops the starts it recorded, so later reads
        // return only what the row opens.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void withCamera_deviceInfoShowsTheHostsDetailsAndSensors_andItsButtonsOpenCoolAndBoost() throws Exception {
        // Granted before MainActivity is built, so the row opens the screen instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShadowBuild.setBrand("Acme");
        ShadowBuild.setModel("Rocket 5");
        // 64 GB of storage, about 60 GB of it free
        int free = (int) (60_000_000_000L / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (64_000_000_000L / ShadowStatFs.BLOCK_SIZE), free, free);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera id 0 registered as back-facing, the one the b_cam_desc field reports.
        ShadowCamera.addCameraInfo(0, back);
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        addSensor(sensors, Sensor.TYPE_ACCELEROMETER, "Acme Accelerometer");
        addSensor(sensors, Sensor.TYPE_LIGHT, "Acme Light");

        MainActivity main = openMain();
        main.findViewById(R.id.device_info_div).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), opened.getComponent().getClassName());

        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class, opened).setup().get();
        assertEquals("Acme", text(info, R.id.brand_desc));
        assertEquals("Rocket 5", text(info, R.id.model_desc));
        assertEquals(hostRam(), text(info, R.id.ram_desc));
        // 64,000,000,000 bytes: / 1000 / 1024 / 1024 = 61
        assertEquals("61GB", text(info, R.id.stroge_desc));
        // Robolectric's camera takes at most 800x600 pictures
        assertEquals("0.47 MP", text(info, R.id.b_cam_desc));
        // Only the shape is checked, such as "1080X1920", since the size depends on the emulated
        // display.
        assertTrue(text(info, R.id.screen_desc).matches("\\d+X\\d+"));
        // The storage status line is only final once the gauge threads stop posting.
        settle();
        // 61 GB less 57 free, not the 6 % the gauge counts to
        assertEquals("Used 4GB/61GB", text(info, R.id.storage_status_desc));

        ListAdapter list = ((ListView) info.findViewById(R.id.sensor_list)).getAdapter();
        // Two registered sensors, compared as a set because the adapter's order is not pinned.
        assertEquals(2, list.getCount());
        assertEquals(new HashSet<>(Arrays.asList("Acme Accelerometer", "Acme Light")),
                new HashSet<>(Arrays.asList(list.getItem(0), list.getItem(1))));

        // Each button on the info screen starts its own task screen.
        info.findViewById(R.id.button_cool).performClick();
        assertEquals(CoolingActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        info.findViewById(R.id.button_boost).performClick();
        assertEquals(BoostActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutCamera_theRowAsksForThePermissionAgainAndOpensNothing() {
        MainActivity main = openMain();
        // The request made at start-up, kept so the click can be shown to create a new one.
        ShadowActivity.PermissionsRequest atStart = shadowOf(main).getLastRequestedPermission();
        main.findViewById(R.id.device_info_div).performClick();

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // A different request object proves the click asked again.
        assertNotSame(atStart, asked);
        assertEquals(MainActivity.MY_PERMISSIONS_REQUEST_ALL, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.CAMERA));
        // Without the permission the row starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "de")
    public void withACommaLocaleAndUnderAGigabyteFree_cameraAndStorageStillRead() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // 500,000,000 bytes free, under one gigabyte.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (64_000_000_000L / ShadowStatFs.BLOCK_SIZE),
                (int) (500_000_000L / ShadowStatFs.BLOCK_SIZE), (int) (500_000_000L / ShadowStatFs.BLOCK_SIZE));
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        assertEquals("0.47 MP", text(info, R.id.b_cam_desc));
        assertTrue(text(info, R.id.screen_desc).matches("\\d+X\\d+"));
        settle();
        // 500,000,000 / 1000 / 1024 / 1024 is 0.47, which truncates to 0, so used = 61 − 0 = 61.
        assertEquals("Used 61GB/61GB", text(info, R.id.storage_status_desc));
    }

    /** Waits until the gauge threads have posted nothing for 300 ms. */
    private static void settle() throws InterruptedException {
        // 15 s wall-clock cap.
        long end = System.currentTimeMillis() + 15_000;
        boolean counting;
        do {
            Thread.sleep(300);
            // Checked before idling: anything queued during the 300 ms sleep means a gauge is
            // still counting, so the loop goes round again.
            counting = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
        } while (counting && System.currentTimeMillis() < end);
    }

    private static void addSensor(SensorManager manager, int type, String name) {
        // Creates a Robolectric sensor of the given type and gives it a name the adapter lists.
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName(name);
        shadowOf(manager).addSensor(sensor);
    }

    private static String text(DeviceInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** MemTotal of the host's /proc/meminfo, in GB as the screen writes it. */
    private static String hostRam() throws Exception {
        // The expected value comes from the same host file, so the assertion holds on any machine
        // that has it.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // First line is MemTotal in kB; stripping non-digits keeps the number. For example
            // 8,388,608 kB / 1,048,576 = 8, written "8 GB" because "#.##" drops zero decimals.
            String kb = reader.readLine().replaceAll("\\D", "");
            return new DecimalFormat("#.##").format(Double.parseDouble(kb) / 1048576.0) + " GB";
        }
    }
}
