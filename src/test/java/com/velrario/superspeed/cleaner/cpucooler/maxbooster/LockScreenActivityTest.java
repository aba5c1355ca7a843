/*
 * Drives the charging screen through Robolectric by posting sticky battery broadcasts, opening
 * LockScreenActivity and reading the texts, visibilities and battery drawable it shows. The
 * battery state can be set before open(), so the screen reads it at start-up, or after, so the
 * open screen's receiver gets it once the main looper is idled. Each test zeroes the static
 * counters of Battery_Left_Utils first, and tearDown cancels the screen's timer, so estimates and
 * timer threads from one test do not carry into the next. Touch tests replay synthetic swipes
 * through the window, and the call test changes the shadowed telephony state.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Set;

/** The charging screen. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    private Application app;
    /**
     * The screen most recently built by open(); tearDown and the text and image helpers always act
     * on this one, not on screens opened earlier.
     */
    private LockScreenActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // These counters are static, so they can carry values over from earlier tests; the time
        // estimates asserted below assume all three start at 0.
        Battery_Left_Utils.timedrain = 0;
        Battery_Left_Utils.heavyapp = 0;
        Battery_Left_Utils.counter = 0;
    }

    @After
    public void tearDown() {
        // The timer may be null when the screen never started one; cancelling it keeps its thread
        // from running on after the test.
        if (activity != null && activity.timer != null) {
            activity.timer.cancel();
        }
    }

    private void battery(int level, int scale, int plugged) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, scale);
        battery.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
        // Battery temperature is given in tenths of a degree Celsius, so 300 means 30.0 degrees.
        battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
        // Sticky, so a screen created afterwards still reads this state at start-up, and a screen
        // already open receives it through its registered receiver once the looper idles; plugged
        // 0 means running on battery.
        app.sendStickyBroadcast(battery);
    }

    private LockScreenActivity open() {
        // setup() takes the activity through create, start, resume and visible; the idle then runs
        // what the screen posted to the main looper, so its texts are settled before any
        // assertion.
        activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int batteryImage() {
        ImageView image = activity.findViewById(R.id.charge_battery_mask1);
        // The shadow records which drawable resource the background came from, so tests compare
        // R.drawable ids rather than pixels.
        return shadowOf(image.getBackground()).getCreatedFromResId();
    }

    @Test
    public void pluggedByUsbAt45_showsChargingLeftTimeAndFastStage() {
        battery(45, 100, BatteryManager.BATTERY_PLUGGED_USB);
        open();

        assertEquals("Charging Left", text(R.id.oncharge_timeleft));
        // (100 - 45) * 1.5 = 82.5 minutes, rounded half up.
        assertEquals("01h 23m", text(R.id.oncharge_timeleft1));
        assertEquals("Fast Charge\nOngoing", text(R.id.charge_fast_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.smart_charge_main).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.charge_battery_mask2).getVisibility());
        assertEquals(R.drawable.batt_50_90deg, batteryImage());
    }

    @Test
    public void levelIsScaled_andAChargeUnderAnHourGetsTenMinutesMore() {
        // 45 of 50 is 90 percent: 15 minutes, shown as 25, in the full charge stage.
        battery(45, 50, BatteryManager.BATTERY_PLUGGED_AC);
        open();

        assertEquals("00h 25m", text(R.id.oncharge_timeleft1));
        assertEquals("Fast Charge\nFinished", text(R.id.charge_fast_txt));
        assertEquals("Full Charge\nOngoing", text(R.id.charge_full_txt));
        assertEquals(R.drawable.batt_90_90deg, batteryImage());
    }

    @Test
    public void unpluggedAt60_showsTimeLeftEstimate() {
        // Every device state that changes the estimate switched off: 60 * 14 minutes.
        quietDevice();
        battery(60, 100, 0);
        open();

        assertEquals("Time Left", text(R.id.oncharge_timeleft));
        // 840 minutes is exactly 14 hours, so the minutes part must be padded to two digits as 00.
        assertEquals("14h 00m", text(R.id.oncharge_timeleft1));
        assertEquals("Fast Charge", text(R.id.charge_fast_txt));
        assertEquals(View.GONE, activity.findViewById(R.id.charge_battery_mask2).getVisibility());
        assertEquals(R.drawable.batt_60_90deg, batteryImage());
    }

    @Test
    public void unpluggedAt45_showsHalfAnHourAsThirtyMinutes() {
        // 45 * 14 = 630 minutes.
        quietDevice();
        battery(45, 100, 0);
        open();

        // 630 minutes splits into 10 hours and a 30-minute remainder, shown as is rather than
        // rounded to the hour.
        assertEquals("10h 30m", text(R.id.oncharge_timeleft1));
    }

    private void quietDevice() {
        // Auto brightness, Wi-Fi, GPS and the ringer are all switched off here; leaving any of
        // them on would change the 60 * 14 and 45 * 14 results.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    @Test
    public void chargingThrough99ToFull_showsTrickleStage_withoutItShowsFinished() {
        // Charging in the full stage (here 99%) saves trickle_start.
        battery(99, 100, BatteryManager.BATTERY_PLUGGED_AC);
        open();
        assertEquals("Full Charge\nOngoing", text(R.id.charge_full_txt));
        // finish() only marks the first screen as finishing; the next open() builds a new activity
        // that reads the stored trickle_start and the now sticky 100 percent state.
        activity.finish();
        battery(100, 100, BatteryManager.BATTERY_PLUGGED_AC);
        open();

        assertEquals("Full Charge\nFinished", text(R.id.charge_full_txt));
        assertEquals("Trickle Charge\nOngoing", text(R.id.charge_trickle_txt));
        assertEquals(R.drawable.batt_100_90deg, batteryImage());
        // Cancelled here because the open() below overwrites the activity field, and tearDown
        // would then only reach the last screen's timer.
        activity.timer.cancel();
        activity.finish();

        // With the saved flag cleared, a fresh screen at 100 percent treats trickle charging as
        // done, which swaps the time-left text for the second label.
        new Pref_DB(app).putBoolean("trickle_start", false);
        open();

        assertEquals("Trickle Charge\nFinished", text(R.id.charge_trickle_txt));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.oncharge_timeleft2).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.oncharge_timeleft1).getVisibility());
    }

    @Test
    public void chargingAt98ThenFull_startsTheTrickleStage() {
        battery(98, 100, BatteryManager.BATTERY_PLUGGED_AC);
        open();
        // This broadcast reaches the screen that is already open, so the switch to trickle must
        // happen in its live receiver; idle() delivers it.
        battery(100, 100, BatteryManager.BATTERY_PLUGGED_AC);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Trickle Charge\nOngoing", text(R.id.charge_trickle_txt));
    }

    @Test
    public void repeatedFullChargeBroadcasts_leaveNoTimerThreadAfterDestroy() throws Exception {
        // Snapshot of the threads already alive, so timer threads left by other tests or the
        // runner are not counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        new Pref_DB(app).putBoolean("trickle_start", true);
        battery(100, 100, BatteryManager.BATTERY_PLUGGED_AC);
        // setup() reads the first sticky full-charge state, and the broadcast below arrives while
        // the screen is open; each could start a timer.
        ActivityController<LockScreenActivity> screen = Robolectric.buildActivity(LockScreenActivity.class).setup();
        battery(100, 100, BatteryManager.BATTERY_PLUGGED_AC);
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the whole teardown so the screen's onDestroy runs, unlike the finish() calls in the
        // other tests.
        screen.pause().stop().destroy();

        // A cancelled Timer's thread ends on its own time, so this polls up to 20 times at 50 ms,
        // about one second, before the final check.
        for (int wait = 0; wait < 20 && timersBesides(before) > 0; wait++) {
            Thread.sleep(50);
        }
        assertEquals(0, timersBesides(before));
    }

    @Test
    public void unplugThenPlugAgain_showsTheStageRing() {
        // Plugged, then unplugged, then plugged again, all on the same open screen, so each change
        // goes through its live receiver.
        battery(45, 100, BatteryManager.BATTERY_PLUGGED_USB);
        open();
        battery(45, 100, 0);
        shadowOf(Looper.getMainLooper()).idle();
        battery(45, 100, BatteryManager.BATTERY_PLUGGED_USB);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.circle_charge1).getVisibility());
    }

    private static long timersBesides(Set<Thread> before) {
        // java.util.Timer names its thread Timer- plus a number when given no name, so this counts
        // timer threads started since the snapshot.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).count();
    }

    @Test
    public void rightFlingOnTheScreen_closesIt() {
        battery(45, 100, BatteryManager.BATTERY_PLUGGED_USB);
        open();

        // Starts well away from the drag edge, so only the screen's own swipe listener acts.
        swipe(60, 260, 10);

        // The swipe covers 200 pixels in 50 ms of moves, fast enough to count as a fling to the
        // right.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ringingCall_closesIt() {
        battery(45, 100, BatteryManager.BATTERY_PLUGGED_USB);
        open();
        assertFalse(activity.isFinishing());

        // No looper idle follows, so the screen has to react while setCallState delivers the
        // ringing state to its listener.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);

        assertTrue(activity.isFinishing());
    }

    @Test
    public void dragFromLeftEdge_closesPastAThirdOrFlung_elseSlidesBack() {
        battery(45, 100, BatteryManager.BATTERY_PLUGGED_USB);
        open();
        // The drag thresholds are measured against this width: a quarter stays under a third,
        // three quarters goes past it.
        int width = activity.getSwipeBackLayout().getWidth();
        View content = activity.findViewById(R.id.on_charging_main_lay);

        // Short and slow: let go before a third of the width.
        swipe(2, width / 4, 400);
        // Each of the five moves comes 400 ms after the last, so the drag is slow; the one-second
        // idle lets the settle animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(activity.isFinishing());
        assertEquals(0, content.getLeft());

        // Slow, let go past a third.
        swipe(2, width * 3 / 4, 400);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        // A left edge equal to the width means the content has slid fully off to the right.
        assertEquals(width, content.getLeft());

        // Short but flung.
        open();
        // The same quarter-width drag at 10 ms a step is fast enough to close; it runs on a newly
        // opened screen because the previous one is already finishing.
        swipe(2, width / 4, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    /** A one-finger horizontal move through the window, stepMs apart per event. */
    private void swipe(float fromX, float toX, long stepMs) {
        // Sending to the decor view passes events down the whole hierarchy, so parent layouts such
        // as the swipe-back layout can intercept them before the content's own listeners.
        View decor = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        float y = 200;
        // All events share this down time, as one gesture must; y stays at 200 so the move is
        // purely horizontal.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        int steps = 5;
        for (int i = 1; i <= steps; i++) {
            // Evenly spaced: for 60 to 260 the moves land at 100, 140, 180, 220 and 260, at 10,
            // 20, 30, 40 and 50 ms after the down when stepMs is 10.
            float x = fromX + (toX - fromX) * i / steps;
            decor.dispatchTouchEvent(MotionEvent.obtain(down, down + i * stepMs, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The release comes one step after the last move, at the same x, so the last movement sets
        // the speed of the gesture.
        decor.dispatchTouchEvent(MotionEvent.obtain(down, down + (steps + 1) * stepMs, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
