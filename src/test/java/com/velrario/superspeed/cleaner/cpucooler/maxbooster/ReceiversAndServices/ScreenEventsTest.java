/*
 * Exercises the screen-state receivers that ScreenOnOffService registers, and the boot receiver,
 * by sending system broadcasts and reading what Robolectric recorded as started activities,
 * started services and toasts. Screen on must clean RAM and kill a real helper process. Screen off
 * must open LockScreenActivity only when the screen lock preference is set, and boot must start
 * the service only under that same preference. After the service is destroyed, screen off must do
 * nothing and no unlock receiver may remain.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ReceiversAndServices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.BoostVictim;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Constant.Constant;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.LockScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** Screen events while ScreenOnOffService runs, and boot. */
@RunWith(RobolectricTestRunner.class)
public class ScreenEventsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenOnCleansRamAndToasts() throws Exception {
        Process victim = BoostVictim.start("com.example.screenon.victim");
        try {
            Robolectric.buildService(ScreenOnOffService.class).create();
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            // The RAM clean runs on background threads in real time, so this waits until any toast
            // appears rather than idling once; with a null view only the toast is checked.
            BoostVictim.idleUntil(null, null);
            // String.valueOf turns a missing toast into the text null, so the assertion fails with
            // a message instead of a NullPointerException.
            String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
            // (?s) lets .* cross the line breaks before the killed count, which must be at least
            // 1.
            assertTrue(toast, toast.matches("(?s)RAM FREE.*\nApps Killed:[1-9]\\d*"));
            assertEquals("com.example.screenon.victim", BoostVictim.lastKilled());
        } finally {
            victim.destroy();
        }
    }

    @Test
    public void screenOffOpensLockScreenOnlyWithScreenLockOn_andNothingAfterTheServiceStops() {
        ServiceController<ScreenOnOffService> service = Robolectric.buildService(ScreenOnOffService.class).create();
        // With the preference unset, screen off starts no activity.
        assertNull(send(Intent.ACTION_SCREEN_OFF));
        screenLockOn();
        Intent lock = send(Intent.ACTION_SCREEN_OFF);
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());

        // After destroy, a screen off must start nothing and no receiver for the unlock action may
        // still be registered.
        service.destroy();
        assertNull(send(Intent.ACTION_SCREEN_OFF));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_USER_PRESENT)).isEmpty());
    }

    @Test
    public void bootStartsTheServiceOnlyWithScreenLockOn() {
        send(Intent.ACTION_BOOT_COMPLETED);
        assertNull(shadowOf(app).getNextStartedService());
        screenLockOn();
        send(Intent.ACTION_BOOT_COMPLETED);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScreenOnOffService.class.getName(), started.getComponent().getClassName());
    }

    /** Sends a broadcast and returns the activity it started, if any. */
    private Intent send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only what was
        // started since the previous one; the boot test ignores the result.
        return shadowOf(app).getNextStartedActivity();
    }

    private void screenLockOn() {
        // commit() writes synchronously, so a receiver reading this preference straight after sees
        // true.
        app.getSharedPreferences(Constant.MAIN_DB_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putBoolean(Constant.ENABLE_SCREEN_LOCK, true).commit();
    }
}
