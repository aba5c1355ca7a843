/*
 * Shows a timed scan over the installed non-system apps, then leads on to the app task screen.
 * onCreate fills the static listInstalled through initListInstalledApps and reads the trusted list
 * to set SizeIgnoreApps. Only then does it call scanningAnimations, which reads both values. A
 * background thread steps through the list, posting each app's index, package name and icon to the
 * UI every 850 ms, then calls afterScanCompleteAnim on the UI thread. That method chains view
 * animations through their end callbacks; the last step turns the background red and makes
 * blank_circle open the next activity.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.AppTaskActivity;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.AppTaskModel;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Models.ListInstalledAppModel;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.TinyDB.SharedPreference;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AntiVirusMainActivity extends AppCompatActivity {

    /**
     * getTotalInstalled is the number of steps the scan takes. SizeIgnoreApps is the size of the
     * trusted list and stays 0 when that list is null.
     */
    int getTotalInstalled, SizeIgnoreApps;
    /**
     * Index of the app on show; the scan thread writes it and the UI runnables it posts read it.
     */
    int sizeInstalledApps;
    TextView pkg_name, total_risk_appTV, tab_here_tv, total_threat_apps;
    ImageView cooler_circuit, cooler_cpuboard, blank_circle, cooler_thermometer, scanning_done, app_icon, riskAppImg;
    LinearLayout main_div;
    RelativeLayout lay1, lay2, cooler_move_lay, lay3_m;
    TextView cooler_txtv;
    /**
     * mainthread only creates and starts innerthread1, which runs the actual loop.
     */
    Thread innerthread1, mainthread;
    private Context context;
    ArrayList<AppTaskModel> listTrusted;
    SharedPreference sharedPreference;
    /**
     * Static, so one list is shared by all instances and replaced in each onCreate.
     * requestedPermissions is scratch storage, overwritten for each package in
     * initListInstalledApps.
     */
    private static ArrayList<ListInstalledAppModel> listInstalled;
    private static String[] requestedPermissions = null;
    /*facebook ads begins*/
    private NativeAdLayout nativeAdLayout;
    private RelativeLayout bannerAdLay;
    private LinearLayout adContainer;
    private RelativeLayout dummyBannerContainer;
    /*end of facebook ads*/
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.antivirus_main);

        context = this;
        cooler_circuit =  findViewById(R.id.cooler_circuit);
        cooler_cpuboard =  findViewById(R.id.cooler_cpuboard);
        cooler_thermometer =  findViewById(R.id.cooler_thermometer);
        cooler_txtv =  findViewById(R.id.cooler_txtv);
        lay1 =findViewById(R.id.coolerLay1);
        lay2 =findViewById(R.id.coolerLay2);
        lay3_m =  findViewById(R.id.cooler_lay_mainAnim);
        cooler_move_lay =  findViewById(R.id.cooler_move_lay);
        main_div =  findViewById(R.id.main_div);
        scanning_done =  findViewById(R.id.scanning_done);
        total_risk_appTV =  findViewById(R.id.riskApps);
        pkg_name =  findViewById(R.id.pkg_name);
        app_icon =  findViewById(R.id.app_icon);
        blank_circle =  findViewById(R.id.scanning_done_blank);
        total_threat_apps =  findViewById(R.id.total_risk_apps_tv);
        riskAppImg =  findViewById(R.id.riskAppsimg);
        tab_here_tv =  findViewById(R.id.tab_here);

        // The list must be filled before scanningAnimations reads its size, which is why
        // initListInstalledApps runs first below.
        listInstalled = new ArrayList<ListInstalledAppModel>();

        /*facebook ads begins*/
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        bannerAdLay = findViewById(R.id.bannerAdLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);

        // The banner area is shown only when Utils reports a network connection; otherwise GONE
        // collapses it so it takes no space.
        if (Utils.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utils.showFbNativeBanner(context, dummyBannerContainer, nativeAdLayout);
        } else {
            bannerAdLay.setVisibility(View.GONE);
        }
        /*end of facebook ads*/

        interstitialAd = Utils.forInterstitialShow(context);

        // Runs synchronously on the main thread and loads a label and icon for every kept package
        // before the scan starts.
        initListInstalledApps(getApplicationContext(), listInstalled);

        animation_show();
        listTrusted = new ArrayList<>();
        sharedPreference = new SharedPreference();
        // getFavorites may return null, hence the check below. The list's size is subtracted from
        // the number of scan steps.
        listTrusted = sharedPreference.getFavorites(getApplicationContext());

        if (listTrusted != null) {
            SizeIgnoreApps = listTrusted.size();
        }

        scanningAnimations();
    }

    void animation_show() {

        Animation move_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cooler_top_down);
        Animation cooler_temp_txt = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cooler_temp_txt);

        // Starts the top-down movement on cooler_move_lay; afterScanCompleteAnim clears it when
        // the scan ends.
        cooler_move_lay.startAnimation(move_down);

        move_down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        cooler_temp_txt.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    public void scanningAnimations() {
        // The loop runs off the UI thread so its 850 ms sleeps do not block it. Every view change
        // goes back through the handler or runOnUiThread.
        mainthread = new Thread(new Runnable() {
            @Override
            public void run() {

                innerthread1 = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Example: 10 listed apps and 3 trusted give 7 steps, indices 0 to 6,
                        // about 6 s in all. If the trusted list is larger than the list, the count
                        // is negative and the loop does not run.
                        getTotalInstalled = listInstalled.size() - SizeIgnoreApps;

                        for (int i = 0; i <= getTotalInstalled - 1; i++) {

                            sizeInstalledApps = i;

                            // The runnable reads sizeInstalledApps when it runs, not the value i
                            // had when it was posted.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    // handler already posts to the main looper, so runOnUiThread
                                    // runs this body at once.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The counter shows the zero-based index, so the first
                                            // app shows 0.
                                            total_risk_appTV.setText(String.valueOf(sizeInstalledApps));
                                            pkg_name.setText(listInstalled.get(sizeInstalledApps).getPkgName());
                                            app_icon.setImageDrawable(listInstalled.get(sizeInstalledApps).getIcon());

                                        }
                                    });

                                }
                            });

                            try {

                                Thread.sleep(850);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }

                        // Reached only after the loop ends, so the completion animation starts
                        // once per scan.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                afterScanCompleteAnim();

                            }
                        });

                    }
                });
                innerthread1.start();
            }
        });

        mainthread.start();
    }

    /**
     * Created when the activity is constructed, which binds it to the main thread's looper.
     */
    private Handler handler = new Handler();

    /**
     * Must run on the UI thread; the scan calls it through runOnUiThread.
     */
    public void afterScanCompleteAnim() {

        Animation fade_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein_sec);
        Animation to_middle = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.to_middle);
        final Animation from_middle = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_middle);

        lay1.setVisibility(View.INVISIBLE);
        lay2.setVisibility(View.INVISIBLE);
        lay3_m.setVisibility(View.INVISIBLE);

        app_icon.setVisibility(View.GONE);
        pkg_name.setVisibility(View.GONE);
        scanning_done.setVisibility(View.VISIBLE);

        // Each end callback starts the next step: fade_in, then to_middle on the same icon, then
        // from_middle on blank_circle.
        scanning_done.startAnimation(fade_in);
        cooler_txtv.setText(getString(R.string.analysingDone));
        // Stops the movement started in animation_show.
        cooler_move_lay.clearAnimation();

        fade_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                scanning_done.startAnimation(to_middle);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        to_middle.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The done icon is hidden and made fully transparent so that blank_circle, started
                // next, takes its place.
                scanning_done.setVisibility(View.GONE);
                scanning_done.getAnimation().cancel();
                scanning_done.clearAnimation();
                scanning_done.setAlpha(0);

                blank_circle.setVisibility(View.VISIBLE);

                blank_circle.startAnimation(from_middle);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        from_middle.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                blank_circle.clearAnimation();
                from_middle.cancel();
                // Removing the listener keeps this end callback from running again.
                from_middle.setAnimationListener(null);

                total_threat_apps.setVisibility(View.VISIBLE);
                // The subtraction happens before the join with the string, so 8 steps gives "7 "
                // followed by the resource text.
                total_threat_apps.setText(getTotalInstalled - 1 + " " + getString(R.string.heavyAppsFound));

                tab_here_tv.setText("TAB HERE");

                // fade_in is reused. The listener set next replaces the one that started
                // to_middle, so this fade now ends in the red background instead.
                tab_here_tv.startAnimation(fade_in);
                fade_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        main_div.setBackgroundColor(getResources().getColor(R.color.redColor));

                        main_div.startAnimation(fade_in);
                        main_div.clearAnimation();

                        // Taps only work once the whole chain has finished, because the listener
                        // is attached here.
                        blank_circle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Checks the ad held in Utils, not this activity's interstitialAd
                                // field. With a loaded ad it goes through InterstitialAdsActivity,
                                // passing 2 under Utils.SaveStateOfReturnActivity; otherwise it
                                // opens AppTaskActivity directly. finish() in both branches takes
                                // this screen off the back stack.
                                if (Utils.interstitialAd != null && Utils.interstitialAd.isAdLoaded()){
                                    Intent intent = new Intent(context, InterstitialAdsActivity.class);
                                    intent.putExtra(Utils.SaveStateOfReturnActivity, 2);
                                    startActivity(intent);
                                    finish();
                                }else{
                                    Intent intent = new Intent(getApplicationContext(), AppTaskActivity.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        });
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

    /*********get list of installed applications into arraylist*****************/
    public static void initListInstalledApps(Context mContext, ArrayList<ListInstalledAppModel> listInstalled) {

        // Appends one model per kept package to the given list, in the order PackageManager
        // returns them, without clearing the list first.
        final PackageManager pm = mContext.getPackageManager();

        List<ApplicationInfo> applications;

        applications = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : applications) {

            ListInstalledAppModel listAppModel = new ListInstalledAppModel();

            try {
                // GET_META_DATA does not include permissions, so each package is looked up again
                // with GET_PERMISSIONS.
                PackageInfo packInfo = pm.getPackageInfo(packageInfo.packageName, PackageManager.GET_PERMISSIONS);
                requestedPermissions = packInfo.requestedPermissions;

                // System apps, the framework and this app itself are skipped
                if (requestedPermissions == null) {
                    // Packages that request no permissions are skipped as well.
                    continue;
                } else if (packInfo.packageName.equals("android")) {
                    continue;
                } else if ((packInfo.applicationInfo != null && (packInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                    continue;
                } else if ((packInfo.packageName).equals("com.velrario.superspeed.cleaner.cpucooler.maxbooster")){
                    continue;
                }
                else {

                    if (requestedPermissions != null) {

                        listAppModel.setPkgName(packageInfo.packageName);
                        CharSequence appName = packageInfo.loadLabel(mContext.getPackageManager());
                        listAppModel.setAppName(appName.toString());
                        // Only the number of requested permissions is stored, not their names.
                        listAppModel.setPermissionsTotal(requestedPermissions.length);
                        Drawable icon = packageInfo.loadIcon(mContext.getPackageManager());
                        listAppModel.setIcon(icon);
                    }
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The add sits outside the try, so it runs for every package not skipped by continue.
            listInstalled.add(listAppModel);
        }
    }



}
