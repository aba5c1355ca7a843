package com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments.SettingsActivity;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Constant.Constant;

/**
 * The result screens' cards offer only the features that are not on yet.
 */
public class CardViewPreferences {

    public static void getCardPreference(Context context, CardView lockScreenCard, CardView smartChargeCard) {
        // Same file and defaults (off) as SettingsActivity.
        SharedPreferences mainDb = context.getSharedPreferences(Constant.MAIN_DB_PREFERENCE, Context.MODE_PRIVATE);
        // The cards' buttons switch features on through SettingsActivity's static methods, which
        // read this field; it is otherwise set only once the settings screen has been opened.
        SettingsActivity.mainDb = mainDb;
        if (mainDb.getBoolean(Constant.ENABLE_SCREEN_LOCK, false)) {
            lockScreenCard.setVisibility(View.GONE);
        }
        if (mainDb.getBoolean(Constant.ENABLE_SMART_CHARGE, false)) {
            smartChargeCard.setVisibility(View.GONE);
        }
    }
}
