/*
 * Holds the private preferences file name and the boolean setting keys that the receivers read to
 * decide what runs.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.Constant;

public class Constant {
    /**
     * The receivers open this file in private mode; renaming it makes every saved setting fall
     * back to its default.
     */
    public static String MAIN_DB_PREFERENCE = "mainDBPref";
    public static String ENABLE_SCREEN_LOCK = "enableScreenLock";
    public static String ENABLE_SMART_CHARGE = "enableSmartCharge";
    public static String AUTO_CLEAN_CACHE = "autoCleanCache";
    public static String SCAN_MEMORY_CACHE = "scanMemoryCache";
    public static String SHOW_RESULT_BOOST = "showResultBoost";
    public static String SCREEN_LOCK_BOOST = "screenLockBoost";
}
