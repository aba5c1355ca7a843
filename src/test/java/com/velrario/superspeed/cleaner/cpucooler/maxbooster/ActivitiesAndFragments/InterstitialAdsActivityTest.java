/*
 * Drives InterstitialAdsActivity under Robolectric and controls the main looper's clock by hand to
 * check which screen it opens next. The first test loads an ad through Utils.forInterstitialShow
 * before each launch and runs the extra values 1 and 2. The second sets Utils.interstitialAd to
 * null, or to an ad that was never loaded, and expects the next screen to start during setup. Both
 * tests share the static Utils.interstitialAd, so each loop pass sets it before the activity is
 * built.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.facebook.ads.InterstitialAd;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.AppTaskActivity;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** With an ad loaded, the ad shows after 2 s and its dismissal opens the screen of the extra. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsActivityTest {

    @Test
    public void adShowsAfterTwoSecondsThenExtraOneOpensResultAndTwoOpensAppManager() {
        // Indexed by extra - 1: extra 1 expects CompletedActivity and extra 2 expects
        // AppTaskActivity.
        Class<?>[] targets = {CompletedActivity.class, AppTaskActivity.class};
        for (int extra = 1; extra <= 2; extra++) {
            // Loaded again on every pass, because each pass ends with the shared ad no longer
            // loaded, as checked at the bottom of the loop.
            Utils.forInterstitialShow(RuntimeEnvironment.getApplication());
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialAdsActivity.class)
                    .putExtra(Utils.SaveStateOfReturnActivity, extra);
            ActivityController<InterstitialAdsActivity> controller =
                    Robolectric.buildActivity(InterstitialAdsActivity.class, intent).setup();

            // 1900 ms and then 200 ms more fall on either side of the 2 s delay: nothing may have
            // started at 1.9 s, and the next screen must have started by 2.1 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
            assertNull(shadowOf(controller.get()).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(targets[extra - 1].getName(), next.getComponent().getClassName());
            assertTrue(controller.get().isFinishing());

            // Destroying the activity is expected to leave the shared ad unloaded, so the next
            // pass needs a fresh one.
            controller.destroy();
            assertFalse(Utils.interstitialAd.isAdLoaded());
        }
    }

    @Test
    public void withNoAdOrOneNotLoadedTheScreenMovesOnAtOnce() {
        // Null covers the case of no ad at all, and an ad built but never loaded covers the
        // not-loaded case. Neither pass idles the looper, so the next screen has to be started
        // within setup itself.
        for (InterstitialAd ad : new InterstitialAd[]{null, new InterstitialAd(RuntimeEnvironment.getApplication(), "")}) {
            Utils.interstitialAd = ad;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), InterstitialAdsActivity.class)
                    .putExtra(Utils.SaveStateOfReturnActivity, 2);
            InterstitialAdsActivity screen = Robolectric.buildActivity(InterstitialAdsActivity.class, intent).setup().get();
            assertEquals(AppTaskActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }
}
