/*
 * Kills the background processes of each package in one of two process lists, choosing the list by
 * API level.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ProcessManager.ProcessManager;

import java.util.ArrayList;
import java.util.List;

public class Optimize_Kill {


    public Optimize_Kill() {


    }


    public static void optimizeKillProcess(Context mcontext,ActivityManager manager,List<ProcessManager.Process> pmanager,ArrayList<ActivityManager.RunningAppProcessInfo> runningprocess,int optimizeCount){


        final ActivityManager myManager = (ActivityManager)mcontext.getSystemService(Context.ACTIVITY_SERVICE);

        // API 19 uses the running-process list and every other level uses the ProcessManager list;
        // an empty list makes no kill calls.
        if (Build.VERSION.SDK_INT != 19) {


            for (int i = 0; i < pmanager.size(); i++) {
                // Splitting on the colon keeps the part before any process suffix, so
                // com.example:remote becomes com.example, the package name that
                // killBackgroundProcesses takes.
                String[] packageins = pmanager.get(i).getPackageName().split(":");


                myManager.killBackgroundProcesses(packageins[0]);
                optimizeCount = pmanager.size();


            }

        } else {


            for (int i = 0; i < runningprocess.size(); i++) {
                String[] processname = runningprocess.get(i).processName.split(":");


                myManager.killBackgroundProcesses(processname[0]);
                optimizeCount = pmanager.size();
                Log.e("kill process", processname[0]);


            }


        }

    }
}
