package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in their own SharedPreferences file (the charging screen's "trickle_start"). A flag
 * never saved reads as false.
 */
public class Pref_DB {

    private final SharedPreferences preferences;

    public Pref_DB(Context context) {
        preferences = context.getSharedPreferences("pref_db", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
