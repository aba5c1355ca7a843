/*
 * Plays a timed cache-cleaning animation, then shows a result panel with follow-up action cards.
 * onCreate starts the icon animations, and a background thread then cycles app icons from the
 * installed-app list every 1.8 seconds, posting each change to the main thread. When the loop
 * ends, a UI-thread block stops every animation and drops an overlay. The overlay's end starts the
 * tick bounce, the bounce's end (wired in bottomTopDiv) slides the bottom panel up, and that
 * slide's end shows the cleaned-size text and staggers the cards in imgStarAnim. Each stage's
 * listener is registered in the same UI-thread step that starts its animation, so no end callback
 * is lost.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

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
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.AppTaskActivity;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Models.ListInstalledAppModel;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Adds;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.CardViewPreferences;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import java.util.ArrayList;

public class SystemCacheActivity extends AppCompatActivity {


    Toolbar toolbar;
    ArrayList<ListInstalledAppModel> listInstalled;

    RelativeLayout mainDiv, cardView_lay, overlayTop, overlaymain_div;

    Button smartChargeBtn, screenLockBtn, boostBtn, manageAppBtn;
    private ImageView first_left, first_right, second_left, second_right, third_left, third_right, app_icon_left, app_icon_right, complete_mark;
    TextView cache_clean_msg;
    CardView smartChargeCard, lockScreenCard, manageAppCard, boostCard;
    Animation bounce_anim, bottom_top_anim, bottom_top_complete_anim;
    /**
     * The Handler is created during field initialisation, which runs on the main thread, so the
     * no-argument constructor binds it to the main looper. The background loop posts its icon
     * updates through it.
     */
    Handler mainHandler = new Handler();
    /**
     * main_thread only creates and starts innerThread. The icon loop and the final hand-off to the
     * UI thread run on innerThread.
     */
    Thread main_thread, innerThread;
    LinearLayout layout_bottomTop;


    private Context context;
    private RelativeLayout bannerAdLay, dummyBannerContainer;
    private NativeAdLayout nativeAdLayout;
    private InterstitialAd interstitialAd;
    private LinearLayout adContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_cache);
        context = SystemCacheActivity.this;

        listInstalled = new ArrayList<>();


        toolbar = findViewById(R.id.cache_clean_toolbar);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the back button press here
                finish(); // Go back to the previous activity
            }
        });


        // The list is passed to AntiVirusMainActivity.initListInstalledApps while still empty. The
        // icon loop later reads it by index, so its size sets how long the cleaning animation
        // lasts.
        AntiVirusMainActivity.initListInstalledApps(getApplicationContext(), listInstalled);

        mainDiv = findViewById(R.id.main_div);
        overlaymain_div = findViewById(R.id.overlaymain_div);
        overlayTop = findViewById(R.id.overlayTop);
        layout_bottomTop = findViewById(R.id.bottomTopLay);


        // text shown below the icons when cleaning is complete
        cache_clean_msg = findViewById(R.id.total_cache_cleaned);


        // animation
        Animation top_left_to_center = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_left_to_center);
        Animation top_right_to_center = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.top_right_to_center);
        Animation center_to_bottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.center_to_bottom);
        Animation second_right_to_center = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.second_right_to_bottom);
        Animation second_left_to_center = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.second_left_to_bottom);
        Animation third_left_to_bottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.third_left_to_bottom);
        Animation pulse_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pulse);
        Animation left_to_bootom_app = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_bootom_app);
        Animation right_to_bottom_app = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.right_to_bottom_app);
        // overlay top animation before the complete tick
        Animation top_to_bottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.topbottom);
        // bounce anim
        bounce_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_activity);

        // bounce_anim and the two bottom-to-top animations are fields, not locals, because
        // bottomTopDiv attaches listeners to them and starts them outside onCreate.
        bottom_top_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomtop);
        bottom_top_complete_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottomtop_comlete);

        interstitialAd = Utils.forInterstitialShow(context);
        // main div start animation


        mainDiv.startAnimation(pulse_anim);


        // top  and bottom anim
        first_left = findViewById(R.id.first_left);
        second_left = findViewById(R.id.second_left);
        third_left = findViewById(R.id.third_left);

        first_left.startAnimation(top_left_to_center);


        first_right = findViewById(R.id.first_right);
        second_right = findViewById(R.id.second_right);
        third_right = findViewById(R.id.third_right);


        complete_mark = findViewById(R.id.complete_mark);


        first_right.startAnimation(top_right_to_center);
        // animation
        second_left.startAnimation(second_left_to_center);
        third_left.startAnimation(third_left_to_bottom);
        second_right.startAnimation(second_right_to_center);
        third_right.startAnimation(center_to_bottom);

        app_icon_left = findViewById(R.id.app_icon_left);
        app_icon_right = findViewById(R.id.app_icon_right);


        cardView_lay = findViewById(R.id.cardView_lay);


        smartChargeCard = findViewById(R.id.smart_charge_card);
        lockScreenCard = findViewById(R.id.screen_lock_card);
        manageAppCard = findViewById(R.id.manage_app_card);
        boostCard = findViewById(R.id.boost_card);


        smartChargeBtn = findViewById(R.id.enable_smart_charg_btn);
        screenLockBtn = findViewById(R.id.enable_screen_lock_btn);
        boostBtn = findViewById(R.id.boost_btn);
        manageAppBtn = findViewById(R.id.manage_app_btn);


        // get status of card visibility

        CardViewPreferences.getCardPreference(getApplicationContext(), lockScreenCard, smartChargeCard);


        // manage app button event
        // when manage app btn clicked then it will goes to task description

        manageAppBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No finish call follows, so this result screen stays in the back stack.
                Intent intent = new Intent(getApplicationContext(), AppTaskActivity.class);
                startActivity(intent);
            }
        });


        ///// smart charge  button click event

        // enable smart charge and hide its card
        smartChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setting goes through the static SettingsActivity.smartCharge call, which
                // takes no context, unlike screenLock below. Only this card is then hidden.
                SettingsActivity.smartCharge();
                smartChargeCard.setVisibility(View.GONE);

            }
        });

        // screen lock  enable just simple
        screenLockBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.screenLock(getApplicationContext());
                lockScreenCard.setVisibility(View.GONE);
            }
        });




        boostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(),BoostActivity.class);
                startActivity(intent);
            }
        });


        main_thread = new Thread(new Runnable() {
            @Override
            public void run() {

                innerThread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // The loop runs size/2 + 1 passes. Each pass shows a pair of icons at
                        // indexes i+1 and i+2, then sleeps 1.8 s, so the sequence lasts about
                        // (size/2 + 1) × 1.8 s. With 6 apps, i runs 0..3, the left icon uses
                        // indexes 1..4, the right uses 2..5, and the sequence takes about 7.2 s.
                        // Index 0 is never shown.
                        for (int i = 0; i <= listInstalled.size() / 2; i++) {
                            // The value is copied to a final local because the posted Runnable
                            // runs later and must capture this pass's value, not the changing loop
                            // variable.
                            final int finalI = i;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Sometimes i+1 or i+2 is past the end of the list, for
                                    // example with any list of fewer than three apps. The
                                    // IndexOutOfBoundsException is then caught and printed, the
                                    // rest of this block is skipped, and the loop still sleeps its
                                    // 1.8 s. An empty list gives one such pass.
                                    try {

                                        app_icon_left.setImageDrawable(listInstalled.get(finalI + 1).getIcon());
                                        app_icon_left.startAnimation(left_to_bootom_app);
                                        app_icon_right.setImageDrawable(listInstalled.get(finalI + 2).getIcon());
                                        app_icon_right.startAnimation(right_to_bottom_app);
                                    } catch (IndexOutOfBoundsException ie) {
                                        ie.printStackTrace();
                                    } catch (NullPointerException n) {
                                        n.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });


                            try {
                                // Sleeping on the background thread paces the posts. The same
                                // pause on the main thread would freeze the animations.
                                Thread.sleep(1800);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }



                        // This block is queued on the main thread after the last icon post,
                        // because views and animations must be touched there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                // The overlay drop starts first. The looping animations are then
                                // cleared from their views and cancelled, so nothing keeps
                                // animating behind the overlay.
                                overlayTop.startAnimation(top_to_bottom);
                                overlayTop.setVisibility(View.VISIBLE);
                                mainDiv.clearAnimation();
                                first_left.clearAnimation();
                                second_left.clearAnimation();
                                third_left.clearAnimation();
                                first_right.clearAnimation();

                                second_right.clearAnimation();
                                third_right.clearAnimation();
                                app_icon_right.clearAnimation();
                                app_icon_left.clearAnimation();


                                pulse_anim.cancel();
                                top_left_to_center.cancel();
                                top_right_to_center.cancel();
                                center_to_bottom.cancel();
                                left_to_bootom_app.cancel();
                                right_to_bottom_app.cancel();
                                second_right_to_center.cancel();
                                third_left_to_bottom.cancel();
                                second_left_to_center.cancel();

                                // mainDiv  invisible due to slide bottom to top anim
                                mainDiv.setVisibility(View.GONE);


                                // The listener is attached after startAnimation but in the same
                                // main-thread step, so it is set before the first frame and its
                                // end callback still fires.
                                top_to_bottom.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {


                                        overlayTop.setVisibility(View.GONE);
                                        overlaymain_div.setVisibility(View.VISIBLE);
                                        complete_mark.setVisibility(View.VISIBLE);
                                        complete_mark.startAnimation(bounce_anim);


                                        // bottomTopDiv only attaches a listener to bounce_anim,
                                        // which was just started above. The next stage begins when
                                        // the bounce ends.
                                        bottomTopDiv();

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });


                            }
                        });


                    }
                });

                innerThread.start();

            }
        });

        main_thread.start();


    }


    /**
     * Chains the last two stages. When the bounce ends, the bottom panel and the tick slide up
     * together. When the tick's slide ends, the toolbar, the cleaned-size text and the cards
     * appear. The second listener is attached right after its animation starts, inside the same
     * callback.
     */
    private void bottomTopDiv() {
        bounce_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // start bottom to top anim

                layout_bottomTop.setVisibility(View.VISIBLE);
                layout_bottomTop.startAnimation(bottom_top_anim);
                complete_mark.startAnimation(bottom_top_complete_anim);

                bottom_top_complete_anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The toolbar, which carries the back navigation, is made visible only
                        // here, at the very end of the sequence.
                        toolbar.setVisibility(View.VISIBLE);

                        cache_clean_msg.setVisibility(View.VISIBLE);
                        // The figure comes from the static CacheScanningActivity.packageSize,
                        // formatted by Utils.humanReadableByteCount with true as its second
                        // argument. The newline puts the label on its own line.
                        cache_clean_msg.setText(Utils.humanReadableByteCount(CacheScanningActivity.packageSize, true) + "\nCache Cleaned");

                        cardView_lay.setVisibility(View.VISIBLE);

                        imgStarAnim();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Slides the four cards in one after another, then asks Adds for an interstitial. Each card
     * gets its own freshly loaded animation so that each can carry its own start offset. count
     * runs from 1 to 4, giving offsets of 500, 1000, 1500 and 2000 ms, in the order smart charge,
     * manage app, boost, screen lock.
     */
    private void imgStarAnim() {

        int count = 1;
        int delay = 500;
        int[] cardList = {R.id.smart_charge_card, R.id.manage_app_card, R.id.boost_card, R.id.screen_lock_card};
        for (int cardId : cardList) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.left_to_center);
            animation.setStartOffset((count * delay));
            // cardList[count - 1] is the same id as cardId on every pass, because count starts at
            // 1 and rises by one per card.
            CardView view = findViewById(cardList[count - 1]);
            view.startAnimation(animation);
            count += 1;

        }


        // This runs as soon as the card animations are started, not when they finish, since the
        // offsets only delay them.
        Adds.insertionAd(getApplicationContext());

    }


}
