/*
 * Runs the launch screen. It goes full screen, then reveals the app name, the description and the
 * start button one after another through chained animation listeners. It shows a native banner
 * only when Utils.isNetworkConnected passes. The start button gets its click listener only once
 * the description animation has ended. A click asks Adds for an interstitial, opens MainActivity
 * and finishes this activity.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Models.AppDetails;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Adds;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

public class SplashScreen extends AppCompatActivity {
    ImageView appIcon;
    TextView appname,appDesc;
    Button btnStart;
    RelativeLayout relativeLayout;
    private Context context;
    private RelativeLayout bannerAdLay, dummyBannerContainer;
    private NativeAdLayout nativeAdLayout;
    AppDetails appDetails;
    private InterstitialAd interstitialAd;
    private LinearLayout adContainer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so these two calls come
        // ahead of setContentView. The flag pair makes this window full screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        context = SplashScreen.this;


        appIcon =findViewById(R.id.appiconMain);
        appname = findViewById(R.id.apname);
        appDesc = findViewById(R.id.splash_desc);
        relativeLayout = findViewById(R.id.btnDiv);
        btnStart = findViewById(R.id.btnStart);




        // Each view gets its own Animation instance because the listeners below are attached per
        // instance and chain the steps: the end of animApp starts animDesc, and the end of
        // animDesc starts animBtn.
        Animation animApp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation animDesc = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation animBtn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomtop);



        // start animation: app name, then description, then the start button

        appname.setVisibility(View.VISIBLE);
        appname.startAnimation(animApp);



        // if internet is available then show fb native ad

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        bannerAdLay = findViewById(R.id.bannerAdLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);
        // Without a connection, GONE removes the whole banner area from the layout instead of
        // leaving an empty gap.
        if (Utils.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utils.showFbNativeBanner(context, dummyBannerContainer, nativeAdLayout);
        } else {
            bannerAdLay.setVisibility(View.GONE);
        }



        // Interstial add
        interstitialAd = Utils.forInterstitialShow(context);



        // This listener is registered after startAnimation but still inside onCreate, so it is in
        // place before the first frame runs and the end callback is not missed.
        animApp.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {



            }

            @Override
            public void onAnimationEnd(Animation animation) {



                appDesc.setVisibility(View.VISIBLE);
                appDesc.startAnimation(animDesc);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {


            }
        });


        animDesc.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                relativeLayout.setVisibility(View.VISIBLE);
                relativeLayout.startAnimation(animBtn);
                // Because the listener is set here and not in onCreate, taps on the button during
                // the fade-in sequence do nothing.
                btnStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Adds.insertionAd(getApplicationContext());
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        // finish removes the splash from the back stack, so pressing back in
                        // MainActivity does not return here.
                        finish();

                    }
                });


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }
}
