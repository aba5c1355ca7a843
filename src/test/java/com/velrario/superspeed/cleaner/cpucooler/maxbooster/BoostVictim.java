package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** A real process under a package-like name for the boost tests to find in /proc, and waits. */
public final class BoostVictim {

    private BoostVictim() {
    }

    /** Starts `sleep` renamed to name, and waits until /proc shows it under that name. */
    public static Process start(String name) throws Exception {
        Process process = new ProcessBuilder("bash", "-c", "exec -a " + name + " sleep 300").start();
        for (int i = 0; i < 250; i++) {
            if (new String(Files.readAllBytes(Paths.get("/proc/" + process.pid() + "/cmdline"))).startsWith(name + "\0")) {
                return process;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no process named " + name);
    }

    /** The package the app last killed (through the application's ActivityManager). */
    public static String lastKilled() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    /**
     * The app's clean runs on AsyncTask threads in real time: idle the main looper till it ends. A
     * millisecond a step lets a frame come now and then, which lifts a view root's sync barrier.
     */
    public static void idleUntil(TextView view, CharSequence text) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            CharSequence shown = view == null ? ShadowToast.getTextOfLatestToast() : view.getText().toString();
            if (view == null ? shown != null : text.equals(shown)) {
                return;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        }
    }
}
