/*
 * Starts ScreenOnOffService on a received broadcast, but only when the screen lock setting is
 * enabled. With the setting off or never saved, it does nothing.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ReceiversAndServices;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Constant.Constant;

public class BootCompleteReceiver extends BroadcastReceiver {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences pref = context.getSharedPreferences(Constant.MAIN_DB_PREFERENCE, Context.MODE_PRIVATE);
        // The false default means the service stays stopped until the user turns screen lock on.
        if (pref.getBoolean(Constant.ENABLE_SCREEN_LOCK, false)) {
            context.startService(new Intent(context, ScreenOnOffService.class));
        }

    }
}
