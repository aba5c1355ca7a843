/*
 * Keeps a list of apps in a private preferences file as one JSON array string, each app an object
 * with pkgName, appName and permissionsTotal. Every change reads the whole array through
 * getFavorites, edits it in memory with remove, which matches on package name, and writes it all
 * back through saveFavorites. Only a missing key reads back as null; a stored empty array reads
 * back as an empty list.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.TinyDB;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.AppTaskModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The trusted apps, kept as a JSON list in the app's shared preferences. An app is one entry per
 * package name.
 */
public class SharedPreference {
    /**
     * File and key of the stored list; renaming either makes getFavorites return null for lists
     * saved under the old names.
     */
    private static final String PREFS_NAME = "TrustedApps";
    private static final String FAVORITES = "trusted_apps";

    public SharedPreference() {
    }

    /**
     * The saved list, or null while nothing has been saved yet.
     */
    public ArrayList<AppTaskModel> getFavorites(Context context) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = settings.getString(FAVORITES, null);
        if (json == null) {
            return null;
        }
        ArrayList<AppTaskModel> favorites = new ArrayList<>();
        // If an entry is malformed, parsing stops there and the entries read before it are still
        // returned.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                AppTaskModel model = new AppTaskModel();
                // pkgName is required: an entry without it throws, which ends the loop at that
                // entry.
                model.setPkgName(item.getString("pkgName"));
                // A missing appName falls back to the package name; a missing permissionsTotal
                // reads as 0.
                model.setAppName(item.optString("appName", item.getString("pkgName")));
                model.setPermissionsTotal(item.optInt("permissionsTotal"));
                favorites.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return favorites;
    }

    /**
     * Saves the app as trusted; an entry already saved for its package is replaced.
     */
    public void addFavorite(Context context, AppTaskModel app) {
        ArrayList<AppTaskModel> favorites = getFavorites(context);
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        // Removing first keeps one entry per package and moves the app to the end: adding a to [a,
        // b] gives [b, a].
        remove(favorites, app.getPkgName());
        favorites.add(app);
        saveFavorites(context, favorites);
    }

    /**
     * Drops the saved entry with the app's package name, if there is one.
     */
    public void removeFavorite(Context context, AppTaskModel app) {
        ArrayList<AppTaskModel> favorites = getFavorites(context);
        // With nothing saved yet nothing is written, so the key stays absent and getFavorites
        // still returns null.
        if (favorites != null) {
            remove(favorites, app.getPkgName());
            saveFavorites(context, favorites);
        }
    }

    private void remove(ArrayList<AppTaskModel> favorites, String pkgName) {
        // Walks backwards so a removal never shifts an index still to be visited; every match
        // goes, not just the first.
        for (int i = favorites.size() - 1; i >= 0; i--) {
            // Case-insensitive: a stored "Com.Example.A" is removed by "com.example.a".
            if (favorites.get(i).getPkgName().equalsIgnoreCase(pkgName)) {
                favorites.remove(i);
            }
        }
    }

    private void saveFavorites(Context context, ArrayList<AppTaskModel> favorites) {
        JSONArray array = new JSONArray();
        try {
            for (AppTaskModel app : favorites) {
                JSONObject item = new JSONObject();
                item.put("pkgName", app.getPkgName());
                item.put("appName", app.getAppName());
                item.put("permissionsTotal", app.getPermissionsTotal());
                array.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(FAVORITES, array.toString());
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a getFavorites straight after already sees the new list.
        editor.apply();
    }
}
