/*
 * Runs a timed network boost screen. A tap on the boost button checks for a connected network and,
 * on Android M and later, for system-settings write access, then calls Utils.wifiOn with false and
 * again with true four seconds later. BoostingFun drives a fixed animation timeline through one
 * main-thread Handler: the button leaves at once, the spinner and percentage counter run from 3.1
 * s to 13 s, a tick follows, and at 15.5 s the screen moves on. The counter runs on its own thread
 * and shares the volatile wheelProgress with the UI thread.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

public class WifiBoosterActivity extends Activity implements View.OnClickListener {
    TextView heading_des, heading_des1, boostingPerText, networkBoostingText, title;
    ImageView wifi_tower, rotatingImg, tickImage, waterButton;
    RelativeLayout heading_desLay, boostStatusLay, backlay, wifiBoostLay, tickLay, wifiBoostingLay;
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private Animation growDownAnim, fadeOutAnim, growFromMiddleAnim, shakeAnim, rotateAnim,  fadeInAnim, pulse;
    AnimationDrawable loadAnimation;
    /**
     * Created during activity construction on the main thread, so its no-argument constructor
     * binds it to the main looper. Every postDelayed callback below therefore runs on the UI
     * thread and may touch views directly.
     */
    Handler handler = new Handler();
    /**
     * Read by the counter thread and incremented by UI-thread callbacks; volatile makes each side
     * see the other's latest value.
     */
    volatile int wheelProgress = 0;
    /**
     * valCheck is 1 only between the call of Utils.wifiOn(context, false) and the delayed matching
     * call with true, so the delayed step knows whether the first call happened.
     */
    public int checkBackPressState=0, valCheck=0;
    private LinearLayout adContainer;
    private InterstitialAd interstitialAd;
    private NativeAdLayout nativeAdLayout;
    private RelativeLayout bannerAdLay;
    private RelativeLayout dummyBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        pref = PreferenceManager.getDefaultSharedPreferences(this);
        editor = pref.edit();
        // The layout must be set before OnCreateMethod, because every findViewById lookup there
        // would otherwise return null.
        setContentView(R.layout.activity_wifibooster);
        OnCreateMethod();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == R.id.backlay) {
            finish();

        } else if (i == R.id.wifiBoostLay) {
            try {
                // With no connected network the method returns here, before the four-second
                // callback is posted, so no wifiOn call of any kind is made.
                if (!isNetworkAvailable(context)) {
                    Toast.makeText(context, getResources().getString(R.string.network_unavailable), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When write access is missing, only the permission dialog is shown,
                        // valCheck stays 0, and the delayed callback below does nothing.
                        if (Settings.System.canWrite(context)) {
                            BoostingFun();
                            Utils.wifiOn(context, false);
                            valCheck = 1;
                        } else {
                            Utils.permissionDialog(context, 2);
                        }
                    } else {
                        Utils.wifiOn(context, false);
                        valCheck = 1;
                        BoostingFun();
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // This is posted whenever the code gets past the network check, even if an exception
            // was caught above. Four seconds after the tap it makes the matching wifiOn(context,
            // true) call and resets valCheck to 0. It checks write access again, because the
            // permission state can change in the meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (valCheck == 1) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (Settings.System.canWrite(context)) {
                                Utils.wifiOn(context, true);
                                valCheck = 0;
                            } else {
                                Utils.permissionDialog(context, 2);
                            }
                        } else {
                            Utils.wifiOn(context, true);
                            valCheck = 0;
                        }
                    }
                }
            }, 4000);

        }

    }

    /**
     * Only the first block runs at once, and it runs on the UI thread. The rest is posted to the
     * handler with delays counted from the tap: 1000 ms and 3100 ms start the boost visuals, and
     * 13000 ms, 13500 ms, 14500 ms and 15500 ms wind them down and leave.
     */
    public void BoostingFun() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Utils.setAutoBrightness(context);
                    checkBackPressState = 1;
                    // The boost start time is stored in milliseconds under
                    // Utils.CheckStateOfAlreadyWifiBoost. commit writes it synchronously before
                    // the animations start.
                    editor.putLong(Utils.CheckStateOfAlreadyWifiBoost, System.currentTimeMillis());
                    editor.commit();

                    // The pulse started in OnCreateMethod is stopped here, so the hidden button is
                    // no longer animating.
                    waterButton.clearAnimation();
                    pulse.cancel();
                    growDownAnim = AnimationUtils.loadAnimation(WifiBoosterActivity.this, R.anim.down_from_middle);
                    wifiBoostLay.startAnimation(growDownAnim); // applied on button click
                    wifiBoostLay.setVisibility(View.GONE);
                    fadeOutAnim = AnimationUtils.loadAnimation(WifiBoosterActivity.this, R.anim.fade_out);
                    heading_desLay.startAnimation(fadeOutAnim);
                    heading_desLay.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeInAnim = AnimationUtils.loadAnimation(WifiBoosterActivity.this, R.anim.fade_in);
                wifiBoostingLay.startAnimation(fadeInAnim); // applied on button click
                wifiBoostingLay.setVisibility(View.VISIBLE);

                // This callback is nested in the 1000 ms one, so it fires 3100 ms after the tap.
                // By then the boosting layout has had time to fade in.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The cast works only if the tower's background is an
                            // AnimationDrawable. Otherwise the exception is caught and the
                            // spinner, status layout and counter in this block are all skipped.
                            loadAnimation = (AnimationDrawable) wifi_tower.getBackground();
                            loadAnimation.start();

                            rotateAnim = AnimationUtils.loadAnimation(WifiBoosterActivity.this, R.anim.rotate);
                            rotatingImg.startAnimation(rotateAnim); // applied on button click

                            fadeInAnim = AnimationUtils.loadAnimation(WifiBoosterActivity.this, R.anim.fade_in);
                            boostStatusLay.startAnimation(fadeInAnim); // applied on button click
                            boostStatusLay.setVisibility(View.VISIBLE);
                            // The counter sleeps between steps, so it gets its own thread instead
                            // of blocking the UI thread.
                            new Thread(percentageRunnable).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, 2100);
            }
        }, 1000);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // This block runs at 13000 ms. It uses rotateAnim and loadAnimation, which are
                    // first assigned by the 3100 ms callback.
                    rotateAnim.cancel();
                    rotatingImg.clearAnimation();
                    loadAnimation.stop();
                    fadeOutAnim = AnimationUtils.loadAnimation(WifiBoosterActivity.this, R.anim.fade_out);
                    wifiBoostingLay.startAnimation(fadeOutAnim);
                    wifiBoostingLay.setVisibility(View.GONE);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            growFromMiddleAnim = AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
                            tickLay.clearAnimation();
                            tickLay.setAnimation(growFromMiddleAnim);
                            tickLay.startAnimation(growFromMiddleAnim); // applied on button click
                            tickLay.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);
                            tickImage.clearAnimation();
                            tickImage.setAnimation(shakeAnim);
                            tickImage.startAnimation(shakeAnim); // applied on button click
                        }
                    }, 1500);
                    // This fires 2500 ms after the 13000 ms block, that is, 15500 ms after the
                    // tap, once the tick has grown and shaken.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A boost left with Back opens nothing.
                            if (isFinishing()) return;
                            checkBackPressState = 1;

                            // The ad screen is opened only when the shared interstitial in Utils
                            // has finished loading. Both branches call finish, so this screen does
                            // not stay on the back stack.
                            if (Utils.interstitialAd != null && Utils.interstitialAd.isAdLoaded()){
                                Intent i = new Intent(context, InterstitialAdsActivity.class);
                                i.putExtra(Utils.SaveStateOfReturnActivity, 1);
                                startActivity(i);
                                finish();
                            }else{
                                startActivity(new Intent(context, CompletedActivity.class));
                                finish();

                            }

                        }
                    }, 2500);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, 13000);
    }

    @Override
    public void onBackPressed() {
       // This only calls finish. Callbacks already posted to the handler still fire, which is why
       // the navigation step checks isFinishing.
       finish();
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state. It returns false when the service is missing, when the list is null or empty, or when
     * an exception is thrown.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        try {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Counts the boosting percentage; the UI thread advances wheelProgress
    final Runnable percentageRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass posts one UI update that shows the current value and then increments it.
            // This thread then sleeps according to how far the value has reached.
            while (wheelProgress <= 100) {
                try {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            boostingPerText.setText("" + wheelProgress);
                            wheelProgress++;
                        }
                    });
                    // The check reads wheelProgress on this thread, while the posted update may
                    // not have run yet. So the stop depends on when the UI thread catches up, not
                    // on a fixed number of passes.
                    if (wheelProgress == 100) {
                        return;
                    }
                    // Steps below 40 wait 100 ms, steps from 41 to 69 wait 150 ms, and steps from
                    // 71 to 89 wait 10 ms. All other values, including exactly 40, 70 and 90 and
                    // above, fall to the 20 ms branch. As an example, 40 steps at 100 ms plus 29
                    // at 150 ms already take about 8.35 s of the planned run.
                    if (wheelProgress < 40) {

                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else if (wheelProgress > 40 && wheelProgress < 70) {
                        try {
                            Thread.sleep(150);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else if (wheelProgress > 70 && wheelProgress < 90) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Binds all views used by the boost timeline, starts the button pulse and registers this
     * activity as the click listener for the boost and back layouts. Everything sits in one try
     * block, so a failed lookup or cast skips every later step, including the listener
     * registration.
     */
    public void OnCreateMethod() {
        try {
            heading_desLay = (RelativeLayout) findViewById(R.id.heading_desLay);
            boostStatusLay = (RelativeLayout) findViewById(R.id.boostStatusLay);
            backlay = (RelativeLayout) findViewById(R.id.backlay);
            wifiBoostLay = (RelativeLayout) findViewById(R.id.wifiBoostLay);
            tickLay = (RelativeLayout) findViewById(R.id.tickLay);
            tickImage = (ImageView) findViewById(R.id.tickImage);
            wifiBoostingLay = (RelativeLayout) findViewById(R.id.wifiBoostingLay);
            waterButton = (ImageView) findViewById(R.id.waterButton);
            wifi_tower = (ImageView) findViewById(R.id.wifi_tower);
            rotatingImg = (ImageView) findViewById(R.id.rotatingImg);
            heading_des = (TextView) findViewById(R.id.heading_des);
            heading_des1 = (TextView) findViewById(R.id.heading_des1);
            boostingPerText = (TextView) findViewById(R.id.boostingPerText);
            networkBoostingText = (TextView) findViewById(R.id.networkBoostingText);
            title = (TextView) findViewById(R.id.textView8);
            pulse = AnimationUtils.loadAnimation(this, R.anim.pulse);
            waterButton.startAnimation(pulse);


            wifiBoostLay.setOnClickListener(this);
            backlay.setOnClickListener(this);
            nativeAdLayout = findViewById(R.id.native_banner_ad_container);
            bannerAdLay=findViewById(R.id.bannerAdLay);
            dummyBannerContainer=findViewById(R.id.dummy_banner_container);
            // The banner area is shown and filled only when Utils reports a connection. Otherwise
            // it is hidden.
            if (Utils.isNetworkConnected(context)) {
                bannerAdLay.setVisibility(View.VISIBLE);
                Utils.showFbNativeBanner(context, dummyBannerContainer,nativeAdLayout);
            }else {
                bannerAdLay.setVisibility(View.GONE);
            }
            // The interstitial is kept in this field, but the navigation step checks the static
            // Utils.interstitialAd instead.
            interstitialAd=Utils.forInterstitialShow(context);



        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }
}
