/*
 * Checks the Home gauges and the tiles' WRITE_SETTINGS rule. Storage comes from ShadowStatFs,
 * temperature from a sticky battery broadcast and RAM from DeviceInfoActivity's helper. The gauges
 * count up on their own threads and change colour past thresholds, which the test measures by
 * drawing each view into a bitmap and counting pixels of an exact colour. NATIVE graphics mode
 * makes that drawing produce real pixels. Without WRITE_SETTINGS, the boost and cooler tiles show
 * a dialog whose positive button opens the system settings screen.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

/** The Home gauges and the tiles' WRITE_SETTINGS rule. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFragmentTest {

    /**
     * Context for broadcasts, colours, the app-ops service and StatFs setup.
     */
    private Application app;

    @Before
    public void notCooled() {
        app = RuntimeEnvironment.getApplication();
        // Keeps an earlier cooling run from replacing the battery reading on the CPU gauge.
        CoolingActivity.FLAG_COOLING_COMPLETE = false;
    }

    @Test
    public void gaugesCountUpToTheHostsValuesAndChangeColourPastThresholds() throws Exception {
        // 16,000,000 blocks of 4 KiB read as 62 GB, 6,000,000 free as 23 GB: 62 % used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_000_000, 6_000_000, 6_000_000);
        // 356 tenths is 35.6 °C, past the 34-degree red threshold.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 356));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Colours resolved to ARGB ints so pixels can be compared to them exactly.
        int yellow = app.getColor(R.color.darkYellow), red = app.getColor(R.color.redColor);
        View cpu = main.findViewById(R.id.progressBar_cpu), storage = main.findViewById(R.id.progressBar_storage);
        // The gauges step every 50 ms on their own threads: 36 steps for 35.6°C, 63 for 62 %.
        long end = System.currentTimeMillis() + 10_000;
        // Polls until storage shows yellow and CPU shows red, or 10 s pass, whichever comes first.
        do {
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end
                && !(pixels(storage, yellow) > 0 && pixels(cpu, red) > 0));

        assertEquals("35.6\u00B0C", text(main, R.id.text_cpu));
        assertEquals("Free 23GB/62GB", text(main, R.id.text_storage));
        // Home and the device info screen format RAM with the same static helper, so the two
        // screens agree.
        assertEquals(DeviceInfoActivity.getTotalRAM(), text(main, R.id.text_ram));

        // Past 34 degrees the whole finished arc is red; 62 % storage is past 60 but not 85.
        assertTrue(pixels(cpu, red) > 0 && pixels(cpu, app.getColor(R.color.main_arc_unfinished)) > 0);
        // At 35.6 °C no part of the CPU arc stays yellow.
        assertEquals(0, pixels(cpu, yellow));
        // 62 % lies between 60 and 85, so storage is yellow but not red.
        assertTrue(pixels(storage, yellow) > 0);
        assertEquals(0, pixels(storage, red));
    }

    @Test
    public void boostAndCoolerTilesWithoutWriteSettingsAskForItAndOpenNothing() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // MainActivity's own permission request
        }
        GridView grid = main.findViewById(R.id.grid);

        // Positions 1 (boost) and 3 (cooler) are the tiles that need WRITE_SETTINGS.
        for (int tile : new int[]{1, 3}) {
            grid.performItemClick(grid.getChildAt(tile), tile, tile);
            // Denied, the tile starts nothing.
            assertNull(shadowOf(main).getNextStartedActivity());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Dialog 2: its positive button opens the system screen that grants WRITE_SETTINGS.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs the click's posted work so the settings intent is recorded.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    shadowOf(main).getNextStartedActivity().getAction());
        }
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static int pixels(View view, int color) {
        // Uses the laid-out size, so it needs a view that has been measured.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact ARGB matches count; blended edge pixels of another shade are skipped.
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }
}
