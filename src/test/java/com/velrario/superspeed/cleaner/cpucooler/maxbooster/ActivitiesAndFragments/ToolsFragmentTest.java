package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.AppTaskActivity;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Tools page's manage apps and boost space rows. */
@RunWith(RobolectricTestRunner.class)
public class ToolsFragmentTest {

    @Test
    public void manageAppsOpensTheAppManager_boostSpaceAsksForAnImageViewer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Posted work runs first, then the starts made during launch are cleared, so the next
        // started activity can only come from the taps below.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.manage_app_div).performClick();
        assertEquals(AppTaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.boost_space_div).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("image/*", viewer.getType());
        // With no component and no data, only the action and the MIME type decide which app
        // receives the intent.
        assertNull(viewer.getComponent());
        assertNull(viewer.getData());
    }
}
