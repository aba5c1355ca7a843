package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import java.util.List;

/**
 * Goes through the installed apps one by one, showing each, and adds up their cache sizes into
 * packageSize; then opens SystemCacheActivity, which shows the total, and finishes.
 */
public class CacheScanningActivity extends AppCompatActivity {

    /**
     * Total cache bytes of the last scan, read by SystemCacheActivity. Reset when a scan starts.
     */
    public static long packageSize;

    /** Pause between two apps, so each one shows; a few hundred apps take some seconds. */
    private static final long STEP_MS = 40;

    private ImageView appIcon;
    private TextView appName, cacheSize;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cache_scanning);

        appIcon = findViewById(R.id.cache_scan_icon);
        appName = findViewById(R.id.cache_scan_name);
        cacheSize = findViewById(R.id.cache_scan_size);

        packageSize = 0;

        new Thread(new Runnable() {
            @Override
            public void run() {
                final PackageManager pm = getPackageManager();
                List<ApplicationInfo> applications = pm.getInstalledApplications(0);

                for (final ApplicationInfo info : applications) {
                    // Apps whose size can't be read (not allowed, or gone meanwhile) add nothing.
                    packageSize += getCacheBytes(info);
                    final long total = packageSize;
                    final CharSequence label = info.loadLabel(pm);
                    final Drawable icon = info.loadIcon(pm);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            appIcon.setImageDrawable(icon);
                            appName.setText(label);
                            cacheSize.setText(Utils.humanReadableByteCount(total, true));
                        }
                    });

                    try {
                        Thread.sleep(STEP_MS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Left with Back while scanning: no result screen.
                        if (isFinishing()) {
                            return;
                        }
                        startActivity(new Intent(CacheScanningActivity.this, SystemCacheActivity.class));
                        finish();
                    }
                });
            }
        }).start();
    }

    private long getCacheBytes(ApplicationInfo info) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return 0;
        }
        try {
            StorageStatsManager statsManager = (StorageStatsManager) getSystemService(STORAGE_STATS_SERVICE);
            return statsManager.queryStatsForPackage(info.storageUuid, info.packageName, Process.myUserHandle()).getCacheBytes();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
