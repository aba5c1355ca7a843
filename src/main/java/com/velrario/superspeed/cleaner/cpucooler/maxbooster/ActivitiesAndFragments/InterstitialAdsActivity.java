package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.AppTaskActivity;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

/**
 * Waits 2 s, then shows the shared preloaded interstitial. When the user dismisses it, this screen
 * moves on to the screen chosen by the intent extra; with no loaded ad it moves on at once.
 */
public class InterstitialAdsActivity extends Activity {
    Context context;
    private int val;
    private ProgressBar progressBar;
    private RelativeLayout mainProgressLay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_ads);
        context=this;

        mainProgressLay =findViewById(R.id.mainProgressLay);
        progressBar = findViewById(R.id.progressBar);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Value 1 leads to CompletedActivity and 2 to AppTaskActivity. With no extras or any
            // other value, val stays 0 and dismissal opens nothing.
            val = extras.getInt(Utils.SaveStateOfReturnActivity);
        }
        try {
            // A null shared ad, or one that is not loaded, skips the whole block; the screen then
            // moves on below without an ad.
            if (Utils.interstitialAd != null) {
                if (Utils.interstitialAd.isAdLoaded()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A screen left within the 2 s shows nothing: its ad is destroyed.
                            if (isFinishing()) return;
                            Utils.interstitialAd.show();
                            // Records that the ad has been shown. This runs right after show(),
                            // not on the display callback.
                            Utils.checkAdsIsShownState=1;
                        }
                    },2000);

                    // The listener is set right away, while show() runs 2 s later, so the
                    // callbacks are in place before display.
                    Utils.interstitialAd .setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.e("", "Interstitial ad displayed.");
                            mainProgressLay.setVisibility(View.GONE);
                        }
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            Log.e("", "Interstitial ad dismissed.");
                            if (val == 1) {
                                startActivity(new Intent(InterstitialAdsActivity.this, CompletedActivity.class));
                                // Finishing removes this screen from the back stack, so Back does
                                // not return to it.
                                finish();
                            } else if (val == 2) {
                                startActivity(new Intent(InterstitialAdsActivity.this, AppTaskActivity.class));
                                finish();
                            }
                        }
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                            Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                            // An ad that fails moves on as its dismissal would.
                            onInterstitialDismissed(ad);
                        }
                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                            Log.d("", "Interstitial ad is loaded and ready to be displayed!");
                            mainProgressLay.setVisibility(View.GONE);
                        }
                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                            Log.d("", "Interstitial ad clicked!");
                        }
                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                            Log.d("", "Interstitial ad impression logged!");
                        }
                    });
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
        // With no loaded shared ad there is nothing to wait for: move on as a dismissal would.
        if ((Utils.interstitialAd == null || !Utils.interstitialAd.isAdLoaded()) && (val == 1 || val == 2)) {
            startActivity(new Intent(this, val == 1 ? CompletedActivity.class : AppTaskActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the shared ad when this screen is destroyed, whichever path led here.
        if (Utils.interstitialAd != null) {
            Utils.interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
