package com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils;

import android.content.Context;

/**
 * Called after most screen changes, so the screen that follows has an interstitial to show.
 */
public class Adds {

    public static void insertionAd(Context context) {
        if (Utils.interstitialAd == null || !Utils.interstitialAd.isAdLoaded()) {
            Utils.forInterstitialShow(context);
        }
    }
}
