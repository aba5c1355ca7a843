/*
 * Plays a chained boost animation, runs a RAM clean partway through, then slides in result cards
 * and leaves for an ad screen or the completed screen. Each animation's end listener starts the
 * next: the rocket rise starts the circle rotation, which starts the rocket zoom-out, whose end
 * starts the clean and the completion mark. Execute first fills process data, either through
 * Utils.kitkat_runningprocess or a background ProcessManager.getRunningApps call stored in the
 * static Utils.pmanager, and only then runs SysRamCleanTask. Two seconds after the cards begin
 * entering, the screen checks the static Utils.interstitialAd to pick its next activity and
 * finishes.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.AppTaskActivity;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ProcessManager.ProcessManager;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ProcessManager.SysRamCleanTask;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.callback.ICleanCallback;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Adds;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.CardViewPreferences;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import java.util.List;

public class BoostActivity extends AppCompatActivity {

    /**
     * Holds the activity itself; the anonymous listeners and the delayed handoff read it to start
     * activities long after onCreate returns.
     */
    private Context context;
    ImageView circleImg, rocketImg, completeMark;
    RelativeLayout mainDiv, overlayMainDiv, cardViewLay;
    TextView killed_tv;
    Toolbar toolbar;
    CardView  smartChargeCard, lockScreenCard, manageAppCard, boostCard;
    /**
     * Created with the activity, so it posts to the thread that built the activity.
     */
    Handler handler = new Handler();
    Button smartChargeBtn, screenLockBtn, boostBtn, manageAppBtn;
    LinearLayout adContainer,bottomTopLay;
    /**
     * Set from Utils.forInterstitialShow; the handoff in imgStarAnim reads Utils.interstitialAd
     * instead of this field.
     */
    private InterstitialAd interstitialAd;
    private NativeAdLayout nativeAdLayout;
    private RelativeLayout bannerAdLay, dummyBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, which would otherwise find no views.
        setContentView(R.layout.activity_boost);
        context = BoostActivity.this;
        toolbar = findViewById(R.id.boost_toolbar);
        toolbar.setNavigationOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        circleImg = findViewById(R.id.circle_img);
        rocketImg = findViewById(R.id.rocket_img);
        completeMark = findViewById(R.id.complete_mark);
        bottomTopLay = findViewById(R.id.bottomTopLay);
        mainDiv = findViewById(R.id.mainDiv);
        overlayMainDiv = findViewById(R.id.overlaymain_div);
        cardViewLay = findViewById(R.id.cardView_lay);
        killed_tv = findViewById(R.id.total_killed_process);
        smartChargeCard = findViewById(R.id.smart_charge_card);
        lockScreenCard = findViewById(R.id.screen_lock_card);
        manageAppCard = findViewById(R.id.manage_app_card);
        boostCard = findViewById(R.id.boost_card);
        smartChargeBtn = findViewById(R.id.enable_smart_charg_btn);
        screenLockBtn = findViewById(R.id.enable_screen_lock_btn);
        boostBtn = findViewById(R.id.boost_btn);
        manageAppBtn = findViewById(R.id.manage_app_btn);

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        bannerAdLay = findViewById(R.id.bannerAdLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);

        // The native banner is requested only with a network connection; offline, the whole banner
        // area is hidden.
        if (Utils.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utils.showFbNativeBanner(context, dummyBannerContainer, nativeAdLayout);
        } else {
            bannerAdLay.setVisibility(View.GONE);
        }

        interstitialAd = Utils.forInterstitialShow(context);
        // Stays hidden on this screen, although imgStarAnim still gives it an entrance animation.
        boostCard.setVisibility(View.GONE);

        CardViewPreferences.getCardPreference(getApplicationContext(), lockScreenCard, smartChargeCard);

        manageAppBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), AppTaskActivity.class);
                startActivity(intent);
            }
        });

        smartChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the card after enabling keeps the same option from being offered twice
                // here.
                SettingsActivity.smartCharge();
                smartChargeCard.setVisibility(View.GONE);
            }
        });
        screenLockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.screenLock(getApplicationContext());
                lockScreenCard.setVisibility(View.GONE);
            }
        });

        // Loaded once and held in final locals so the listener closures below can start them.
        final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        final Animation bottomTopAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomtop);
        final Animation bounce_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_activity);
        final Animation zoom_out_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fan_zoom_out);

        final Animation rotate_circle_anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.rotate_around_center_point);
        final Animation bottom_top_complete_anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bottomtop_comlete);

        circleImg.setVisibility(View.VISIBLE);
        rocketImg.setVisibility(View.VISIBLE);

        // Both start together, but only bottomTopAnim has a listener, so the rocket's rise alone
        // drives the rest of the sequence.
        circleImg.startAnimation(animation);
        rocketImg.startAnimation(bottomTopAnim);

        bottomTopAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The circle starts rotating only once the rocket has finished rising.
                circleImg.startAnimation(rotate_circle_anim);

            }
        });

        rotate_circle_anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                rocketImg.startAnimation(zoom_out_anim);
                // Set right after the zoom-out starts, so the animation still plays and the rocket
                // stays hidden afterwards instead of reappearing.
                rocketImg.setVisibility(View.INVISIBLE);
            }
        });

        zoom_out_anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The clean starts here and runs alongside the completion animation; its message
                // reaches killed_tv whenever the task finishes.
                Execute();

                // Swaps the rocket area for the overlay that holds the completion mark.
                mainDiv.setVisibility(View.GONE);
                overlayMainDiv.setVisibility(View.VISIBLE);
                completeMark.setVisibility(View.VISIBLE);
                completeMark.startAnimation(bounce_anim);

                // Attached in the same callback that started bounce_anim, before its first frame,
                // so its end is still caught.
                bounce_anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        completeMark.startAnimation(bottom_top_complete_anim);
                        bottomTopLay.setVisibility(View.VISIBLE);
                        // A fresh copy: bottomTopAnim's listener above would start the rocket
                        // sequence and the clean again when it ends.
                        bottomTopLay.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomtop));

                    }
                });

            }

        });

        // The mark's final move reveals the card area and starts the staggered card entrances.
        bottom_top_complete_anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                cardViewLay.setVisibility(View.VISIBLE);
                imgStarAnim();
            }
        });
    }

    private void imgStarAnim() {

        // The order here is the order in which the cards enter.
        int[] id = new int[]{R.id.smart_charge_card, R.id.manage_app_card, R.id.boost_card, R.id.screen_lock_card};

        int offSet = 1;

        for (int a = 0; a < id.length; a++) {

            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_center);

            // offSet runs 1 to 4, so the cards wait 500, 1000, 1500 and 2000 ms before moving.
            anim.setStartOffset(offSet * 500);

            // offSet - 1 always equals a, so each id is looked up exactly once.
            CardView cardView = findViewById(id[offSet - 1]);

            cardView.startAnimation(anim);

            offSet++;

        }

        Adds.insertionAd(getApplicationContext());
        // Fires 2000 ms after the loop, the same moment the last card's delayed entrance begins.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // A screen left with Back or the toolbar before the delay opens nothing.
                if (isFinishing()) return;
                // The ad screen opens only when the shared ad exists and has loaded, with 1 passed
                // under Utils.SaveStateOfReturnActivity; otherwise the completed screen opens.
                // Both branches finish this activity, so Back does not return to it.
                if (Utils.interstitialAd != null && Utils.interstitialAd.isAdLoaded()) {
                    Intent intent = new Intent(context, InterstitialAdsActivity.class);
                    intent.putExtra(Utils.SaveStateOfReturnActivity, 1);
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(context, CompletedActivity.class));
                    finish();
                }
            }
        }, 2000);
    }

    /**
     * RAM in use when the clean begins: capacity minus free, e.g. 4000 and 1500 give 2500, in
     * whatever unit Utils returns.
     */
    long initialRam = 0;

    public void Execute() {
        // When Utils.getVersion() is true, the process work runs synchronously on the calling
        // thread; otherwise it runs in a background task. Both paths end in executeNext, so the
        // clean always follows the process listing.
        if (Utils.getVersion()) {
            Utils.kitkat_runningprocess(getApplicationContext());
            executeNext();
        } else {
            new AsyncTask<Void, Void, List<ProcessManager.Process>>() {

                @Override
                protected List<ProcessManager.Process> doInBackground(Void... voids) {
                    // Runs off the main thread; the result is handed to onPostExecute on the main
                    // thread.
                    return ProcessManager.getRunningApps();
                }

                @Override
                protected void onPostExecute(List<ProcessManager.Process> pmanager) {
                    // Stored in the shared static field before executeNext, so it is already set
                    // when the clean starts.
                    Utils.pmanager = pmanager;
                    executeNext();
                }
            }.execute();
        }
    }

    private void executeNext() {
        // The callback ties the task to this screen: onBegin records the starting usage and
        // onFinish updates the text.
        new SysRamCleanTask(new ICleanCallback() {
            @Override
            public void onBegin() {
                initialRam =(Utils.RAM_Capacity(getApplicationContext()) - Utils.free_RAM(getApplicationContext()));
            }

            @Override
            public void onProgress() {

            }

            @Override
            public void onFinish() {
                Utils.RAM_Capacity(getApplicationContext());

                Utils.free_RAM(getApplicationContext());

                // Shows a fixed message, not a count of killed processes, despite the view's id.
                killed_tv.setText(getString(R.string.PhoneRamIsBoosted));

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 15000);
            }
        }, getApplicationContext()).execute();
    }

}
