/*
 * Process-wide Application that starts the Audience Network ads SDK once, before any activity is
 * created.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.app.Application;
import android.graphics.Typeface;

import com.facebook.ads.AudienceNetworkAds;

public class AppAnaylatics extends Application {


    public static Typeface RobotoRegular;
    public static Typeface RobotoLight;
    public static Typeface RobotoBold;

    @Override
    public void onCreate() {

        super.onCreate();
        // An exception from SDK initialization is printed and swallowed, so app start-up still
        // continues.
        try{
            AudienceNetworkAds.initialize(this);
        }catch(Exception anyException){
            anyException.printStackTrace();
        }

        // Loads the AsyncTask class early, on the main thread
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

}
