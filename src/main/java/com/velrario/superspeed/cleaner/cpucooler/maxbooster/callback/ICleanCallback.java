package com.velrario.superspeed.cleaner.cpucooler.maxbooster.callback;

/**
 * Steps of a RAM clean, as SysRamCleanTask reports them: onBegin and onFinish on the main thread,
 * onProgress on the worker thread.
 */
public interface ICleanCallback {
    void onBegin();

    void onProgress();

    void onFinish();
}
