/*
 * Home screen fragment that shows three arc gauges (battery temperature, used storage and RAM use)
 * and a grid of four actions. Each gauge is animated by a background thread that counts from 0 up
 * to the measured value, posting each step to the shared handler and sleeping 50 ms between steps,
 * so the arc and its colour rise step by step. Grid taps go to the Wi-Fi booster, boost, manager
 * and cooler screens. Wi-Fi, boost and cooler check a stored click time first, and a recent click
 * sends the user to CompletedActivity instead. The battery receiver is built and registered in
 * onCreateView and unregistered in onDestroyView, so the two calls must stay paired.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Adapters.CustomGrid;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Animation.ArcProgress;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Adds;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public class HomeFragment extends Fragment {
    CustomGrid gridAdapter;
    GridView gridView;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private ArcProgress storageProgress;
    private ArcProgress ramProgress;
    private ArcProgress cpuProgress;
    private TextView cpu_txt;
    private TextView storage_txt;
    private TextView ram_txt;
    IntentFilter intentfilter;
    BroadcastReceiver batteryTempReceiver;
    /**
     * Static, so it is shared by every instance; the gauge runnables read it when they run, not
     * when they are posted.
     */
    public static float temp;
    private Handler handler = new Handler();
    private FragmentActivity fragmentActivity = new FragmentActivity();
    Toolbar toolbar;
    //Duration check
    SharedPreferences preferences;
    /**
     * These flags are set to true in this class just before the next screen is started, and
     * cleared when the Home page shows again, so none is left over from a screen left with Back.
     */
    public static boolean FLAG_WIFI = false;
    public static boolean FLAG_WIFI_ALREADY = false;

    public static boolean FLAG_BOOST = false;
    public static boolean FLAG_BOOST_AlREADY = false;

    public static boolean FLAG_COOL = false;
    public static boolean FLAG_COOL_ALREADY = false;

    /**
     * Written and read only by the storage thread; it starts at 0 and keeps its old value if the
     * size lookup throws.
     */
    float usedMemInPercentage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        editor =pref.edit();
        //Register battery temperature
        intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Must run before registerReceiver, because it is what creates batteryTempReceiver.
        // ACTION_BATTERY_CHANGED is sticky, so the new receiver gets the current battery state
        // straight away and the temperature gauge starts at once.
        getBatteryTemp();
        getContext().registerReceiver(batteryTempReceiver, intentfilter);
        getStorage();
        getRamUsage();
        toolbar = view.findViewById(R.id.home_toolbar);
        // The "duration" file holds the last boost and cooler click times, while the Wi-Fi check
        // reads its time from the default preferences in pref.
        preferences = getContext().getSharedPreferences("duration", Context.MODE_PRIVATE);
        gridView = view.findViewById(R.id.grid);
        gridAdapter = new CustomGrid(getContext());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    long wifiClickedTime = System.currentTimeMillis();
                    long alreadyClickedWifiBoost = pref.getLong(Utils.CheckStateOfAlreadyWifiBoost, 0);
                    // The Wi-Fi booster starts only if at least 2 minutes (120,000 ms) have passed
                    // since the stored time; the default 0 lets a first click through. For
                    // example, with a stored time of 1,000,000 and a click at 1,090,000, the check
                    // gives 970,000, which is less than 1,000,000, so CompletedActivity opens.
                    // Neither branch writes the time here.
                    if ((wifiClickedTime - TimeUnit.MINUTES.toMillis(2)) >= alreadyClickedWifiBoost) {
                        FLAG_WIFI = true;
                        Intent intent = new Intent(getContext(), WifiBoosterActivity.class);
                        getContext().startActivity(intent);
                        Adds.insertionAd(getContext());
                    } else {
                        FLAG_WIFI_ALREADY = true;
                        Intent intent = new Intent(getContext(), CompletedActivity.class);
                        getContext().startActivity(intent);
                        Adds.insertionAd(getContext());
                    }


                }
                if (position == 1) {

                    // On API 23 and above, boost runs only if the app can write system settings.
                    // Otherwise the permission dialog with code 2 is shown and nothing starts.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(getActivity())) {
                            FunForBoost();
                        } else {
                            Utils.permissionDialog(getActivity(), 2);
                        }
                    } else {
                        FunForBoost();
                    }
                }
                if (position == 2) {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // A missing SaveValueOFPermission value counts as true, so the dialog with
                        // code 1 is shown until something stores false. Only then does the manager
                        // screen start directly.
                        if (pref.getBoolean(Utils.SaveValueOFPermission, true)) {
                            Utils.permissionDialog(getActivity(), 1);
                        } else {
                            funForManagerStart();
                        }
                    } else {
                        funForManagerStart();
                    }

                } else if (position == 3) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(getActivity())) {
                            FunForCooler();
                        } else {
                            Utils.permissionDialog(getActivity(), 2);
                        }
                    } else {
                        FunForCooler();
                    }
                }

            }
        });
        // The gauge threads started above reach these views only through handler posts, so the
        // views must be assigned before those posts run.
        storageProgress = (ArcProgress) view.findViewById(R.id.progressBar_storage);
        ramProgress = (ArcProgress) view.findViewById(R.id.progressBar_ram);
        cpuProgress = (ArcProgress) view.findViewById(R.id.progressBar_cpu);
        storage_txt = (TextView) view.findViewById(R.id.text_storage);
        ram_txt = (TextView) view.findViewById(R.id.text_ram);
        cpu_txt = (TextView) view.findViewById(R.id.text_cpu);
        return view;
    }


    public void getBatteryTemp() {
        batteryTempReceiver = new BroadcastReceiver() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onReceive(Context context, Intent intent) {
                // Once cooling is marked complete, the gauge shows CoolingActivity's final
                // temperature instead of the broadcast value.
                if (CoolingActivity.FLAG_COOLING_COMPLETE) {
                    temp = CoolingActivity.finalTemperature;
                } else {
                    // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 325 becomes 32.5; a
                    // missing extra gives 0.0.
                    temp = (intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0f);
                }
                // Each broadcast starts its own thread. A reading of 32.5 counts steps 0 to 32 (33
                // steps), taking about 1.65 s at 50 ms per step.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int degree = 0; degree <= (int) temp; degree++) {
                            final int finalDegree = degree;
                            handler.post(new Runnable() {

                                @Override
                                public void run() {

                                    cpuProgress.setProgress(finalDegree);
                                    // The text shows the full reading with up to two decimals,
                                    // e.g. 32.5 gives "32.5°C", while the arc itself only reaches
                                    // whole degrees.
                                    cpu_txt.setText(new DecimalFormat("##.##").format(temp) + "\u00B0" + "C");


                                    try {
                                        // Steps 28 to 34 turn the arc yellow and steps above 34
                                        // turn it red. Below 28 the arc is green, so a cooler
                                        // reading counts up from green again. The colour changes
                                        // as the count passes each threshold.
                                        if (finalDegree >= 28 && finalDegree <= 34) {
                                            cpuProgress.setFinishedStrokeColor(getResources().getColor(R.color.darkYellow));
                                        } else if (finalDegree > 34) {
                                            cpuProgress.setFinishedStrokeColor(getResources().getColor(R.color.redColor));
                                        } else {
                                            cpuProgress.setFinishedStrokeColor(getResources().getColor(R.color.greenColor));
                                        }
                                    } catch (Exception e) {
                                        // getResources() throws once the fragment is detached from
                                        // its activity; the exception is swallowed so a late step
                                        // just ends.
                                        e.getMessage();
                                    }

                                }
                            });
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }).start();
            }
        };

    }

    public void getStorage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Used storage is total minus available, in the units those DeviceInfoActivity
                    // methods return.
                    int used = Integer.valueOf(DeviceInfoActivity.getTotalInternalMemorySize()) - Integer.valueOf(DeviceInfoActivity.getAvailableInternalMemorySize());
                    if (used <= 0) {
                        // A zero or negative difference makes the gauge show a fixed 80%.
                        usedMemInPercentage = 80.00f;
                    } else {
                        // Integer division: total 64 and available 16 give used 48, and 48*100/64
                        // = 75. The loop then counts 0 to 75 (76 steps, about 3.8 s), and the arc
                        // ends yellow.
                        usedMemInPercentage = used * 100 / Integer.valueOf(DeviceInfoActivity.getTotalInternalMemorySize());
                    }
                } catch (NumberFormatException e) {

                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int memoryusage = 0; memoryusage <= usedMemInPercentage; memoryusage++) {
                    final long finalMemoryusage = memoryusage;
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                storageProgress.setProgress((int) finalMemoryusage);
                                // The "Free" figure is the free storage in whole GB, e.g. "Free 16GB/64GB".
                                storage_txt.setText(("Free " + DeviceInfoActivity.getAvailableInternalMemorySize()) + "GB" + "/" + DeviceInfoActivity.getTotalInternalMemorySize() + "GB");
                                // Below 60 no colour is set, so the arc keeps whatever colour it
                                // already has.
                                if (finalMemoryusage >= 60  && finalMemoryusage <= 85) {
                                    storageProgress.setFinishedStrokeColor(getResources().getColor(R.color.darkYellow));
                                } else if (finalMemoryusage > 85) {
                                    storageProgress.setFinishedStrokeColor(getResources().getColor(R.color.redColor));
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }

                        }
                    });
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }

            }
        }).start();

    }

    public void getRamUsage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The value returned by Utils.ramUsagePercentage is the upper bound of the count,
                // and each step sets it as the arc progress.
                final long usedMemory = Utils.ramUsagePercentage(getContext());
                for (int memoryusage = 0; memoryusage <= usedMemory; memoryusage++) {
                    final long finalMemoryusage = memoryusage;
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            ramProgress.setProgress((int) finalMemoryusage);
                            // The same total-RAM text is set again at every step; only the arc
                            // progress changes.
                            ram_txt.setText(DeviceInfoActivity.getTotalRAM());

                            try {
                                // 50 to 70 turns the arc yellow and above 70 turns it red. Below
                                // 50 the colour is left as it is.
                                if (finalMemoryusage >= 50 && finalMemoryusage <= 70) {
                                    ramProgress.setFinishedStrokeColor(getResources().getColor(R.color.darkYellow));
                                } else if (finalMemoryusage > 70) {
                                    ramProgress.setFinishedStrokeColor(getResources().getColor(R.color.redColor));
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }

                        }
                    });
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }).start();

    }


    @Override
    public void onResume() {
        super.onResume();
        FLAG_WIFI = FLAG_WIFI_ALREADY = FLAG_BOOST = FLAG_BOOST_AlREADY = FLAG_COOL = FLAG_COOL_ALREADY = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the receiver registered in onCreateView. Each new view creates and registers a
        // fresh receiver, so the two calls stay one to one; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getContext().unregisterReceiver(batteryTempReceiver);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Replaces the FragmentActivity made when the field was declared with the host activity;
        // the cast fails if the host is not a FragmentActivity.
        fragmentActivity = (FragmentActivity) activity;
    }

    private static boolean isRooted() {
        return findBinary("su");
    }

    /**
     * Joins each directory with the name, so every entry needs its trailing slash. It stops at the
     * first file that exists and returns false if none is found.
     */
    public static boolean findBinary(String binaryName) {
        boolean found = false;
        String[] places = {"/sbin/", "/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/",
                "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        for (String where : places) {
            if (new File(where + binaryName).exists()) {
                found = true;
                break;
            }
        }
        return found;
    }

    public void FunForCooler() {
        // Runs on both branches, before the time check decides which screen opens.
        Utils.setAutoBrightness(getActivity());

        long cooldurationtime = preferences.getLong("click_time_cool", 0);
        long currentTime1 = System.currentTimeMillis();
        // Cooling starts only if more than one minute (60,000 ms) has passed since the last
        // started cooling. With a stored time of 500,000 and a click at 540,000, the check gives
        // 560,000, which is not less than 540,000, so CompletedActivity opens. A click after
        // 560,000 starts cooling.
        if (cooldurationtime + 1*60*1000  < currentTime1) {
            FLAG_COOL = true;
            SharedPreferences.Editor editor = preferences.edit();
            // The time is stored only when cooling actually starts, so clicks that land on
            // CompletedActivity do not extend the wait. commit() writes the time before the next
            // screen starts.
            editor.putLong("click_time_cool", currentTime1);
            editor.commit();
            Intent intent = new Intent(getContext(), CoolingActivity.class);
            getContext().startActivity(intent);
            Adds.insertionAd(getContext());
        } else {
            FLAG_COOL_ALREADY = true;
            Intent intent = new Intent(getContext(), CompletedActivity.class);
            getContext().startActivity(intent);
            Adds.insertionAd(getContext());
        }

    }

    public void FunForBoost() {
        Utils.setAutoBrightness(getActivity());
        long duration_boost = preferences.getLong("click_time_boost", 0);
        long currentTime = System.currentTimeMillis();
        // Same one-minute rule as the cooler, using its own "click_time_boost" key, so boost and
        // cooler times do not affect each other.
        if (duration_boost + 1*60*1000 < currentTime) {
            FLAG_BOOST = true;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("click_time_boost", currentTime);
            editor.commit();
            Intent intent = new Intent(getContext(), BoostActivity.class);
            getContext().startActivity(intent);
            Adds.insertionAd(getContext());
        } else {
            FLAG_BOOST_AlREADY = true;
            Intent intent = new Intent(getContext(), CompletedActivity.class);
            getContext().startActivity(intent);
            Adds.insertionAd(getContext());
        }
    }


    /**
     * Has no time check and sets no flag, so each call starts the manager screen and requests the
     * ad.
     */
    public void funForManagerStart() {
        Intent intent = new Intent(getContext(), AntiVirusMainActivity.class);
        getContext().startActivity(intent);
        Adds.insertionAd(getContext());
    }
}
