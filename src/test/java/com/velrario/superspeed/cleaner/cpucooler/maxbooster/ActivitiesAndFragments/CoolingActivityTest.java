/*
 * Runs the CPU cooler end to end and checks how the cooled value reaches Home. A sticky battery
 * broadcast gives HomeFragment its temperature, the cooler tile starts CoolingActivity, and the
 * tests poll in wall-clock time until its countdown thread sets the static FLAG_COOLING_COMPLETE.
 * After that come the result cards, a delayed interstitial and CompletedActivity. The statics on
 * CoolingActivity and HomeFragment carry the cooled temperature back to the Home gauge, so setUp
 * resets them before building MainActivity. idleFor advances the looper clock for posted
 * animations, and Thread.sleep gives the activity's own threads real time.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Cooling countdown, its result cards and the follow-up screens, plus the tile's WRITE_SETTINGS
 * rule.
 */
@RunWith(RobolectricTestRunner.class)
public class CoolingActivityTest {
    private Application app;
    /**
     * Home screen shared by the tests and tapCoolerTile.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CoolingActivity.FLAG_COOLING_COMPLETE = false;
        CoolingActivity.finalTemperature = 0;
        HomeFragment.FLAG_COOL = false;
        HomeFragment.FLAG_COOL_ALREADY = false;
        // With no permission request recorded at start, the first started intent the tests read is
        // the tile's.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA); // MainActivity asks nothing
        // 426 tenths of a degree is 42.6 °C. Being sticky, it reaches MainActivity's receiver as
        // soon as that receiver registers.
        sendBatteryTemperature(426);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the start-up work posted to the looper run.
        idle(100);
    }

    private void sendBatteryTemperature(int tenths) {
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the Home page's CPU cooler tile and returns the screen it starts, or null. */
    private Intent tapCoolerTile() {
        GridView grid = main.findViewById(R.id.grid);
        // Position 3 is the CPU cooler tile.
        grid.performItemClick(null, 3, 3);
        // Null when the tile showed a dialog instead of opening a screen.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void coolsFrom42_6To38_thenHomeGaugeShows38AndResultOpens() throws Exception {
        // 426 / 10 read from the setUp broadcast.
        assertEquals(42.6f, HomeFragment.temp, 0.01f);
        Intent intent = tapCoolerTile();
        assertEquals(CoolingActivity.class.getName(), intent.getComponent().getClassName());
        // The tile raises FLAG_COOL before starting the cooler, so the result screen knows what
        // was done.
        assertTrue(HomeFragment.FLAG_COOL);
        CoolingActivity cooling = Robolectric.buildActivity(CoolingActivity.class, intent).setup().get();
        ViewGroup content = cooling.findViewById(android.R.id.content);

        idle(1100); // the fan fades in, then the countdown thread and particles start
        assertEquals(2, content.getChildCount()); // the screen and the particle layer over it
        // 20 s wall-clock cap for the countdown thread.
        long deadline = System.currentTimeMillis() + 20000;
        while (!CoolingActivity.FLAG_COOLING_COMPLETE && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            idle(100);
        }
        assertTrue(CoolingActivity.FLAG_COOLING_COMPLETE);
        // The countdown lands on exactly 38 from 42.6.
        assertEquals(38f, CoolingActivity.finalTemperature, 0f);

        idle(1300); // fan zooms out, the mark bounces, the cards slide in
        assertEquals(1, content.getChildCount()); // particles gone
        assertEquals(View.VISIBLE, cooling.findViewById(R.id.cardView_lay).getVisibility());
        assertEquals(cooling.getString(R.string.CpuCooled),
                ((TextView) cooling.findViewById(R.id.total_killed_process)).getText().toString());

        idle(4000); // 4 s later: the loaded interstitial, then the result screen
        Intent next = shadowOf(cooling).getNextStartedActivity();
        assertEquals(InterstitialAdsActivity.class.getName(), next.getComponent().getClassName());
        // The interstitial is told to return to screen 1, and it then opens CompletedActivity.
        assertEquals(1, next.getIntExtra(Utils.SaveStateOfReturnActivity, 0));
        InterstitialAdsActivity ad = Robolectric.buildActivity(InterstitialAdsActivity.class, next).setup().get();
        // 2.1 s of looper time for the interstitial to move on.
        idle(2100);
        assertEquals(CompletedActivity.class.getName(),
                shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        // The battery still reports 42.6, the Home gauge shows the cooled value.
        sendBatteryTemperature(426);
        TextView gauge = main.findViewById(R.id.text_cpu);
        deadline = System.currentTimeMillis() + 3000;
        do { // the receiver's gauge thread posts its steps
            idle(100);
            Thread.sleep(50);
        } while (!gauge.getText().toString().startsWith("38") && System.currentTimeMillis() < deadline);
        // Home takes the cooled 38 although the fresh broadcast still carried 42.6.
        assertEquals(38f, HomeFragment.temp, 0f);
        // Shown as a whole number with the degree sign, where 42.6 would show a decimal.
        assertEquals("38\u00B0C", gauge.getText().toString());
    }

    @Test
    public void coolingLeftWithBackBeforeTheDelayOpensNothing() throws Exception {
        // Opened directly, without the tile's intent.
        CoolingActivity cooling = Robolectric.buildActivity(CoolingActivity.class).setup().get();
        idle(1100);
        long deadline = System.currentTimeMillis() + 20000;
        while (!CoolingActivity.FLAG_COOLING_COMPLETE && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            idle(100);
        }
        idle(1300);
        assertEquals(View.VISIBLE, cooling.findViewById(R.id.cardView_lay).getVisibility());
        // Leaving before the 4 s delay ends must stop the interstitial from opening.
        cooling.onBackPressed();
        idle(4000);
        assertNull(shadowOf(cooling).getNextStartedActivity());
    }

    @Test
    public void tileAsksForWriteSettings_andWithinAMinuteOpensResultAtOnce() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED denies WRITE_SETTINGS to this app.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // A denied tap opens nothing and shows a dialog instead, with FLAG_COOL left down.
        assertNull(tapCoolerTile());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(HomeFragment.FLAG_COOL);

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once allowed, the first tap opens the cooler; the second, within the minute, opens the
        // result screen at once and raises the "already" flag. The cooler never ran in between.
        assertEquals(CoolingActivity.class.getName(), tapCoolerTile().getComponent().getClassName());
        assertEquals(CompletedActivity.class.getName(), tapCoolerTile().getComponent().getClassName());
        assertTrue(HomeFragment.FLAG_COOL_ALREADY);
    }
}
