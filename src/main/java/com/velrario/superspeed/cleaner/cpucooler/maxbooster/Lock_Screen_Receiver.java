/*
 * Calls Utils.getProcess on each broadcast. After an unlock, if the screen lock boost setting is
 * on, it shows how many background processes will be cleared. It then hands Utils' current process
 * lists to Optimize_Kill to kill them.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Constant.Constant;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ProcessManager.ProcessManager;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts only on ACTION_USER_PRESENT, sent after the device is unlocked, and only when Settings'
 * screen lock boost is on.
 */
public class Lock_Screen_Receiver extends BroadcastReceiver {
    public static ActivityManager manager;
    /**
     * These fields keep the list references Utils held when this class loaded; onReceive kills from
     * Utils' current lists instead.
     */
    public static List<ProcessManager.Process> pmanager = Utils.pmanager;
    public static ArrayList<ActivityManager.RunningAppProcessInfo> runningprocess = Utils.runningprocess;
    public static int killoptimizeCount=-1;


    @Override
    public void onReceive(final Context mcontext, final Intent intent) {

        try {

                // Runs before the action check, so Utils' lists are read only after this call.
                Utils.getProcess(mcontext);

                // A missing key reads as true, so the boost stays on until the user turns it off.
                boolean screenLockBoost=mcontext.getSharedPreferences(Constant.MAIN_DB_PREFERENCE, Context.MODE_PRIVATE).getBoolean(Constant.SCREEN_LOCK_BOOST, true);



                if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {

                    Log.i("Check", "Action user present");

                    if (screenLockBoost) {
                        // The count prefers pmanager and falls back to runningprocess when
                        // pmanager is empty; for example, sizes 0 and 7 give the message 7
                        // Background process cleared.
                        int process_size = Utils.pmanager.size() != 0 ? Utils.pmanager.size() : Utils.runningprocess.size();
                        Toast.makeText(mcontext, process_size + " Background process cleared", Toast.LENGTH_SHORT).show();
                        Optimize_Kill.optimizeKillProcess(mcontext, manager, Utils.pmanager, Utils.runningprocess, killoptimizeCount);
                    }
                }

        }  catch (NullPointerException e) {
            e.getMessage();
        }
    }
}
