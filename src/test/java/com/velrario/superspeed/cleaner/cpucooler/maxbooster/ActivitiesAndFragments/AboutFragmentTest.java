/*
 * Robolectric tests that open MainActivity on its third pager page, click its rows and check which
 * intents the clicks start, read from ShadowApplication's queue of started activities. Each test
 * begins with that queue drained, so getNextStartedActivity returns only what its own clicks
 * started. The last test makes unresolvable intents throw, to check that the rows fall back to
 * toasts.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.BuildConfig;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The About page of MainActivity's pager. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

    private MainActivity activity;
    private ShadowApplication app;

    @Before
    public void openAboutPage() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.main_pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        app = shadowOf((Application) RuntimeEnvironment.getApplication());
        // Drains the activities MainActivity started while being set up, so the queue holds only
        // what each test's clicks start.
        while (app.getNextStartedActivity() != null) { }
    }

    @Test
    public void settingsAndAboutRowsOpenTheirScreens_aboutShowsTheVersion() {
        activity.findViewById(R.id.settings_div).performClick();
        assertEquals(SettingsActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.about_div).performClick();
        Intent about = app.getNextStartedActivity();
        assertEquals(AboutUs.class.getName(), about.getComponent().getClassName());
        // Builds AboutUs from the very intent the row sent, so any extras it carries reach the
        // screen.
        AboutUs aboutUs = Robolectric.buildActivity(AboutUs.class, about).setup().get();
        String version = ((TextView) aboutUs.findViewById(R.id.about_version)).getText().toString();
        assertTrue(version, version.contains(BuildConfig.VERSION_NAME));
    }

    @Test
    public void shareOpensAChooserWithTheTextAndStoreLink_feedbackOpensAnEmail() {
        activity.findViewById(R.id.share_div).performClick();
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent as its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected text is the resource string followed directly by the store link for this
        // build's application id, with nothing in between.
        assertEquals(activity.getString(R.string.setting_share_content)
                        + "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID,
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Pins the exact join between the resource's last words and the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Max Booster: https://"));

        activity.findViewById(R.id.feedback_div).performClick();
        Intent email = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains(activity.getString(R.string.app_name)));
    }

    @Test
    public void withNoAppToTakeThemShareAndFeedbackToastInsteadOfCrashing() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for any intent
        // that no installed activity resolves, as on a device with no share or email app.
        app.checkActivities(true);
        activity.findViewById(R.id.share_div).performClick();
        // Each row has to catch that exception and show its own toast.
        assertEquals(activity.getString(R.string.more_share_soft), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.feedback_div).performClick();
        assertEquals(activity.getString(R.string.about_no_email_app), ShadowToast.getTextOfLatestToast());
    }
}
