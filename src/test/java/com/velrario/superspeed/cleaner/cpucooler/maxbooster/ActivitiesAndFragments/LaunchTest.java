/*
 * Walks the launch path under Robolectric with native graphics. SplashScreen comes first, and its
 * Start button only acts after its fade-ins; MainActivity is then built from the intent that Start
 * sent. Storage and battery readings are faked before MainActivity is created, so its storage
 * gauge has known numbers to reach. The main looper is advanced by hand, but the gauge threads run
 * on wall-clock time, so the test sleeps and drains the looper until they settle. It ends by
 * printing the visible texts and writing a PNG of the screen, neither of which is asserted; a
 * second test checks that recreating MainActivity leaves a single fragment.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ReceiversAndServices.ScreenOnOffService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** SplashScreen, Start, then MainActivity with its Home, Tools and About pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void splashStartOpensMainActivityWithThreePages() throws Exception {
        // Created, started and resumed but not yet made visible, and the looper has not been
        // advanced, so the checks below see the state before any fade has run.
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).create().start().resume();
        SplashScreen splash = controller.get();
        // Before the fades have run, the description and Start are hidden and Start does nothing.
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash_desc).getVisibility());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.btnDiv).getVisibility());
        // A tap at this point must start nothing.
        splash.findViewById(R.id.btnStart).performClick();
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.visible();
        // 3 s of looper time after visible() lets the fades finish; after that the same tap must
        // start MainActivity and finish the splash.
        idle(3000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_desc).getVisibility());
        splash.findViewById(R.id.btnStart).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A phone's storage (62 GB, 23 free) and battery (31.2°C) for the gauges.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_000_000, 6_000_000, 6_000_000);
        // The temperature extra is in tenths of a degree, so 312 is 31.2°C. It is sent sticky so
        // that a receiver registered later, when MainActivity starts, still receives it.
        splash.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312));
        // Built from the intent Start sent, as in a real launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Creating MainActivity is expected to start ScreenOnOffService.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ScreenOnOffService.class.getName(), service.getComponent().getClassName());
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        ViewPager pager = main.findViewById(R.id.main_pager);
        String[] titles = {"Home", "Tools", "About"};
        int[] pageViews = {R.id.grid, R.id.device_info_div, R.id.about_div};
        assertEquals(3, tabs.getTabCount());
        // Tabs are walked from last to first so that every selection changes the page, including
        // the final move back to page 0, which is current at start.
        for (int i = 2; i >= 0; i--) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            // 500 ms of looper time lets the page change settle before the current item and the
            // page's own view are checked.
            idle(500);
            assertEquals(i, pager.getCurrentItem());
            assertTrue(titles[i], main.findViewById(pageViews[i]).isShown());
        }

        // The gauges count on their own threads, one step per 50 ms: wait until none has posted a
        // step for 300 ms, then let the screen lay out their last values.
        long end = System.currentTimeMillis() + 15_000;
        boolean counting;
        // A pass that finds pending work means some gauge posted during the last 300 ms. The loop
        // ends after a quiet pass or after 15 s of wall time, and the text check below decides the
        // outcome in either case.
        do {
            Thread.sleep(300);
            counting = !shadowOf(Looper.getMainLooper()).isIdle();
            // Drained after sampling so that the next pass sees only work posted during its own
            // sleep.
            shadowOf(Looper.getMainLooper()).idle();
        } while (counting && System.currentTimeMillis() < end);
        idle(500);
        // The gauge's final text for the storage registered above.
        assertEquals("Free 23GB/62GB", ((TextView) main.findViewById(R.id.text_storage)).getText().toString());

        // What the main screen shows, for the eye: its texts and a picture.
        View root = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Main screen texts:" + texts);
        // Sized to the laid-out decor view. The PNG is written under target, relative to the
        // working directory, and that folder is created first if it is missing.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target/main-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void recreatedMainActivityHoldsOnePager() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate restores the activity's saved fragments; a count of one means recreation did
        // not add a second fragment beside the restored one.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due within that
     * time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * A view counts only if it and all its ancestors are visible and some part of it lies inside
     * the window.
     */
    private static boolean onScreen(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * Depth-first in child order. A TextView that has text and is on screen is recorded and not
     * descended into, an empty or hidden TextView is skipped, and each entry is prefixed with " |
     * ".
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && onScreen(view)) {
            out.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
