/*
 * Robolectric tests of the phone boost, from MainActivity's tile to the screen shown after it.
 * BoostVictim starts a separate process under a package name so the boost has something to kill,
 * and run() moves the main looper's clock in 10 ms steps until a view shows or the time is spent.
 * The tests cover three ways a boost ends after its 2100 ms delay: the interstitial screen when
 * the shared ad is loaded, CompletedActivity when it has been destroyed, and nothing when back was
 * pressed first.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.BoostVictim;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Phone boost, and the end of a boost through the interstitial. */
@RunWith(RobolectricTestRunner.class)
public class BoostActivityTest {

    @Before
    public void setUp() {
        // Clears the ad left by an earlier test, so each test's ad is the one created during its
        // own run.
        Utils.interstitialAd = null;
    }

    @Test
    public void boostTileKillsBackgroundProcessAndEndsThroughInterstitial() throws Exception {
        // Destroyed in the finally block, so the process does not outlive the test even when an
        // assertion fails.
        Process victim = BoostVictim.start("com.example.boost.victim");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Lets MainActivity's start-up work run before its started activities are cleared.
            run(500, null);
            shadowOf(main).clearNextStartedActivities();
            ((GridView) main.findViewById(R.id.grid)).performItemClick(null, 1, 1);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(BoostActivity.class.getName(), next.getComponent().getClassName());

            BoostActivity boost = Robolectric.buildActivity(BoostActivity.class, next).setup().get();
            // Rocket rise, circle spin, zoom out: the clean starts as the result view shows.
            View overlay = boost.findViewById(R.id.overlaymain_div);
            // Stops as soon as the overlay shows, after at most 8000 ms.
            run(8000, overlay);
            TextView killed = boost.findViewById(R.id.total_killed_process);
            BoostVictim.idleUntil(killed, boost.getString(R.string.PhoneRamIsBoosted));
            assertEquals(boost.getString(R.string.PhoneRamIsBoosted), killed.getText().toString());
            // The victim's package is the last one the boost killed.
            assertEquals("com.example.boost.victim", BoostVictim.lastKilled());

            View cards = boost.findViewById(R.id.cardView_lay);
            // Runs until the result cards show; the 2100 ms delay checked below is counted from
            // there.
            run(5000, cards);
            assertEquals(View.VISIBLE, cards.getVisibility());
            run(2100, null);
            Intent ad = shadowOf(boost).getNextStartedActivity();
            assertEquals(InterstitialAdsActivity.class.getName(), ad.getComponent().getClassName());
            // 1 names the boost screen as the one to return to after the ad, as 2 does for the
            // scan.
            assertEquals(1, ad.getIntExtra(Utils.SaveStateOfReturnActivity, 0));
            assertTrue(boost.isFinishing());
        } finally {
            victim.destroy();
        }
    }

    @Test
    public void boostWithTheAdDestroyedGoesStraightToTheResultScreen() {
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        // Runs the whole boost until the cards show; no victim process is started in this test.
        run(12000, boost.findViewById(R.id.cardView_lay));
        // As InterstitialAdsActivity.onDestroy does to the shared ad.
        Utils.interstitialAd.destroy();
        // The delay ends with no loaded ad, so the screen goes to CompletedActivity directly.
        run(2100, null);
        Intent next = shadowOf(boost).getNextStartedActivity();
        assertEquals(CompletedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(boost.isFinishing());
    }

    @Test
    public void boostLeftWithBackBeforeTheDelayOpensNothing() {
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        run(12000, boost.findViewById(R.id.cardView_lay));
        // Back before the delay ends leaves nothing for the delayed step to start.
        boost.onBackPressed();
        run(2100, null);
        assertNull(shadowOf(boost).getNextStartedActivity());
    }

    /** Moves the clock in steps shorter than a frame (a frame each), until shown or ms. */
    private static void run(long ms, View until) {
        // Visibility is checked before each step, so the loop stops within 10 ms of the view
        // showing; with until null it runs the full time, e.g. 2100 ms in 210 steps.
        for (long t = 0; t < ms && (until == null || until.getVisibility() != View.VISIBLE); t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
