/*
 * Robolectric tests of the app scan, started both from MainActivity's tile and directly by intent.
 * scan() waits for the scan's two threads, then steps the paused frame clock until its closing
 * animations end, so the result texts are final when read. The tests check that apps trusted
 * through SharedPreference are left out of the count, and that the closing tap goes to the app
 * manager or, with an ad loaded, to the ad screen.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.AppTaskActivity;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.AppTaskActivityTest;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.AppTaskModel;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.TinyDB.SharedPreference;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The app scan. */
@RunWith(RobolectricTestRunner.class)
public class AntiVirusMainActivityTest {

    @Before
    public void setUp() {
        // Clears the shared ad, so one test's loaded or destroyed ad cannot decide where the next
        // test's final tap goes.
        Utils.interstitialAd = null;
    }

    /** Opens the scan, lets its thread run out (850 ms an app, real time), then its animations. */
    private static AntiVirusMainActivity scan(Intent intent) throws InterruptedException {
        // Frames come only as the clock moves, so the animations take the time they last.
        ShadowChoreographer.setPaused(true);
        AntiVirusMainActivity scan = Robolectric.buildActivity(AntiVirusMainActivity.class, intent).setup().get();
        // Joins both threads, so all the scan's work is done before the clock starts to move.
        scan.mainthread.join();
        scan.innerthread1.join();
        // Tick fade 1000 ms, flip 300 + 300 ms, hint fade 1000 ms: one frame a step.
        for (int ms = 0; ms < 3000; ms += 15) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15));
        }
        // The hint's fade restarts itself from its own end listener, so it never stops: stop it.
        scan.findViewById(R.id.tab_here).clearAnimation();
        return scan;
    }

    private static String text(AntiVirusMainActivity scan, int id) {
        return ((TextView) scan.findViewById(id)).getText().toString();
    }

    @Test
    public void scanTileAsksOnceThenScansLessTrustedAndOpensAppManager() throws Exception {
        for (String app : new String[]{"a", "b", "c", "d"}) {
            // The four apps are installed with the same arguments; only their names differ.
            AppTaskActivityTest.install("com.example." + app, app, 5, false);
        }
        AppTaskModel trusted = new AppTaskModel();
        trusted.setPkgName("com.example.c");
        // Trusted by package name only, the key the list is kept by.
        new SharedPreference().addFavorite(RuntimeEnvironment.getApplication(), trusted);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Half a second lets MainActivity's start-up work run; the activities it starts are then
        // cleared from the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(main).clearNextStartedActivities();
        GridView tiles = main.findViewById(R.id.grid);
        // Position 2 is the scan tile; the first tap shows the explanation dialog instead of
        // starting the scan.
        tiles.performItemClick(null, 2, 2);
        assertNull(shadowOf(main).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tiles.performItemClick(null, 2, 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AntiVirusMainActivity.class.getName(), next.getComponent().getClassName());

        AntiVirusMainActivity scan = scan(next);
        // Steps 0, 1 and 2: the four apps less the trusted one.
        assertEquals("2", text(scan, R.id.riskApps));
        // The last app shown is one of the installed ones; which one depends on the scan's order.
        assertTrue(text(scan, R.id.pkg_name).startsWith("com.example."));
        assertEquals("2 heavy apps found", text(scan, R.id.total_risk_apps_tv));
        assertEquals("TAB HERE", text(scan, R.id.tab_here));

        // Destroying the shared ad leaves no loaded ad, so the tap goes straight to the app
        // manager.
        Utils.interstitialAd.destroy();
        scan.findViewById(R.id.scanning_done_blank).performClick();
        assertEquals(AppTaskActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        // The scan screen closes itself once it hands over.
        assertTrue(scan.isFinishing());
    }

    // Nothing ever trusted: every app is a step. A loaded ad: the tap goes to the ad screen (2).
    @Test
    public void noTrustedAppsScansAllAndALoadedAdGoesThroughTheAdScreen() throws Exception {
        AppTaskActivityTest.install("com.example.a", "A", 5, false);
        AppTaskActivityTest.install("com.example.b", "B", 5, false);
        AntiVirusMainActivity scan = scan(new Intent(RuntimeEnvironment.getApplication(), AntiVirusMainActivity.class));
        // Two steps, 0 and 1, so the counter ends at 1, just as three steps end at 2 in the test
        // above.
        assertEquals("1", text(scan, R.id.riskApps));
        assertEquals("1 heavy apps found", text(scan, R.id.total_risk_apps_tv));

        // The shared ad set during this run has loaded, which is what sends the tap to the ad
        // screen.
        assertTrue(Utils.interstitialAd.isAdLoaded());
        scan.findViewById(R.id.scanning_done_blank).performClick();
        Intent ad = shadowOf(scan).getNextStartedActivity();
        assertEquals(InterstitialAdsActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(2, ad.getIntExtra(Utils.SaveStateOfReturnActivity, 0));
    }
}
