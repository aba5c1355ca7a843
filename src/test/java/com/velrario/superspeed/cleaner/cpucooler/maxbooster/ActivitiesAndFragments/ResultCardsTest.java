/*
 * Checks the result cards on BoostActivity against the flags in the app's main SharedPreferences
 * file. Before each test, the static fields kept by SettingsActivity are cleared so the cards
 * cannot draw on a settings screen left over from another test. With screen lock saved as on, its
 * card must be gone while the smart charge card shows. Tapping the smart charge button must save
 * that flag as on and hide its card.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Constant.Constant;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result cards (here on the boost screen). */
@RunWith(RobolectricTestRunner.class)
public class ResultCardsTest {

    @Before
    public void settingsNeverOpened() {
        // As in a fresh process where the settings screen has not been opened.
        SettingsActivity.mainDb = null;
        SettingsActivity.smart_charge_switch = null;
        SettingsActivity.screen_lock_switch = null;
    }

    @Test
    public void cardOfAFeatureAlreadyOnIsHiddenAndACardButtonSwitchesItsFeatureOn() {
        SharedPreferences db = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Constant.MAIN_DB_PREFERENCE, Context.MODE_PRIVATE);
        // commit rather than apply, so the flag is written before the activity reads it.
        db.edit().putBoolean(Constant.ENABLE_SCREEN_LOCK, true).commit();

        // Created but not shown: the boost screen's animations need not run for its cards.
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).create().start().resume().get();
        View smartChargeCard = boost.findViewById(R.id.smart_charge_card);
        assertEquals(View.GONE, boost.findViewById(R.id.screen_lock_card).getVisibility());
        assertEquals(View.VISIBLE, smartChargeCard.getVisibility());

        // The saved flag and the card's visibility are both checked because the one tap has to do
        // both.
        boost.findViewById(R.id.enable_smart_charg_btn).performClick();
        assertTrue(db.getBoolean(Constant.ENABLE_SMART_CHARGE, false));
        assertEquals(View.GONE, smartChargeCard.getVisibility());
    }
}
