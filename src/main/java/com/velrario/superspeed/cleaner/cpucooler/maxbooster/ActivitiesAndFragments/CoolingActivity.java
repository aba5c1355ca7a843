/*
 * Runs a timed CPU-cooling animation and then sends the user on to a results or ad screen.
 * onCreate fades in the fan; when the fade ends it starts the spin, the background color fade and
 * the particles, and launches a worker thread that paces the countdown. The worker then hands back
 * to the UI thread to zoom the fan out and call afterCoolingCompleteAnim. That method chains the
 * checkmark, slide-up and card animations, ending in imgStarAnim, and schedules navigation four
 * seconds after the checkmark bounce ends. The static temperature and completion flag are written
 * from the worker thread.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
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
import com.plattysoft.leonids.ParticleSystem;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.AppTaskActivity;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Adds;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.CardViewPreferences;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

/**
 * Each stage is started from the end callback of the previous animation, so the order of the
 * listeners below is the order of the screen.
 */
public class CoolingActivity extends AppCompatActivity {

    ImageView fan_img, complete_mark;


    /**
     * Copied from HomeFragment.temp in onCreate; the countdown thread reads HomeFragment.temp
     * again instead of this field.
     */
    float temperature;

    /**
     * Public static and overwritten on every countdown step by the worker thread, so it holds the
     * last whole degree reached.
     */
    public static float finalTemperature;
    TextView complete_mark_txt, total_cool;
    ParticleSystem particleSystem;
    /**
     * Bound to the UI thread because the activity creates it there; the worker thread posts to it.
     */
    Handler handler = new Handler();

    Animation zoom_out,shake_anim,bounce_anim,bottom_top_complete_anim,bottomTopAnim;

    Toolbar toolbar;
    LinearLayout bottomTopLay;
    RelativeLayout fan_div, main_div,overlayMainDiv,cardViewLay;
    /**
     * Static, so once set to true it stays true across later instances of this activity in the
     * same process; nothing here resets it to false.
     */
    public static boolean FLAG_COOLING_COMPLETE = false;
    Context context;

    CardView smartChargeCard,lockScreenCard,manageAppCard,boostCard;
    Button smartChargeBtn,screenLockBtn,boostBtn,manageAppBtn;

    private LinearLayout adContainer;
    private RelativeLayout bannerAdLay;
    private NativeAdLayout nativeAdLayout;
    private InterstitialAd interstitialAd ;
    private RelativeLayout dummyBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooling);
        context = CoolingActivity.this;
        toolbar = findViewById(R.id.boost_toolbar);
         toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        bottomTopLay = findViewById(R.id.bottomTopLay);
        cardViewLay = findViewById(R.id.cardView_lay);
        overlayMainDiv = findViewById(R.id.overlaymain_div);
        fan_div = findViewById(R.id.fan_div);
        main_div = findViewById(R.id.main_div);

        fan_img = findViewById(R.id.fan_img);
        complete_mark = findViewById(R.id.complete_mark);
        complete_mark_txt = findViewById(R.id.cool_complete_txt);
        total_cool = findViewById(R.id.total_killed_process);

        // Leonids pool of at most 50 particles using the cool2 drawable, each living 11000 ms,
        // longer than the 10 s color fade.
        particleSystem = new ParticleSystem(CoolingActivity.this, 50, R.drawable.cool2, 11000);

         temperature = HomeFragment.temp;

        final Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_sec);
        fan_div.setVisibility(View.VISIBLE);
        // The listener set on anim further down drives the rest of the cooling sequence, so the
        // fan only spins after this fade finishes.
        fan_div.startAnimation(anim);
        final Animation rotate_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
        zoom_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fan_zoom_out);
        shake_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
        bounce_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_activity);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fan_zoom_out);
        bottom_top_complete_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomtop_comlete);
        bottomTopAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomtop);

        //ads
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        bannerAdLay = findViewById(R.id.bannerAdLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);
        // With no network the banner area is hidden entirely rather than left empty.
        if (Utils.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utils.showFbNativeBanner(context,dummyBannerContainer,nativeAdLayout);
        }else {
            bannerAdLay.setVisibility(View.GONE);
        }
        interstitialAd = Utils.forInterstitialShow(context);

        smartChargeCard = findViewById(R.id.smart_charge_card);
        lockScreenCard = findViewById(R.id.screen_lock_card);
        manageAppCard = findViewById(R.id.manage_app_card);
        boostCard = findViewById(R.id.boost_card);
        smartChargeBtn = findViewById(R.id.enable_smart_charg_btn);
        screenLockBtn = findViewById(R.id.enable_screen_lock_btn);
        boostBtn = findViewById(R.id.boost_btn);
        manageAppBtn = findViewById(R.id.manage_app_btn);

        // Receives the lock screen and smart charge cards, the two cards whose buttons hide them
        // below.
        CardViewPreferences.getCardPreference(getApplicationContext(), lockScreenCard, smartChargeCard);


        manageAppBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AppTaskActivity.class);
                startActivity(intent);
            }
        });

        smartChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity.smartCharge();
                // Hidden after enabling so the same offer is not shown again on this screen.
                smartChargeCard.setVisibility(View.GONE);
            }
        });

        screenLockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity.screenLock(getApplicationContext());
                lockScreenCard.setVisibility(View.GONE);

            }
        });
        boostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), BoostActivity.class);
                startActivity(intent);
            }
        });

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Keeps the fan at its final rotated state if the rotation ends before the
                // countdown does.
                rotate_anim.setFillAfter(true);
                fan_img.startAnimation(rotate_anim);
                // Animates main_div from red to dark yellow through ArgbEvaluator, so intermediate
                // frames blend the two colors channel by channel.
                ObjectAnimator colorFade = ObjectAnimator.ofObject(main_div, "backgroundColor", new ArgbEvaluator(),
                        getApplicationContext().getResources().getColor(R.color.redColor), getApplicationContext().getResources().getColor(R.color.darkYellow));
                colorFade.setDuration(10000);
                colorFade.setStartDelay(300);

                colorFade.start();

                // Particles start nearly still (speed 0 to 0.1, angle 0) and accelerate at 90
                // degrees, so they drift downward; four are emitted per second from the top-left
                // anchor view.
                particleSystem.setSpeedModuleAndAngleRange(0f, 0.1f, 0, 0)
                        .setRotationSpeed(144)
                        .setAcceleration(0.000017f, 90)
                        .emit(findViewById(R.id.emiter_top_left), 4);

                Thread t = new Thread() {
                    public void run() {
                        // count the temperature down by 5 degrees, one step every 2.7 seconds
                        float temp = HomeFragment.temp;
                        // Truncation sets the step count. For temp 42.6, count starts at 42 and
                        // the loop runs while count >= 37.6, giving 42 to 38, five steps or 13.5
                        // s. For temp 40.0 it runs 40 to 35, six steps or 16.2 s.
                        int count = (int)temp;
                        while (count >= temp -5) {
                            finalTemperature = count;
                            // The posted Runnable is empty, so each step changes no view.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                            try {
                                // This sleep alone sets the pace of the cooling phase. An
                                // interrupt is only logged, and the loop goes on to the next step.
                                Thread.sleep(2700);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            count--;
                        }
                        // Set before the UI work is queued, so the flag is already true while the
                        // fan is still zooming out.
                        FLAG_COOLING_COMPLETE = true;
                        // View calls must run on the UI thread, so the end of the countdown is
                        // handed back through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Stops emission; particles already on screen finish their own
                                // lifetime.
                                particleSystem.cancel();
                                fan_img.clearAnimation();
                                fan_img.startAnimation(zoom_out);

                                // Set in the same UI-thread task that started zoom_out, so it is
                                // attached before the animation can end.
                                zoom_out.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // Swaps the cooling view for the overlay that hosts the
                                        // completion animations.
                                        main_div.setVisibility(View.GONE);
                                        overlayMainDiv.setVisibility(View.VISIBLE);
                                        afterCoolingCompleteAnim();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                            }
                        });
                    }
                };
                t.start();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    /**
     * Runs the bounce and shake together. The end of the bounce starts the slide-up and the
     * navigation timer. The end of the slide-up reveals the cards, so the 4000 ms delay and the
     * card stagger overlap.
     */
    public void afterCoolingCompleteAnim() {
        complete_mark.setVisibility(View.VISIBLE);
        complete_mark.startAnimation(bounce_anim);
        complete_mark_txt.setText(getString(R.string.YourCPUisCoolDown));
        complete_mark_txt.setVisibility(View.VISIBLE);
        complete_mark_txt.startAnimation(shake_anim);

        bounce_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                complete_mark_txt.setVisibility(View.GONE);
                // The checkmark moves away only after it has finished bouncing in; this
                // animation's own listener is set at the end of this method.
                complete_mark.startAnimation(bottom_top_complete_anim);
                bottomTopLay.setVisibility(View.VISIBLE);
                bottomTopLay.startAnimation(bottomTopAnim);
                // This new Handler is made on the UI thread inside the animation callback, so the
                // delayed Runnable runs there as well.
                new Handler().postDelayed(new Runnable() {
                    public void run(){
                        // A screen left with Back or the toolbar before the delay opens nothing.
                        if (isFinishing()) return;
                        // Checks the shared Utils.interstitialAd, not the interstitialAd field set
                        // in onCreate.
                        if(Utils.interstitialAd != null && Utils.interstitialAd.isAdLoaded()){
                            Intent intent = new Intent(context, InterstitialAdsActivity.class);
                            // Tells the ad screen to return with the value 1 stored under
                            // Utils.SaveStateOfReturnActivity once it closes.
                            intent.putExtra(Utils.SaveStateOfReturnActivity,1);
                            startActivity(intent);
                            // Finishing on both branches removes this screen from the back stack,
                            // so Back does not replay the cooling.
                            finish();
                        }else {
                            Intent intent = new Intent(context,CompletedActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }

                },4000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Attached after the bounce starts but before that bounce can end and start this
        // animation, so the card reveal always fires.
        bottom_top_complete_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cardViewLay.setVisibility(View.VISIBLE);
                total_cool.setText(getString(R.string.CpuCooled));

                imgStarAnim();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Slides the four cards in from the left one after another. The start offset grows by 500 ms
     * per card: smart charge 500, manage app 1000, boost 1500, screen lock 2000.
     */
    private void imgStarAnim() {
        int[] cardArray = {R.id.smart_charge_card, R.id.manage_app_card, R.id.boost_card, R.id.screen_lock_card};
        int i = 1;
        for (int card : cardArray) {
            CardView cardView;
            // i starts at 1, so even the first card waits 500 ms.
            int animoff = 500 * i;
            Animation backLeftToCenter = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_center);
            backLeftToCenter.setStartOffset(animoff);
            // The view is looked up through the counter as cardArray[i - 1], which matches the
            // element in card on each pass.
            cardView = (CardView) findViewById(cardArray[i - 1]);
            cardView.startAnimation(backLeftToCenter);
            i++;
        }
        // Called right after the card animations are queued, so it does not wait for them to
        // finish.
        Adds.insertionAd(getApplicationContext());
    }
}
