/*
 * Checks the rating dialog that back on MainActivity shows. showDialog builds MainActivity,
 * presses back and keeps the dialog for each test. The star and hand views start invisible and
 * fill in as the looper clock advances. Each link button starts an ACTION_VIEW intent for a
 * string-resource link. Rating closes the dialog, more apps keeps it open, and not now finishes
 * MainActivity.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Back on MainActivity shows the rating dialog. */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    /**
     * The five stars and the hand, each expected visible once the fill-in has played.
     */
    private static final int[] FILLED = {R.id.fillStart1, R.id.fillStart2, R.id.fillStart3, R.id.fillStart4,
            R.id.fillStart5, R.id.rateDialogHand};

    private MainActivity activity;
    private Dialog dialog;

    @Before
    public void showDialog() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Removes the start MainActivity's onCreate recorded, so later reads return the dialog's
        // intents.
        shadowOf(activity).getNextStartedActivity();
        activity.onBackPressed();
        // The dialog that the back press just showed.
        dialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void backShowsTheStarsFillingIn_thenRateOpensTheStoreAndClosesTheDialog() {
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.fillStart1).getVisibility());

        // 1.9 s of looper time is enough for every view in FILLED to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        for (int id : FILLED) {
            assertEquals(View.VISIBLE, dialog.findViewById(id).getVisibility());
        }

        dialog.findViewById(R.id.ratelay).performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(activity.getString(R.string.rateUsLink), rate.getDataString());
        assertFalse(dialog.isShowing());
        // Rating leaves MainActivity open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void moreAppsKeepsTheDialog_notNowFinishesMainActivity() {
        dialog.findViewById(R.id.freeapplay).performClick();
        assertEquals(activity.getString(R.string.moreAppsLink), shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());

        // The star row also rates and closes the dialog.
        dialog.findViewById(R.id.StartLay).performClick();
        assertEquals(activity.getString(R.string.rateUsLink), shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        // A second back shows a new dialog, which is why it is looked up again.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.notnowlay).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
