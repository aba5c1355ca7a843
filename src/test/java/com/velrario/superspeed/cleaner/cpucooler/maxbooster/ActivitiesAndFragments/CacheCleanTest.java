/*
 * Drives the cache clean flow across three screens and checks the bytes it reports. installApp
 * registers fake user apps and their cache sizes with Robolectric's package and storage-stats
 * shadows. The test taps clean on DeviceInfoActivity, builds CacheScanningActivity from the
 * captured intent, waits for it to hand over to SystemCacheActivity, then waits out the cleaning
 * animation and reads the total. The scan works on its own thread in wall-clock time, so waits
 * pair Thread.sleep with main-looper idling. CacheScanningActivity.packageSize is static and
 * shared, so setUp zeroes it before each test.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.TextView;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Device info's clean button, the cache scan and the cache clean result. */
@RunWith(RobolectricTestRunner.class)
public class CacheCleanTest {

    /**
     * Context that installApp uses to reach the package manager and the storage stats service.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Keeps a total left by one test from carrying into the next; the second test then plants
        // its own stale value on purpose.
        CacheScanningActivity.packageSize = 0;
    }

    @Test
    public void cleanAddsUpTheAppsCachesAndShowsTheTotalCleaned() throws Exception {
        // 1,500,000 + 2,500,000 = 4,000,000 bytes, the total the clean screen must report.
        installApp("com.acme.photos", 1_500_000L);
        installApp("com.acme.maps", 2_500_000L);

        DeviceInfoActivity info = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        info.findViewById(R.id.button_clean).performClick();
        // Under Robolectric the click only records the intent, and this call removes it from the
        // shadow's queue.
        Intent scanIntent = shadowOf(info).getNextStartedActivity();
        assertEquals(CacheScanningActivity.class.getName(), scanIntent.getComponent().getClassName());

        // Built from the captured intent so it receives whatever extras the clean button attached.
        CacheScanningActivity scan = Robolectric.buildActivity(CacheScanningActivity.class, scanIntent).setup().get();
        Intent result = waitForStart(scan);
        assertEquals(SystemCacheActivity.class.getName(), result.getComponent().getClassName());
        // The scan finishes itself once it has started the clean screen.
        assertTrue(scan.isFinishing());

        SystemCacheActivity clean = Robolectric.buildActivity(SystemCacheActivity.class, result).setup().get();
        // The icons step at 1.8 s real time, then main_div goes and the overlay, tick and panel play.
        long deadline = System.currentTimeMillis() + 15000;
        while (clean.findViewById(R.id.main_div).getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            // Runs whatever the icon steps posted to the main thread while the test slept.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After main_div is hidden, 3 s of looper time lets the overlay, tick and panel animations
        // play to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

        TextView cleaned = clean.findViewById(R.id.total_cache_cleaned);
        assertEquals(View.VISIBLE, cleaned.getVisibility());
        // 4,000,000 bytes shows as 4.0 MB, so the screen divides by 1,000,000, not 1,048,576
        // (which would give 3.8).
        assertEquals("4.0 MB\nCache Cleaned", cleaned.getText().toString());
        assertEquals(View.VISIBLE, clean.findViewById(R.id.cardView_lay).getVisibility());
    }

    @Test
    public void aNewScanStartsFromZero_andAnAppWhoseSizeCantBeReadAddsNothing() throws Exception {
        // Stale total: if the scan added to it instead of starting over, the result would be
        // 9,500,000.
        CacheScanningActivity.packageSize = 7_000_000L;
        installApp("com.acme.maps", 2_500_000L);
        // A negative size installs the package but registers no storage stats for it.
        installApp("com.acme.notes", -1);

        // Opened without an intent, as if reached directly rather than from the clean button.
        CacheScanningActivity scan = Robolectric.buildActivity(CacheScanningActivity.class).setup().get();
        assertEquals(SystemCacheActivity.class.getName(), waitForStart(scan).getComponent().getClassName());

        // Only the maps app counts: 2,500,000 + 0 for notes, with the planted 7,000,000 discarded.
        assertEquals(2_500_000L, CacheScanningActivity.packageSize);
        // 2,500,000 / 1,000,000 shown with one decimal as "2.5 MB".
        assertEquals("2.5 MB", ((TextView) scan.findViewById(R.id.cache_scan_size)).getText().toString());
    }

    /** Installs a user app; cacheBytes < 0 leaves its storage stats unknown to the system. */
    private void installApp(String packageName, long cacheBytes) {
        // PackageInfo needs its own applicationInfo, carrying the same package name, for the
        // shadow package manager to list it as an app.
        PackageInfo pi = new PackageInfo();
        pi.packageName = packageName;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = packageName;
        // Default storage volume, the same UUID the stats below are registered under.
        pi.applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        shadowOf(app.getPackageManager()).installPackage(pi);
        // Leaves the package with no stats at all, so a lookup for it finds nothing.
        if (cacheBytes >= 0) {
            StorageStats stats = new StorageStats();
            stats.cacheBytes = cacheBytes;
            StorageStatsManager manager = (StorageStatsManager) app.getSystemService(Application.STORAGE_STATS_SERVICE);
            // Keyed by volume UUID, package name and the test process's user handle.
            shadowOf(manager).addStorageStats(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle(), stats);
        }
    }

    /** Lets the scan's thread run in real time until the activity starts the next screen. */
    private static Intent waitForStart(Activity activity) throws InterruptedException {
        // 10 s wall-clock cap for the scan thread.
        long deadline = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < deadline) {
            // Sleeping gives the background thread real time to progress; idle then runs what it
            // posted to the main looper.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Fails the test when nothing was started before the deadline.
        assertNotNull(next);
        return next;
    }
}
