/*
 * Runs one RAM clean through an AsyncTask and reports to an ICleanCallback. onBegin runs on the UI
 * thread before the work, onProgress and Utils.boostmobile run in the background, and onFinish
 * runs on the UI thread afterwards.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ProcessManager;

import android.content.Context;
import android.os.AsyncTask;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.callback.ICleanCallback;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

public class SysRamCleanTask extends AsyncTask<Void, Void, Void> {

    private ICleanCallback mCallback;
    private Context ctx;

    public SysRamCleanTask(ICleanCallback callback, Context context) {
        mCallback = callback;
        ctx = context;
    }

    @Override
    protected void onPreExecute() {
        mCallback.onBegin();
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Called once on the background thread before the clean, not as ongoing progress, so the
        // callback must not touch views here.
        mCallback.onProgress();
        Utils.boostmobile(ctx);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        mCallback.onFinish();
    }


}
