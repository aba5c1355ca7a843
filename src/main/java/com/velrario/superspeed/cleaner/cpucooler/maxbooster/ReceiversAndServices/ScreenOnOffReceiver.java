/*
 * Responds to screen and boot broadcasts. Screen off opens LockScreenActivity if screen lock is
 * enabled, and boot opens it unconditionally. Screen on runs a RAM clean when the result boost
 * setting is on, which it is by default. The clean first fills the process list, then runs
 * SysRamCleanTask, whose callbacks share initialRam to compute the freed amount shown in a toast.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ReceiversAndServices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Constant.Constant;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.LockScreenActivity;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ProcessManager.ProcessManager;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ProcessManager.SysRamCleanTask;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.callback.ICleanCallback;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import java.util.List;

public class ScreenOnOffReceiver extends BroadcastReceiver {
    Handler handler = new Handler();
    /**
     * Static, so the value outlives this receiver instance; it is false after a screen-off
     * broadcast and true after a screen-on broadcast.
     */
    public static boolean screenOff = false;
    SharedPreferences sharedPreference;

    @Override
    public void onReceive(Context context, Intent intent) {

        sharedPreference = context.getSharedPreferences(Constant.MAIN_DB_PREFERENCE, Context.MODE_PRIVATE);

        Intent i;

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            screenOff = false;

            if (sharedPreference.getBoolean(Constant.ENABLE_SCREEN_LOCK, false)) {
                i = new Intent(context, LockScreenActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            screenOff = true;
            i = new Intent(context, LockScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The default is true, unlike the screen lock check, so a clean runs on every
            // screen-on until the user turns it off.
            if (sharedPreference.getBoolean(Constant.SHOW_RESULT_BOOST, true)) {
                Execute(context);
            }
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            i = new Intent(context, LockScreenActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }


    }

    public void Execute(Context c) {


        // When getVersion is true, the processes are gathered synchronously on the calling thread.
        // Otherwise getRunningApps runs in the background, and executeNext waits for
        // onPostExecute.
        if (Utils.getVersion()) {

            Utils.kitkat_runningprocess(c);
            executeNext(c);


        } else {
            new AsyncTask<Void, Void, List<ProcessManager.Process>>() {
                @Override
                protected List<ProcessManager.Process> doInBackground(Void... params) {
                    return ProcessManager.getRunningApps();
                }

                @Override
                protected void onPostExecute(List<ProcessManager.Process> pmanager) {


                    // Stored before executeNext so that the toast in onFinish can report how many
                    // processes were listed.
                    Utils.pmanager = pmanager;
                    executeNext(c);


                }
            }.execute();
        }

    }


    /**
     * Used RAM captured in onBegin and read in onFinish of the same clean task.
     */
    long initialRam=0;

    private void executeNext(final Context c) {


        new SysRamCleanTask(new ICleanCallback() {
            @Override
            public void onBegin() {

                // Used RAM is total capacity minus free memory, measured on the UI thread just
                // before the background clean starts.
                initialRam = Utils.RAM_Capacity(c) - Utils.free_RAM(c);


            }

            @Override
            public void onProgress() {

            }

            @Override
            public void onFinish() {
                long finalRam = Utils.RAM_Capacity(c) - Utils.free_RAM(c);
                // Positive when the clean lowered usage: for example, 3000 used before and 2600
                // after gives 400. It is negative if usage grew in the meantime.
                long saved = initialRam - finalRam;


                Toast.makeText(c, "RAM FREE" + Utils.formatShortFileSize(c, saved) + "\nApps Killed:" + Utils.pmanager.size(), Toast.LENGTH_LONG).show();


                handler.postDelayed(new Runnable() {

                    public void run() {


                    }
                }, 15000);


            }
        }, c).execute();

    }

}
