/*
 * Service that registers two runtime receivers in onCreate and removes them in onDestroy. It is
 * meant to be started, not bound.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ReceiversAndServices;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Lock_Screen_Receiver;

/**
 * SCREEN_ON, SCREEN_OFF and USER_PRESENT reach only receivers registered at run time, so this
 * service holds ScreenOnOffReceiver and Lock_Screen_Receiver for as long as it runs.
 */
public class ScreenOnOffService extends Service {

    /**
     * The same instances must be passed to unregisterReceiver; a different object would make that
     * call throw.
     */
    private BroadcastReceiver screenOnOffReceiver;
    private BroadcastReceiver lockScreenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenOnOffReceiver = new ScreenOnOffReceiver();
        // Registered on the service's own context, so delivery lasts only while the service is
        // alive.
        registerReceiver(screenOnOffReceiver, screenFilter);

        lockScreenReceiver = new Lock_Screen_Receiver();
        registerReceiver(lockScreenReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public void onDestroy() {
        // Both receivers are unregistered before the service ends, or Android reports them as
        // leaked.
        unregisterReceiver(screenOnOffReceiver);
        unregisterReceiver(lockScreenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service runs only when started.
        return null;
    }
}
