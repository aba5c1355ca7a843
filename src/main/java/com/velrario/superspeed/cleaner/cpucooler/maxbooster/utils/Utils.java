/*
 * Holds static state shared across screens: the process lists a boost works on, the one
 * interstitial ad the screens show, and preference and extra keys. getProcess fills either
 * runningprocess (API 19) or pmanager (other levels), and boostmobile then hands both lists to
 * Optimize_Kill, so getProcess has to run first for the kill to see current processes. The memory
 * helpers read /proc/meminfo on every call, the ad helpers load ads through the Facebook ads
 * library by placement, and the rest wrap system settings, Wi-Fi and connectivity.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Optimize_Kill;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ProcessManager.ProcessManager;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared state and helpers of the boost, clean and ad code.
 */
public class Utils {

    /**
     * Replaced as a whole by getProcess on levels other than 19; until then it holds whatever was
     * last read.
     */
    public static List<ProcessManager.Process> pmanager = new ArrayList<>();
    /**
     * Cleared and refilled in place by kitkat_runningprocess, so anything holding this list sees
     * the new contents.
     */
    public static ArrayList<ActivityManager.RunningAppProcessInfo> runningprocess = new ArrayList<>();

    /**
     * Null until forInterstitialShow first runs; each call replaces it with a new ad.
     */
    public static InterstitialAd interstitialAd;
    public static int checkAdsIsShownState = 0;
    public static String battery_left;

    /**
     * Intent extra key naming the screen to return to after the ad; the tests read 1 after a boost
     * and 2 after the scan.
     */
    public static final String SaveStateOfReturnActivity = "SaveStateOfReturnActivity";
    public static final String CheckStateOfAlreadyWifiBoost = "CheckStateOfAlreadyWifiBoost";
    /**
     * Key of a boolean in the default shared preferences, set to false by the app scan dialog's
     * positive button.
     */
    public static final String SaveValueOFPermission = "SaveValueOFPermission";

    private static final String INTERSTITIAL_PLACEMENT = "interstitial";
    private static final String NATIVE_BANNER_PLACEMENT = "native_banner";

    /**
     * True on API 19, the only level where Optimize_Kill kills from runningprocess; elsewhere the
     * processes come from ProcessManager.
     */
    public static boolean getVersion() {
        return Build.VERSION.SDK_INT == 19;
    }

    public static void kitkat_runningprocess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // Cleared before the refill, so a null answer from getRunningAppProcesses leaves the list
        // empty rather than stale.
        runningprocess.clear();
        if (processes != null) {
            runningprocess.addAll(processes);
        }
    }

    public static void getProcess(Context context) {
        if (getVersion()) {
            kitkat_runningprocess(context);
        } else {
            pmanager = ProcessManager.getRunningApps();
        }
    }

    public static void boostmobile(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Passes both lists on every level, though getProcess refreshed only one of them.
        Optimize_Kill.optimizeKillProcess(context, manager, pmanager, runningprocess, 0);
    }

    /**
     * Reads one field of /proc/meminfo, in kB, the way DeviceInfoActivity.getTotalRAM reads a line:
     * the last group of digits on it.
     */
    private static long memInfoKb(String field) {
        // try-with-resources closes the file on every path, including the early return.
        try (RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r")) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The colon keeps a field from matching a longer one that begins the same way,
                // such as "Active" and "Active(anon)".
                if (line.startsWith(field + ":")) {
                    Matcher m = Pattern.compile("(\\d+)").matcher(line);
                    String value = "0";
                    // Keeps the last run of digits: "MemTotal:  3921448 kB" gives 3921448; a line
                    // with no digits gives 0.
                    while (m.find()) {
                        value = m.group(1);
                    }
                    return Long.parseLong(value);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A field that is absent or a file that cannot be read gives 0, which the byte helpers
        // pass on as 0.
        return 0;
    }

    public static long RAM_Capacity(Context context) {
        return memInfoKb("MemTotal") * 1024;
    }

    public static long free_RAM(Context context) {
        // Kernels without a MemAvailable line give 0 here, so ramUsagePercentage then reports 100.
        return memInfoKb("MemAvailable") * 1024;
    }

    public static long ramUsagePercentage(Context context) {
        long total = RAM_Capacity(context);
        // Guards the division when MemTotal could not be read.
        if (total == 0) {
            return 0;
        }
        // Integer maths truncates: a total of 4096 MB with 1025 MB free gives 3071 * 100 / 4096 =
        // 74.
        return (total - free_RAM(context)) * 100 / total;
    }

    public static String formatShortFileSize(Context context, long size) {
        return Formatter.formatShortFileSize(context, size);
    }

    /**
     * With si, steps of 1000 and units kB, MB, GB…; without, steps of 1024 and KiB, MiB, GiB….
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        // exp is the number of whole unit steps: 1536 with 1024 gives a log ratio of about 1.06,
        // so exp 1, prefix "Ki" and "1.5 KiB"; with si, 1000 gives exp 1, "k" and "1.5 kB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        // String.format uses the default locale, so the decimal separator can be a comma.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both read as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Loads a new interstitial and keeps it as the shared one, which the screens check with
     * isAdLoaded before they go through InterstitialAdsActivity.
     */
    public static InterstitialAd forInterstitialShow(Context context) {
        // loadAd returns at once; isAdLoaded stays false until the load completes.
        InterstitialAd ad = new InterstitialAd(context, INTERSTITIAL_PLACEMENT);
        ad.loadAd();
        // Stored before the load finishes, so a caller checking the field right away can see an ad
        // that is not loaded yet.
        interstitialAd = ad;
        return ad;
    }

    /**
     * The dummy container holds the banner's place until the native banner has loaded; then the
     * banner shows in its place.
     */
    public static void showFbNativeBanner(Context context, final RelativeLayout dummyBannerContainer, final NativeAdLayout nativeAdLayout) {
        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, NATIVE_BANNER_PLACEMENT);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            // On error nothing changes, and the dummy container keeps the banner's place.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                dummyBannerContainer.setVisibility(View.GONE);
                nativeAdLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeBannerAd.loadAd();
    }

    /**
     * 1 explains the app scan; its positive button stores false under SaveValueOFPermission, so
     * the next tap opens the scan. 2 asks for WRITE_SETTINGS; its positive button opens the
     * system screen that grants it to this app.
     */
    public static void permissionDialog(final Context context, int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (code == 1) {
            builder.setTitle("App Scan");
            builder.setMessage("The scan reads the list of installed apps and the permissions each one asks for, to find the heavy ones.");
            builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // commit writes synchronously, so the read on the next tap already sees false.
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putBoolean(SaveValueOFPermission, false).commit();
                    dialog.dismiss();
                }
            });
        } else if (code == 2) {
            builder.setTitle("Permission needed");
            builder.setMessage("Allow this app to modify system settings, so it can boost and cool your phone.");
            builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:" + context.getPackageName()));
                    // Required because the context may not be an activity, and starting an
                    // activity from any other context needs a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            });
        }
        // Any code other than 1 or 2 still shows a dialog, with no title or message and only this
        // button.
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    public static void setAutoBrightness(Context context) {
        try {
            // Without the WRITE_SETTINGS grant this throws a SecurityException, which is caught
            // and only logged, so the mode stays as it was.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void wifiOn(Context context, boolean on) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(on);
    }
}
