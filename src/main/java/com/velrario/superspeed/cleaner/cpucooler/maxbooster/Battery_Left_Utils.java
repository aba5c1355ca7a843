package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Device states the unplugged time-left estimate of LockScreenActivity adjusts for.
 */
public class Battery_Left_Utils {

    public static int timedrain = 0;
    public static int heavyapp = 0;
    public static int counter = 0;

    /**
     * 1 when the screen brightness is automatic, 0 when manual or unknown.
     */
    public static int AutoBrightnessCheck(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    public static boolean WifiStatus(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * The default adapter; null on a device without bluetooth.
     */
    public static BluetoothAdapter BluetoothStatus() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static LocationManager GPSStatus(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The "mobile data" switch of the system settings.
     */
    public static boolean isMobileDataEnable(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) != 0;
    }

    public static boolean AirPlaneModeStatus(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static AudioManager SoundModeStatus(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Splits a formatted number at its point: "14.25" gives {"14", "25"}.
     */
    public static String[] size(String value) {
        return value.split("\\.");
    }
}
