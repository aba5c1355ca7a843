/*
 * Checks SettingsActivity's six rows against the flags they keep in the app's main
 * SharedPreferences file and, for screen lock, against ScreenOnOffService. Four parallel arrays
 * describe the rows by index: the row that is tapped, its switch, its preference key and the value
 * shown when nothing has been saved. The first test taps each row twice, from the default to its
 * opposite and back, and checks the switch, the saved flag and, for screen lock, that the service
 * is started and then stopped. The second test saves the opposite of every default before opening
 * the screen and expects the switches to show those values.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.widget.SwitchCompat;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Constant.Constant;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ReceiversAndServices.ScreenOnOffService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The settings screen's six rows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * ROWS, SWITCHES, KEYS and DEFAULTS share one index, so a row added to one array must go at
     * the same place in all four.
     */
    private static final int[] ROWS = {R.id.screenlock_boost_div, R.id.show_result_div, R.id.scan_cache_div,
            R.id.auto_clean_cache_div, R.id.screen_lock_Div, R.id.smart_charge_div};
    private static final int[] SWITCHES = {R.id.screenlock_boost_Switch, R.id.show_result_switch,
            R.id.scan_cache_Switch, R.id.auto_clean_cache_Switch, R.id.screen_lock_switch, R.id.smart_charge_switch};
    private static final String[] KEYS = {Constant.SCREEN_LOCK_BOOST, Constant.SHOW_RESULT_BOOST,
            Constant.SCAN_MEMORY_CACHE, Constant.AUTO_CLEAN_CACHE, Constant.ENABLE_SCREEN_LOCK, Constant.ENABLE_SMART_CHARGE};
    /**
     * Values shown when nothing is saved: the first four rows on, screen lock and smart charge
     * off.
     */
    private static final boolean[] DEFAULTS = {true, true, true, true, false, false};

    @Test
    public void eachRowFlipsItsSavedFlagAndSwitch_screenLockStartsAndStopsTheService() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences db = activity.getSharedPreferences(Constant.MAIN_DB_PREFERENCE, Context.MODE_PRIVATE);
        ShadowApplication app = shadowOf((Application) RuntimeEnvironment.getApplication());
        // Drops any services started while the activity was being set up, so only starts caused by
        // row taps are counted.
        app.clearStartedServices();

        for (int i = 0; i < ROWS.length; i++) {
            SwitchCompat sw = activity.findViewById(SWITCHES[i]);
            assertEquals(KEYS[i], DEFAULTS[i], sw.isChecked());
            for (boolean expected : new boolean[]{!DEFAULTS[i], DEFAULTS[i]}) {
                activity.findViewById(ROWS[i]).performClick();
                assertEquals(KEYS[i], expected, sw.isChecked());
                // The fallback is the opposite of the expected value, so a key that was never
                // saved makes the check fail instead of passing on the default.
                assertEquals(KEYS[i], expected, db.getBoolean(KEYS[i], !expected));
                if (ROWS[i] == R.id.screen_lock_Div) {
                    // Turning screen lock on must start the service and turning it off must stop
                    // it.
                    Intent service = expected ? app.getNextStartedService() : app.getNextStoppedService();
                    assertEquals(ScreenOnOffService.class.getName(), service.getComponent().getClassName());
                }
            }
        }
        // No other row may start a service, and the one start from screen lock has already been
        // consumed above.
        assertNull(app.getNextStartedService());
    }

    @Test
    public void savedFlagsAreShownWhenTheScreenOpensAgain() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor =
                context.getSharedPreferences(Constant.MAIN_DB_PREFERENCE, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < KEYS.length; i++) {
            editor.putBoolean(KEYS[i], !DEFAULTS[i]);
        }
        // commit writes synchronously, so every flag is on disk before the activity reads them.
        editor.commit();

        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int i = 0; i < SWITCHES.length; i++) {
            assertEquals(KEYS[i], !DEFAULTS[i], ((SwitchCompat) activity.findViewById(SWITCHES[i])).isChecked());
        }
        // Screen lock is on, so its row now stops the service.
        activity.findViewById(R.id.screen_lock_Div).performClick();
        assertEquals(ScreenOnOffService.class.getName(),
                shadowOf((Application) context).getNextStoppedService().getComponent().getClassName());
    }
}
