/*
 * Checks the message CompletedActivity picks from HomeFragment's static flags: the task just done,
 * "already done" on a repeat, or a generic done text when no flag is up. The flags are static
 * booleans shared by the Home tiles and the result screen, so clearFlags lowers all six before
 * each test. Tiles are tapped on MainActivity's grid, and each started screen is read from the
 * shadow's queue instead of running. A screen that was started is only built explicitly when its
 * text matters.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The result screen says what was just done, or that it was done already. */
@RunWith(RobolectricTestRunner.class)
public class CompletedActivityTest {

    @Before
    public void clearFlags() {
        // Chained assignment lowers both flags of a pair in one statement.
        HomeFragment.FLAG_WIFI = HomeFragment.FLAG_WIFI_ALREADY = false;
        HomeFragment.FLAG_BOOST = HomeFragment.FLAG_BOOST_AlREADY = false;
        HomeFragment.FLAG_COOL = HomeFragment.FLAG_COOL_ALREADY = false;
    }

    @Test
    public void secondBoostWithinTheMinuteSaysItWasDoneAlready() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-looper work before the started-activity queue is drained and the grid
        // is used.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call removes one recorded start, so the empty loop drains the queue and the next
        // read returns only the tile's intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // MainActivity's own permission request
        }
        GridView grid = main.findViewById(R.id.grid);
        // Grid position 1 is the boost tile.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(BoostActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A second tap within the minute goes straight to the result screen instead of boosting
        // again.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CompletedActivity.class.getName(), next.getComponent().getClassName());
        CompletedActivity done = Robolectric.buildActivity(CompletedActivity.class, next).setup().get();
        // The first tap's FLAG_BOOST is still up (the boost screen never ran here): the
        // "already" flag set just before this screen wins.
        assertEquals("Phone is already boosted", text(done));
        // Reading the "already" flag also lowers it, so the next visit won't repeat the message.
        assertFalse(HomeFragment.FLAG_BOOST_AlREADY);

        // Back closes the result screen.
        done.onBackPressed();
        assertTrue(done.isFinishing());
    }

    @Test
    public void aFlagLeftByAScreenLeftWithBackIsClearedWhenHomeShowsAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.findViewById(R.id.grid);
        // Position 0 starts the wifi booster and raises its flag.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Back from the wifi booster without boosting: Home shows again.
        controller.pause().resume();
        // On resume the leftover wifi flag was lowered, so the boost tap's flag alone picks the
        // text below.
        grid.performItemClick(grid.getChildAt(1), 1, 1);

        CompletedActivity done = Robolectric.buildActivity(CompletedActivity.class).setup().get();
        assertEquals(done.getString(R.string.PhoneRamIsBoosted), text(done));
    }

    @Test
    public void saysWhatWasJustDoneOnlyOnce() {
        // Raised directly, standing in for the cooler tile's tap.
        HomeFragment.FLAG_COOL = true;
        CompletedActivity first = Robolectric.buildActivity(CompletedActivity.class).setup().get();
        assertEquals(first.getString(R.string.YourCPUisCoolDown), text(first));
        // The flag is consumed when the screen reads it.
        assertFalse(HomeFragment.FLAG_COOL);

        // Opened again from a screen HomeFragment did not start (the device info buttons).
        CompletedActivity second = Robolectric.buildActivity(CompletedActivity.class).setup().get();
        // With every flag down the screen falls back to the generic main_done text.
        assertEquals(second.getString(R.string.main_done), text(second));
    }

    /**
     * Text of the result screen's message view.
     */
    private static String text(CompletedActivity activity) {
        return ((TextView) activity.findViewById(R.id.completed_text)).getText().toString();
    }
}
