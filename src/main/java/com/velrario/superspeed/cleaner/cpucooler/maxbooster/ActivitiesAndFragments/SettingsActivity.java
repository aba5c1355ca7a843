/*
 * Shows six on/off settings, each a row plus a switch backed by one boolean in the
 * Constant.MAIN_DB_PREFERENCE preferences file. onCreate opens that file, sets each switch from
 * its stored value, and wires each row's click to a toggle that flips both the stored value and
 * the switch. It also shows a native banner ad only when a network is connected, and prepares an
 * interstitial ad. The preferences handle and the switches are static so the static screenLock and
 * smartCharge toggles can reach them, so onCreate must have run before either is called.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Constant.Constant;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ReceiversAndServices.ScreenOnOffService;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

public class SettingsActivity extends AppCompatActivity {
    RelativeLayout screen_lock_boost,show_result,scan_memory_cache,auto_clean_cache,screen_lock,smart_charge;
    /**
     * Static so the static toggles can update them; each holds the view bound by the most recent
     * onCreate.
     */
    public static SwitchCompat screen_lock_boost_switch, show_result_switch, scan_memory_cache_switch, auto_clean_cache_switch,screen_lock_switch,smart_charge_switch;
    /**
     * Assigned in onCreate. Every toggle reads and writes through it, and in the static toggles an
     * unset handle throws a NullPointerException that is caught and printed.
     */
    public static SharedPreferences mainDb;
    private Context context;
    private LinearLayout adContainer;
    private InterstitialAd interstitialAd;
    private NativeAdLayout nativeAdContainer, nativeAdLayout;
    private RelativeLayout dummyBannerContainer, nativeContainerLay,
            nativeDummyContainer, bannerAdLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        Toolbar toolbar = (Toolbar) findViewById(R.id.settings_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        setTitle("Settings");
        context = this;
        try {
            // The navigation icon simply finishes this screen, returning to whatever started it.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }catch (NullPointerException e){ e.printStackTrace(); }catch (Exception e){ e.printStackTrace(); }

        mainDb = getSharedPreferences(Constant.MAIN_DB_PREFERENCE, Context.MODE_PRIVATE);

        screen_lock_boost = (RelativeLayout) findViewById(R.id.screenlock_boost_div);
        show_result = (RelativeLayout) findViewById(R.id.show_result_div);
        scan_memory_cache = (RelativeLayout) findViewById(R.id.scan_cache_div);
        auto_clean_cache = (RelativeLayout) findViewById(R.id.auto_clean_cache_div);
        screen_lock = (RelativeLayout) findViewById(R.id.screen_lock_Div);
        smart_charge = (RelativeLayout) findViewById(R.id.smart_charge_div);

        screen_lock_boost_switch=(SwitchCompat)findViewById(R.id.screenlock_boost_Switch);
        show_result_switch = (SwitchCompat)findViewById(R.id.show_result_switch);
        scan_memory_cache_switch= (SwitchCompat)findViewById(R.id.scan_cache_Switch);
        auto_clean_cache_switch =(SwitchCompat)findViewById(R.id.auto_clean_cache_Switch);
        screen_lock_switch =(SwitchCompat)findViewById(R.id.screen_lock_switch);
        smart_charge_switch =(SwitchCompat)findViewById(R.id.smart_charge_switch);

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        bannerAdLay = findViewById(R.id.bannerAdLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);
        // With no connection the whole banner area is hidden and no native ad is requested.
        if (Utils.isNetworkConnected(context))
        {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utils.showFbNativeBanner(context, dummyBannerContainer, nativeAdLayout);
        } else {
            bannerAdLay.setVisibility(View.GONE);
        }
        interstitialAd = Utils.forInterstitialShow(context);

        // Defaults here match the ones in the toggle methods: the first four settings default on,
        // while screen lock and smart charge default off. So an unset key shows the same state the
        // first tap flips from.
        if(mainDb.getBoolean(Constant.SCREEN_LOCK_BOOST, true)) {
            screen_lock_boost_switch.setChecked(true);
        } else {
            screen_lock_boost_switch.setChecked(false);
        }
        screen_lock_boost.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                getScreenLockBoost();
            }
        });

        if(mainDb.getBoolean(Constant.SHOW_RESULT_BOOST, true)) {
            show_result_switch.setChecked(true);
        } else {
            show_result_switch.setChecked(false);
        }
        show_result.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                showResult();
            }
        });

        if(mainDb.getBoolean(Constant.SCAN_MEMORY_CACHE, true)) {
            scan_memory_cache_switch.setChecked(true);
        } else {
            scan_memory_cache_switch.setChecked(false);
        }
        scan_memory_cache.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                scanMemoryCache();
            }
        });

        if(mainDb.getBoolean(Constant.AUTO_CLEAN_CACHE, true)) {
            auto_clean_cache_switch.setChecked(true);
        } else {
            auto_clean_cache_switch.setChecked(false);
        }
        auto_clean_cache.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                autoCleanCache();
            }
        });

        if(mainDb.getBoolean(Constant.ENABLE_SCREEN_LOCK, false)) {
            screen_lock_switch.setChecked(true);
        } else {
            screen_lock_switch.setChecked(false);
        }
        screen_lock.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                screenLock(getApplicationContext());
            }
        });

        if(mainDb.getBoolean(Constant.ENABLE_SMART_CHARGE, false)) {
            smart_charge_switch.setChecked(true);
        } else {
            smart_charge_switch.setChecked(false);
        }
        smart_charge.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                smartCharge();
            }
        });
    }

    //Functions of Preference Control
    public void getScreenLockBoost()
    {
        // Reads the stored value with the same default as onCreate and writes its opposite. For
        // example, on a fresh install the key is unset and reads true, so the first tap stores
        // false and unchecks the switch. commit writes synchronously, so the new value is saved
        // before the click handler returns.
        if(mainDb.getBoolean(Constant.SCREEN_LOCK_BOOST, true))
        {
            screen_lock_boost_switch.setChecked(false);
            mainDb.edit().putBoolean(Constant.SCREEN_LOCK_BOOST, false).commit();
        }
        else
        {
            screen_lock_boost_switch.setChecked(true);
            mainDb.edit().putBoolean(Constant.SCREEN_LOCK_BOOST, true).commit();
        }
    }

    /**
     * Same flip as getScreenLockBoost, applied to SHOW_RESULT_BOOST with default true.
     */
    public void showResult()
    {
        if(mainDb.getBoolean(Constant.SHOW_RESULT_BOOST, true))
        {
            show_result_switch.setChecked(false);
            mainDb.edit().putBoolean(Constant.SHOW_RESULT_BOOST, false).commit();
        }
        else
        {
            show_result_switch.setChecked(true);
            mainDb.edit().putBoolean(Constant.SHOW_RESULT_BOOST, true).commit();
        }
    }

    /**
     * Same flip as getScreenLockBoost, applied to SCAN_MEMORY_CACHE with default true.
     */
    public void scanMemoryCache()
    {
        if(mainDb.getBoolean(Constant.SCAN_MEMORY_CACHE, true))
        {
            scan_memory_cache_switch.setChecked(false);
            mainDb.edit().putBoolean(Constant.SCAN_MEMORY_CACHE, false).commit();
        }
        else
        {
            scan_memory_cache_switch.setChecked(true);
            mainDb.edit().putBoolean(Constant.SCAN_MEMORY_CACHE, true).commit();
        }
    }

    /**
     * Same flip as getScreenLockBoost, applied to AUTO_CLEAN_CACHE with default true.
     */
    public void autoCleanCache()
    {
        if(mainDb.getBoolean(Constant.AUTO_CLEAN_CACHE, true))
        {
            auto_clean_cache_switch.setChecked(false);
            mainDb.edit().putBoolean(Constant.AUTO_CLEAN_CACHE, false).commit();
        }
        else
        {
            auto_clean_cache_switch.setChecked(true);
            mainDb.edit().putBoolean(Constant.AUTO_CLEAN_CACHE, true).commit();
        }
    }

    /**
     * Static and context-taking so it can run with the application context. Order is preference
     * write, then service start or stop, then switch, so the result cards' buttons, which run with
     * no Settings screen and so no switch, still save and start. A caught exception partway leaves
     * the earlier steps done.
     */
    public static void screenLock(Context context)
    {
        try{
        if(mainDb.getBoolean(Constant.ENABLE_SCREEN_LOCK, false))
        {
            mainDb.edit().putBoolean(Constant.ENABLE_SCREEN_LOCK, false).commit();
            context.stopService(new Intent(context, ScreenOnOffService.class));
            screen_lock_switch.setChecked(false);
        }
        else
        {
            mainDb.edit().putBoolean(Constant.ENABLE_SCREEN_LOCK, true).commit();
            // MainActivity also starts this same service in its onCreate, without reading this
            // key.
            context.startService((new Intent(context, ScreenOnOffService.class)));
            screen_lock_switch.setChecked(true);
        }
        }catch (NullPointerException e){ e.printStackTrace(); }catch (Exception e){ e.printStackTrace(); }
    }

    /**
     * Static like screenLock, but it takes no context because it touches only the preference and
     * the switch. The preference is written first; if the switch was never bound, setChecked
     * throws a NullPointerException that is caught, so the stored value still flips.
     */
    public static void smartCharge()
    {
        try{
            if(mainDb.getBoolean(Constant.ENABLE_SMART_CHARGE, false))
        {
            mainDb.edit().putBoolean(Constant.ENABLE_SMART_CHARGE, false).commit();
            smart_charge_switch.setChecked(false);
        }
        else
        {
            mainDb.edit().putBoolean(Constant.ENABLE_SMART_CHARGE, true).commit();
            smart_charge_switch.setChecked(true);
        }
        }catch (NullPointerException e){ e.printStackTrace(); }catch (Exception e){ e.printStackTrace(); }
    }
}
