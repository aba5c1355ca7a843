/*
 * Shows a full-screen charging overlay above the lock screen that reads battery broadcasts and
 * displays the battery level, an estimated time left and a three-stage charge display (fast, full,
 * trickle). onCreate binds the views and builds the battery receiver through batteryLevelUpdater,
 * and onResume and onPause register and unregister it. Each broadcast then drives
 * battery_level_charging, Battery_Lefts and Battery_Update_Main, and at exactly 100 percent also
 * Trickle_Update. The stage logic shares charge_level, bcharging, timer and the stored
 * "trickle_start" flag: a reading of 51..99 percent while charging sets the flag, and at 100
 * percent a per-minute timer counts ten ticks before clearing the flag and showing every stage as
 * finished. The screen closes on a right swipe, on a "kill" extra of 1, or when a call rings or is
 * answered.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Constant.Constant;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LockScreenActivity extends SwipeBackActivity {

    TextView chargetxt, dateText, oncharging_swipetxt;
    /**
     * Set by each battery broadcast. It is true for AC, USB or wireless power, but a wireless
     * report on SDK 16 or lower leaves it unchanged. battery_level_charging reads it from the
     * field, not from a parameter.
     */
    boolean bcharging;
    /**
     * Percent from the last broadcast, or -1 when the level or scale extra is missing. It must be
     * assigned before battery_level_charging runs, because that method reads it from here.
     */
    int charge_level;
    ImageView charge_battery_mask, charge_battery_mask1, charge_battery_mask2, circle_charge1, circle_charge1_1,
            circle_charge2_1, circle_charge3_1, circle_charge2, circle_charge3;
    TextView charge_timeleft, charge_timeleft1, charge_timeleft2, pluggedtxt, charge_fast_txt, charge_full_txt, charge_trickle_txt;
    RelativeLayout smart_charge_main;
    SharedPreferences sharedPreferences;
    /**
     * One timer shared by both 100-percent paths. It is created lazily when null, cancelled and
     * set to null after ten ticks, and cancelled in onDestroy.
     */
    Timer timer;
    LinearLayout on_charging_main_lay;
    BroadcastReceiver batteryChargeReceiver;
    IntentFilter batteryChargeFilter, unpluggedFilter;
    ImageView arrow1;
    /**
     * Last formatted "HHh MMm" estimate. When a broadcast produces no new estimate, such as when
     * charging at 100 percent, the label keeps this earlier text.
     */
    String timeleft_custom = "";
    MyPhoneStateListener phoneListener;
    int size = -1;
    /**
     * Starts at 10*60*1000 = 600000, and each trickle tick lowers it by one.
     */
    int time_trickle_left = 10 * 60 * 1000;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window type and show-when-locked flag are set before the layout is inflated, so the
        // overlay can appear on top of the lock screen.
        getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        setContentView(R.layout.charging_overlay);
        setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        on_charging_main_lay = findViewById(R.id.on_charging_main_lay);
        oncharging_swipetxt = findViewById(R.id.oncharging_swipetxt);
        charge_timeleft1 = findViewById(R.id.oncharge_timeleft1);
        charge_timeleft2 = findViewById(R.id.oncharge_timeleft2);
        charge_timeleft = findViewById(R.id.oncharge_timeleft);
        charge_battery_mask = findViewById(R.id.charge_battery_mask);
        charge_battery_mask1 = findViewById(R.id.charge_battery_mask1);
        charge_battery_mask2 = findViewById(R.id.charge_battery_mask2);
        arrow1 = findViewById(R.id.oncharging_arrow1);
        dateText = findViewById(R.id.onchargeing_date);
        Long currenttime = System.currentTimeMillis();
        // Pattern gives an abbreviated month, two-digit day and four-digit year in the default
        // locale, formatted once when the screen is created and not refreshed afterwards.
        String datetext = new SimpleDateFormat("MMM dd, yyyy").format(currenttime);
        dateText.setText(datetext);
        charge_fast_txt = findViewById(R.id.charge_fast_txt);
        charge_full_txt = findViewById(R.id.charge_full_txt);
        charge_trickle_txt = findViewById(R.id.charge_trickle_txt);

        circle_charge1 = findViewById(R.id.circle_charge1);
        circle_charge2 = findViewById(R.id.circle_charge2);
        circle_charge3 = findViewById(R.id.circle_charge3);
        circle_charge1_1 = findViewById(R.id.circle_charge1_1);
        circle_charge2_1 = findViewById(R.id.circle_charge2_1);
        circle_charge3_1 = findViewById(R.id.circle_charge3_1);

        charge_battery_mask = findViewById(R.id.charge_battery_mask);
        charge_battery_mask1 = findViewById(R.id.charge_battery_mask1);
        charge_battery_mask2 = findViewById(R.id.charge_battery_mask2);
        smart_charge_main = findViewById(R.id.smart_charge_main);
        sharedPreferences = getSharedPreferences(Constant.MAIN_DB_PREFERENCE, Context.MODE_PRIVATE);
        // The key defaults to true, so a missing preference still shows the smart charge panel.
        // This code only ever makes the panel visible and never hides it.
        if (sharedPreferences.getBoolean(Constant.ENABLE_SMART_CHARGE, true)) {
            smart_charge_main.setVisibility(View.VISIBLE);
        }

        // A right swipe on the main layout closes the screen, alongside the left-edge drag set up
        // through setDragEdge.
        on_charging_main_lay.setOnTouchListener(new On_Swipe(this) {
            @Override
            public void onSwipeRight() {
                finish();
            }
        });

        Intent intent = getIntent();
        if (null != intent) {
            // A "kill" extra of 1 calls finish, but the rest of onCreate still runs, because
            // finish only schedules the close and then returns.
            if (intent.hasExtra("kill")) {
                if (getIntent().getExtras().getInt("kill") == 1) {
                    finish();
                }
            }
        }


        Animation animtxt = AnimationUtils.loadAnimation(this, R.anim.cooler_temp_txt);

        batteryChargeFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        unpluggedFilter = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);
        // The arrow image's drawable must be an AnimationDrawable, or this cast throws. Its frame
        // animation runs for the life of the screen.
        AnimationDrawable frameAnimation = (AnimationDrawable) arrow1.getDrawable();
        frameAnimation.start();
        // Only builds the receiver; registration waits for onResume, which always follows
        // onCreate, so the receiver exists by then.
        batteryLevelUpdater();

        phoneListener = new MyPhoneStateListener();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // From Android 12 on, call state needs READ_PHONE_STATE; without it the screen just stays
        // open through a call.
        try {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Unregistering here and registering in onResume keeps exactly one registration while the
        // screen is in the foreground.
        unregisterReceiver(batteryChargeReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the display refreshes on every resume.
        registerReceiver(batteryChargeReceiver, batteryChargeFilter);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // only the home key is reported as consumed; no key is passed on to the default dispatch
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean isConsumed = false;
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_POWER) {
            isConsumed = false;
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            isConsumed = false;
        } else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            isConsumed = true;
        }
        return isConsumed;
    }

    @Override
    public void onDestroy() {
        // Stops any trickle countdown and detaches the call listener so neither outlives the
        // screen.
        if (timer != null) timer.cancel();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }


    private void batteryLevelUpdater() {

        batteryChargeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Level and scale default to -1 so a missing extra can be detected below, and the
                // plugged extra defaults to -1, which matches none of the charger constants and is
                // treated as unplugged.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int isPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                // AC and USB take the same path: show and animate the charging overlay, mark the
                // screen as charging and switch the label to charging wording.
                if (isPlugged == BatteryManager.BATTERY_PLUGGED_AC) {
                    charge_battery_mask2.setVisibility(View.VISIBLE);
                    Battery_Main_Anim_Start();
                    bcharging = true;
                    charge_timeleft.setText("Charging Left");
                } else if (isPlugged == BatteryManager.BATTERY_PLUGGED_USB) {
                    charge_battery_mask2.setVisibility(View.VISIBLE);
                    Battery_Main_Anim_Start();
                    bcharging = true;
                    charge_timeleft.setText("Charging Left");
                } else if (isPlugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                    // Wireless counts only above SDK 16; on older versions this branch changes
                    // nothing, so the previous charging state and label stay.
                    if (android.os.Build.VERSION.SDK_INT > 16) {
                        charge_battery_mask2.setVisibility(View.VISIBLE);
                        Battery_Main_Anim_Start();
                        bcharging = true;
                        charge_timeleft.setText("Charging Left");
                    }
                }
                else {
                    // Unplugged: clears the charging flag, restores the discharge label, stops the
                    // overlay animation and hides the overlay.
                    bcharging = false;
                    charge_timeleft.setText("Time Left");
                    Battery_Main_Anim_Stop();
                    charge_battery_mask2.setVisibility(View.GONE);
                }
                int percent = -1;
                // Percent is level scaled to 0..100 with integer division. For example, level 45
                // on scale 50 gives 4500 / 50 = 90, and a missing level or a scale of 0 leaves -1.
                if (level >= 0 && scale > 0) {
                    percent = (level * 100) / scale;
                }

                charge_level = percent;
                // Order matters: the stage display reads the charge_level and bcharging fields set
                // just above, while the other two calls take the values as arguments.
                battery_level_charging();
                Battery_Lefts(bcharging, percent);
                Battery_Update_Main(percent);
                // Only a reading of exactly 100 reaches Trickle_Update. When the trickle flag is
                // set, battery_level_charging has already added a task to the same timer, so two
                // per-minute tasks then run on it.
                if (percent != 99) {
                    if (percent == 100) {
                        Trickle_Update(bcharging);
                    }
                }


            }
        };
    }


    /**
     * Clears any running animation and attaches a fresh one, which happens on every charging
     * broadcast.
     */
    private void Battery_Main_Anim_Start() {
        Animation Battery_Main_Anim = AnimationUtils.loadAnimation(this, R.anim.battery_widge_main);
        charge_battery_mask2.clearAnimation();
        charge_battery_mask2.setAnimation(Battery_Main_Anim);
    }

    private void Battery_Main_Anim_Stop() {
        AnimationUtils.loadAnimation(this, R.anim.battery_widge_main);
        charge_battery_mask2.clearAnimation();
    }


    /**
     * Picks the battery image by rounding the percent up to the next band of ten. For example, 47
     * uses the 50 image, 91..99 share the 95 image, and -1 falls into the lowest band. Values
     * above 100 match no branch and keep the previous image.
     */
    private void Battery_Update_Main(int level) {
        if (level <= 10) {
            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_10_90deg)); // 10 percentage
        } else if (level <= 20 && level > 10) {
            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_20_90deg)); // 20 percentage
        } else if (level <= 30 && level > 20) {
            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_30_90deg)); // 30 percentage
        } else if (level <= 40 && level > 30) {
            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_40_90deg)); // 40 percentage
        } else if (level <= 50 && level > 40) {
            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_50_90deg)); // 50 percentage
        } else if (level <= 60 && level > 50) {
            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_60_90deg)); // 60 percentage
        } else if (level <= 70 && level > 60) {
            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_70_90deg)); // 70 percentage
        } else if (level <= 80 && level > 70) {
            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_80_90deg)); // 80 percentage
        } else if (level <= 90 && level > 80) {
            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_90_90deg)); // 90 percentage
        } else if (level <= 99 && level > 90) {
            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_95_90deg)); // 95 percentage
        } else if (level == 100) {
            charge_battery_mask1.setBackgroundDrawable(getResources().getDrawable(R.drawable.batt_100_90deg)); // 100 percentage
        }


    }


    /**
     * Builds the time-left text either from the remaining charge, when charging, or from a
     * discharge model, when not charging. It stores the text in Utils.battery_left and
     * timeleft_custom, then shows it in charge_timeleft1.
     */
    public void Battery_Lefts(Boolean charging, int battery_level) {
        double batt_left = 0, net_usage = 0;
        if (charging) {
            if (battery_level <= 99) {
                // Charging estimate is 1.5 minutes per missing percent, rounded to whole minutes.
                // For example, 35 percent gives 65 * 1.5 = 97.5, which rounds to 98 minutes and
                // shows as "01h 38m". At 100 percent nothing is computed and the previous text
                // stays.
                batt_left = (100 - battery_level) * 1.5;
                String battery_level_left_utils = String.format(Locale.US, "%.0f", batt_left);
                int time_left_minutes = Integer.parseInt(battery_level_left_utils);
                if (time_left_minutes >= 60) {
                    int hours = time_left_minutes / 60;
                    int rem_min = time_left_minutes % 60;
                    // A whole number of hours, such as 60 percent giving exactly 60 minutes,
                    // leaves rem_min at 0 and shows "01h 00m".
                    if (rem_min >= 0) {
                        String min_remain_str = String.valueOf(rem_min);
                        String time_hr = String.valueOf(hours);
                        if (time_hr.length() == 1) {
                            time_hr = "0" + time_hr;
                        }
                        if (min_remain_str.length() == 1) {
                            min_remain_str = "0" + min_remain_str;
                        }
                        Utils.battery_left = time_hr + "h " + min_remain_str + "m";
                        timeleft_custom = time_hr + "h " + min_remain_str + "m";
                    }
                } else if (time_left_minutes < 60) {
                    int battery_charge_level = Integer.valueOf(battery_level_left_utils);
                    // Estimates of 50 minutes or less get 10 minutes added, while 51..59 do not.
                    // For example, 80 percent gives 30 minutes, which becomes 40 and shows as "00h
                    // 40m", and 99 percent gives 1.5, which rounds to 2 and becomes "00h 12m".
                    if (battery_charge_level <= 50) {
                        battery_charge_level = battery_charge_level + 10;
                        battery_level_left_utils = String.valueOf(battery_charge_level);
                    }

                    if (battery_level_left_utils.length() == 1) {
                        battery_level_left_utils = "0" + battery_level_left_utils;
                    }

                    Utils.battery_left = "00h " + battery_level_left_utils + "m";
                    timeleft_custom = "00h " + battery_level_left_utils + "m";
                }
            }

        } else if (!charging) {
            // Discharge model starts from the percent times a band factor and then adds or
            // subtracts fixed amounts per band for each device setting. For example, 50 percent
            // starts at 50 * 14 = 700.
            if (battery_level > 20) {
                net_usage = battery_level * 14;
            } else if (battery_level <= 20 && battery_level > 15) {
                net_usage = battery_level * 6.6;
            } else if (battery_level <= 15 && battery_level > 10) {
                net_usage = battery_level * 7;
            } else if (battery_level <= 10 && battery_level > 5) {
                net_usage = battery_level * 3.8;
            } else if (battery_level <= 5) {
                net_usage = battery_level * 3;
            }

            // A result of 1 from the auto-brightness check adds time. The amount depends on the
            // band, with the largest, 90, applying above 20 percent.
            if (Battery_Left_Utils.AutoBrightnessCheck(this) == 1) {
                if (battery_level <= 10 && battery_level > 5) {
                    net_usage += 2.5;
                } else if (battery_level <= 5) {
                    net_usage += 10;
                } else if (battery_level <= 20 && battery_level > 10) {
                    net_usage += 50;
                } else {
                    net_usage += 90;
                }
            }

            // Each enabled radio or feature below subtracts a band-dependent amount, smallest at 5
            // percent and below, largest above 20.
            if (Battery_Left_Utils.WifiStatus(this)) {
                if (battery_level <= 10 && battery_level > 5) {
                    net_usage -= 3.5;
                } else if (battery_level <= 5) {
                    net_usage -= 0.5;
                } else if (battery_level <= 20 && battery_level > 10) {
                    net_usage -= 4;
                } else {
                    net_usage -= 50;
                }
            }

            if (Battery_Left_Utils.BluetoothStatus().isEnabled()) {
                if (battery_level <= 10 && battery_level > 5) {
                    net_usage -= 2.5;
                } else if (battery_level <= 5) {
                    net_usage -= 0.5;
                } else if (battery_level <= 20 && battery_level > 10) {
                    net_usage -= 10;
                } else {
                    net_usage -= 30;
                }
            }

            if (Battery_Left_Utils.GPSStatus(this).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (battery_level <= 10 && battery_level > 5) {
                    net_usage -= 3.5;
                } else if (battery_level <= 5) {
                    net_usage -= 0.5;
                } else if (battery_level <= 20 && battery_level > 10) {
                    net_usage -= 22;
                } else {
                    net_usage -= 107;
                }
            }

            // Mobile data has no branch for 5 percent and below, so at those levels it changes
            // nothing.
            if (Battery_Left_Utils.isMobileDataEnable(this)) {
                if (battery_level <= 10 && battery_level > 5) {
                    net_usage -= 2.5;
                } else if (battery_level <= 20 && battery_level > 10) {
                    net_usage -= 32;
                } else if (battery_level > 20) {
                    net_usage -= 90;
                }
            }

            // Airplane mode subtracts below 21 percent but adds 150 above 20.
            if (Battery_Left_Utils.AirPlaneModeStatus(this)) {
                if (battery_level <= 10 && battery_level > 5) {
                    net_usage -= 2.5;
                } else if (battery_level <= 5) {
                    net_usage -= 0.5;
                } else if (battery_level <= 20 && battery_level > 10) {
                    net_usage = net_usage - 4;
                } else {
                    net_usage = net_usage + 150;
                }
            }

            if (Battery_Left_Utils.SoundModeStatus(this).getRingerMode() == android.media.AudioManager.RINGER_MODE_NORMAL) {
                if (battery_level <= 10 && battery_level > 5) {
                    net_usage -= 2;
                } else if (battery_level <= 5) {
                    net_usage -= 0.5;
                } else if (battery_level <= 20 && battery_level > 10) {
                    net_usage -= 12;
                } else {
                    net_usage -= 37;
                }
            }
            // Above 20 percent the drain figures from Battery_Left_Utils are subtracted, and from
            // 10 to 19 percent twice its counter is subtracted. Below 10 neither applies.
            if (battery_level >= 20d) {
                net_usage = net_usage - Battery_Left_Utils.timedrain - Battery_Left_Utils.heavyapp;
            }
            if (battery_level >= 10 && battery_level < 20) {
                net_usage = net_usage - (2 * Battery_Left_Utils.counter);
            }


            double hr = 60;
            // Converts to hours with two decimals. For example, 50 percent with every adjustment
            // off gives 700 / 60 = 11.666…, formatted as "11.67". A negative total keeps its minus
            // sign in the hour part.
            net_usage = net_usage / hr;
            String time_format = String.format(Locale.US, "%.2f", net_usage);
            // time_split[0] is used as hours and time_split[1], hundredths of an hour, becomes
            // minutes; for example, "10.50" gives 10 and 30. With a single part, the
            // minutes become "00" and time_hr and time_min stay 0. A parse failure is logged and
            // leaves whatever strings were already set.
            String[] time_split = Battery_Left_Utils.size(time_format);
            int time_hr = 0, time_min = 0;
            String min_remain_str = null, time_hr_str = null;
            try {
                if (time_split.length <= 1) {
                    time_hr_str = time_split[0];
                    min_remain_str = "00";
                } else {
                    time_hr_str = time_split[0];
                    min_remain_str = time_split[1];

                    // Hundredths of an hour become minutes by times 60 over 100 with integer
                    // division. For example, "67" becomes 40, so 11.67 shows as "11h 40m".
                    time_min = Integer.parseInt(min_remain_str) * 60 / 100;
                    min_remain_str = String.valueOf(time_min);
                    time_hr = Integer.valueOf(time_hr_str);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // Carries whole hours out of the minutes when the minute value reaches 60 or more,
                // and pads both parts to two digits.
                if (time_min >= 60) {
                    if (time_min != 0) {
                        int time_remaining_hours = (time_min / 60);
                        int time_remaining_min = (time_min % 60);
                        time_hr = time_hr + time_remaining_hours;
                        time_hr_str = String.valueOf(time_hr);
                        Log.e("RemainingHours", String.valueOf(time_hr));
                        String time_min_str = String.valueOf(time_remaining_min);
                        if (time_hr_str.length() == 1) {
                            time_hr_str = "0" + time_hr_str;
                        }
                        if (time_min_str.length() == 1) {
                            time_min_str = "0" + time_min_str;
                        }
                        Log.e("RemainingMin", String.valueOf(time_remaining_min));
                        Utils.battery_left = time_hr_str + "h " + time_min_str + "m";
                        timeleft_custom = time_hr_str + "h " + time_min_str + "m";
                    }
                } else {
                    // Pads single digits, so 5 hours and 3 minutes show as "05h 03m". If parsing
                    // never set these strings, the null access throws, is caught below, and both
                    // stored strings keep their previous text.
                    if (min_remain_str.length() == 1) {
                        min_remain_str = "0" + min_remain_str;
                    }
                    if (time_hr_str.length() == 1) {
                        time_hr_str = "0" + time_hr_str;
                    }
                    Utils.battery_left = time_hr_str + "h " + min_remain_str + "m";
                    timeleft_custom = time_hr_str + "h " + min_remain_str + "m";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Both branches end here. A branch that set nothing leaves the earlier timeleft_custom on
        // the label, and Main_Style then applies its styling to the label.
        charge_timeleft1.setText(timeleft_custom);
        Main_Style.Main_Time_Left1(this, charge_timeleft1);
    }

    /**
     * Fast stage: spins the first ring, marks fast charge as ongoing and hides the other two
     * rings.
     */
    void rotate_circle1() {
        Animation Anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_around_center_point);
        circle_charge1.clearAnimation();
        circle_charge1.setAnimation(Anim);
        circle_charge1.setVisibility(View.VISIBLE);
        charge_fast_txt.setText("Fast Charge\nOngoing");
        circle_charge2.setVisibility(View.INVISIBLE);
        circle_charge3.setVisibility(View.INVISIBLE);
    }


    /**
     * Full stage: spins the second ring, marks fast charge as finished and full charge as ongoing,
     * and hides the other rings.
     */
    void rotate_circle2() {
        Animation Anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_around_center_point);
        circle_charge2.clearAnimation();
        circle_charge2.setAnimation(Anim);
        circle_charge2.setVisibility(View.VISIBLE);
        charge_fast_txt.setText("Fast Charge\nFinished");
        charge_full_txt.setText("Full Charge\nOngoing");
        circle_charge1.setVisibility(View.INVISIBLE);
        circle_charge3.setVisibility(View.INVISIBLE);
    }

    /**
     * Trickle stage: spins the third ring and marks the first two stages as finished and trickle
     * as ongoing.
     */
    void rotate_circle3() {
        Animation Anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_around_center_point);
        circle_charge3.clearAnimation();
        circle_charge3.setAnimation(Anim);
        circle_charge3.setVisibility(View.VISIBLE);
        charge_fast_txt.setText("Fast Charge\nFinished");
        charge_full_txt.setText("Full Charge\nFinished");
        charge_trickle_txt.setText("Trickle Charge\nOngoing");

        circle_charge1.setVisibility(View.INVISIBLE);
        circle_charge2.setVisibility(View.INVISIBLE);
    }

    /**
     * Finished state: marks all three stages as finished, tints the three ring images blue and
     * hides the spinning rings.
     */
    void rotate_circle4() {
        Animation Anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_around_center_point);
        charge_fast_txt.setText("Fast Charge\nFinished");
        charge_full_txt.setText("Full Charge\nFinished");
        charge_trickle_txt.setText("Trickle Charge\nFinished");

        circle_charge1_1.setColorFilter(getResources().getColor(R.color.blue_main));
        circle_charge2_1.setColorFilter(getResources().getColor(R.color.blue_main));
        circle_charge3_1.setColorFilter(getResources().getColor(R.color.blue_main));
        circle_charge3.setVisibility(View.INVISIBLE);
        circle_charge1.setVisibility(View.INVISIBLE);
        circle_charge2.setVisibility(View.INVISIBLE);
    }


    /**
     * Reset used when not charging: restores the plain stage labels, stops and hides every ring,
     * and removes the blue tints.
     */
    void rotate_circle5() {
        Animation Anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_around_center_point);
        charge_fast_txt.setText("Fast Charge");
        charge_full_txt.setText("Full Charge");
        charge_trickle_txt.setText("Trickle Charge");


        circle_charge1.clearAnimation();
        circle_charge2.clearAnimation();
        circle_charge3.clearAnimation();


        circle_charge3.setVisibility(View.INVISIBLE);
        circle_charge1.setVisibility(View.INVISIBLE);
        circle_charge2.setVisibility(View.INVISIBLE);

        circle_charge1_1.setColorFilter(null);
        circle_charge2_1.setColorFilter(null);
        circle_charge3_1.setColorFilter(null);
    }


    /**
     * Picks the stage from charge_level. 50 or less (including -1) is fast, 51..99 is full, and
     * 100 is trickle or finished depending on the stored "trickle_start" flag, which 51..99 save.
     * Anything else lands in the last branch, which only restores the time-left labels.
     */
    public void battery_level_charging() {
        if (bcharging) {
            charge_timeleft.setText("Charging Left");
            // A value of -1 from a missing level also lands here, so an unknown level shows the
            // fast stage.
            if (charge_level <= 50) {
                rotate_circle1();
            } else if (charge_level > 50 && charge_level <= 99) {
                rotate_circle2();
                circle_charge1_1.setColorFilter(getResources().getColor(R.color.blue_main));
                // Setting the flag records that the full stage was seen, so a later 100 percent
                // reading starts the ten-minute trickle countdown instead of showing finished at
                // once.
                Pref_DB db = new Pref_DB(getApplicationContext());
                db.putBoolean("trickle_start", true);
            } else if (charge_level == 100) {
                // One-element array so the anonymous task can change the tick count. Each tick
                // adds 60000, and ten ticks reach 600000, which ends the countdown.
                final int[] value = {0};
                final Pref_DB db = new Pref_DB(getApplicationContext());
                final Boolean trickle_start = db.getBoolean("trickle_start");
                if (bcharging) {
                    if (trickle_start) {
                        rotate_circle3();
                        circle_charge1_1.setColorFilter(getResources().getColor(R.color.blue_main));
                        circle_charge2_1.setColorFilter(getResources().getColor(R.color.blue_main));
                        final Handler handler = new Handler();
                        // Reuses a running timer, so every 100 percent broadcast with the flag set
                        // adds one more task to it.
                        if (timer == null) timer = new Timer();
                        TimerTask doAsynchronousTask = new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's own thread. The handler was
                                // created on the thread that ran onReceive, which is the main
                                // thread for a receiver registered this way, so the view changes
                                // run there.
                                handler.post(new Runnable() {
                                    public void run() {
                                        try {
                                            // Until ten ticks have passed, each tick only lowers
                                            // time_trickle_left. On the eleventh tick the finished
                                            // state is shown.
                                            if (value[0] != 10 * 60 * 1000) {
                                                value[0] = value[0] + 60000;
                                                if (String.valueOf(time_trickle_left).length() == 1) {
                                                    time_trickle_left = Integer.valueOf("0", time_trickle_left);
                                                }
                                                time_trickle_left = time_trickle_left - 1;
                                            } else {
                                                rotate_circle4();
                                                charge_timeleft.setVisibility(View.INVISIBLE);
                                                charge_timeleft1.setVisibility(View.INVISIBLE);
                                                charge_timeleft2.setVisibility(View.VISIBLE);
                                                if (timer != null) {
                                                    // Clearing the flag makes later 100 percent readings
                                                    // skip the countdown and show finished at once.
                                                    // Cancelling the timer also cancels every task on
                                                    // it, including any added by Trickle_Update.
                                                    db.putBoolean("trickle_start", false);
                                                    timer.cancel();
                                                    timer = null;
                                                }

                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        };

                        // First run after one minute, then every minute.
                        timer.schedule(doAsynchronousTask, 1000 * 60, 1000 * 60);
                    } else {
                        // Flag not set, for example when the device was already full when charging
                        // started here, so the finished state shows immediately.
                        rotate_circle4();
                        charge_timeleft.setVisibility(View.INVISIBLE);
                        charge_timeleft1.setVisibility(View.INVISIBLE);
                        charge_timeleft2.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Reached only for a percent above 100; it shows the time-left labels and leaves
                // the rings as they were.
                charge_timeleft.setVisibility(View.VISIBLE);
                charge_timeleft1.setVisibility(View.VISIBLE);
                charge_timeleft2.setVisibility(View.INVISIBLE);
            }
        } else {
            // Not charging, so every stage resets whatever the level.
            rotate_circle5();
        }

    }

    /**
     * Runs only when a broadcast reports exactly 100 percent. With the trickle flag set, it adds a
     * per-minute task that refreshes the time-left text to the screen's one timer, which it makes
     * when none runs. Otherwise, or when not charging, it only swaps which time-left labels are
     * visible.
     */
    private void Trickle_Update(boolean bcharging) {
        if (bcharging) {
            // Reads the same "trickle_start" flag that battery_level_charging sets at 51..99
            // percent.
            Pref_DB db = new Pref_DB(this);
            Boolean trickle_start = db.getBoolean("trickle_start");
            if (trickle_start) {
                final int[] value = {0};
                final Handler handler = new Handler();
                if (timer == null) timer = new Timer();
                TimerTask doAsynchronousTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    if (value[0] != 10 * 60 * 1000) {
                                        value[0] = value[0] + 60000;
                                        if (String.valueOf(time_trickle_left).length() == 1) {
                                            time_trickle_left = Integer.valueOf("0", time_trickle_left);
                                        }
                                        // Utils.battery_left gets the counter value as minutes,
                                        // while the on-screen label keeps showing timeleft_custom.
                                        String time_min_str = String.valueOf(time_trickle_left);
                                        Utils.battery_left = "00h " + time_min_str + "m";
                                        charge_timeleft1.setText(timeleft_custom);
                                        Main_Style.Main_Time_Left1(LockScreenActivity.this, charge_timeleft1);
                                        time_trickle_left = time_trickle_left - 1;
                                    } else {
                                        // After ten ticks, hides the countdown labels and shows
                                        // the finished label.
                                        charge_timeleft1.setVisibility(View.INVISIBLE);
                                        charge_timeleft.setVisibility(View.INVISIBLE);
                                        charge_timeleft2.setVisibility(View.VISIBLE);
                                        if (timer != null) {

                                            // Clears the flag and stops the shared timer, which
                                            // also removes the task added by
                                            // battery_level_charging.
                                            db.putBoolean("trickle_start", false);
                                            timer.cancel();
                                            timer = null;
                                        }

                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                };

                // Same one-minute delay and period as the task in battery_level_charging.
                timer.schedule(doAsynchronousTask, 1000 * 60, 1000 * 60);
            } else {
                charge_timeleft1.setVisibility(View.INVISIBLE);
                charge_timeleft.setVisibility(View.INVISIBLE);
                charge_timeleft2.setVisibility(View.VISIBLE);
            }
        } else {
            // Charging stopped, so the two time-left labels return and the finished label hides.
            charge_timeleft.setVisibility(View.VISIBLE);
            charge_timeleft1.setVisibility(View.VISIBLE);
            charge_timeleft2.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Closes the overlay as soon as a call starts ringing or is answered, so the call screen is
     * not hidden. An idle state does nothing. It only receives events if the listen call in
     * onCreate succeeded.
     */
    class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    //call recieving
                    finish();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    //call answered
                    System.out.println("call Activity off hook");
                    finish();

                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
            }
        }
    }

    /**
     * Left empty, so back does nothing and the screen must be left by a swipe or by a call.
     */
    @Override
    public void onBackPressed() {

    }


    //this disables the volume keys

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks volume, camera, home and power presses as handled on key down, and
        // every other key returns false.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            return true;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_CAMERA)
            return true;
        if (keyCode == KeyEvent.KEYCODE_HOME)
            return true;
        if (keyCode == KeyEvent.KEYCODE_POWER)
            return true;


        return false;
    }
}
