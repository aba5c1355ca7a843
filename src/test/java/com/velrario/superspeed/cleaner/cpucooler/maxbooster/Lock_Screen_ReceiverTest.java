/*
 * Checks that an unlock broadcast boosts memory only while Settings' screen lock boost row is
 * switched on. A running ScreenOnOffService provides the receiver, clicks on the settings row
 * toggle the option, and a real helper process stands as the one to be killed. With the option off
 * nothing is killed or toasted; with it on the helper is killed and the toast counts what was
 * cleared.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments.SettingsActivity;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ProcessManager.ProcessManager;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ReceiversAndServices.ScreenOnOffService;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Unlock boost, switched by Settings' screen lock boost row (on by default). */
@RunWith(RobolectricTestRunner.class)
public class Lock_Screen_ReceiverTest {

    @Test
    public void unlockKillsAndToastsOnlyWhileSettingsScreenLockBoostIsOn() throws Exception {
        // A list of an earlier boost, which the receiver must not kill from.
        Utils.pmanager = new ArrayList<>();
        Utils.pmanager.add(new ProcessManager.Process("com.example.stale"));
        // A real sleep process under a package-like name, which the boost should find and kill.
        Process victim = BoostVictim.start("com.example.unlock.victim");
        try {
            Robolectric.buildService(ScreenOnOffService.class).create();
            SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

            // The first click switches the boost off; the second click below switches it back on.
            settings.findViewById(R.id.screenlock_boost_div).performClick();
            unlock();
            assertEquals(0, ShadowToast.shownToastCount());
            assertNull(BoostVictim.lastKilled());

            settings.findViewById(R.id.screenlock_boost_div).performClick();
            unlock();
            String toast = ShadowToast.getTextOfLatestToast();
            // [1-9]\d* requires a count of at least one, without a leading zero.
            assertTrue(toast, toast.matches("[1-9]\\d* Background process cleared"));
            assertEquals("com.example.unlock.victim", BoostVictim.lastKilled());
        } finally {
            // Ends the helper process, which would otherwise sleep on for up to 300 seconds.
            victim.destroy();
        }
    }

    private static void unlock() {
        // Idling the main looper lets the registered receiver run before the caller's assertions;
        // no further wait follows here.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
