/*
 * Shows a device summary screen: hardware and OS facts, a sensor list, and three animated gauges
 * for storage use, RAM use and battery temperature. onCreate builds the views, fills the text
 * fields from Build, the cameras, /proc/meminfo and StatFs, and starts background threads. Those
 * threads step each gauge from 0 up to its measured value, posting one step every 50 ms through
 * the shared main-thread handler. Storage figures come from formatSize, which reduces raw byte
 * counts to whole gigabyte strings. Execute and executeNext run a RAM-cleaning pass and toast how
 * much memory it freed.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.Animation.ArcProgress;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ProcessManager.ProcessManager;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ProcessManager.SysRamCleanTask;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.callback.ICleanCallback;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoActivity extends AppCompatActivity {

    Handler handler2;
    Context c;
    /**
     * Request code matched in onRequestPermissionsResult; only a result carrying this code shows
     * the toast.
     */
    public final int MY_PERMISSIONS_REQUEST_CAM = 321;
    ListView lv_sensor;
    BroadcastReceiver batteryTempReceiver;
    private Context context;
    Toolbar toolbar;
    private ArcProgress progressBar_storage, progressBar_ram, progressBar_cool;
    List<Sensor> listsensor;
    List<String> liststring;
    ArrayAdapter<String> adapter;
    SensorManager smm;
    private TextView brand, model, version, front_cam, back_cam, resolution, cpu, ram, storage;
    private TextView storage_status_desc, ram_status_desc, cool_status_desc;
    Button coolBtn, boostBtn,cleanBtn;
    IntentFilter intentfilter;
    private InterstitialAd interstitialAd;
    private NativeAdLayout nativeAdLayout;
    private LinearLayout adContainer;
    private RelativeLayout dummyBannerContainer, bannerAdLay;
    /**
     * Static so that getTotalInternalMemorySize can keep the last StatFs values; if a later StatFs
     * call throws, the earlier values (or 0 on the first call) are used instead.
     */
    public static long blockSize;
    public static long totalBlocks;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * worker threads run on the UI thread and can touch the views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);
        // context and c both refer to this activity and are passed to Utils helpers and toasts.
        context = this;

        toolbar = findViewById(R.id.device_info_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        c = this;
        handler2=new Handler();
        storage_status_desc = findViewById(R.id.storage_status_desc);
        ram_status_desc = findViewById(R.id.ram_status_desc);
        cool_status_desc = findViewById(R.id.cool_status_desc);

        progressBar_storage = findViewById(R.id.progress_bar_storage);
        // Every gauge uses a 0–100 scale, so storage and RAM progress is a percentage, and the
        // temperature gauge reads whole degrees Celsius.
        progressBar_storage.setMax(100);

        progressBar_ram = findViewById(R.id.progress_bar_ram);
        progressBar_ram.setMax(100);

        progressBar_cool = findViewById(R.id.progress_bar_cpu);
        progressBar_cool.setMax(100);

        intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // Must run before registerReceiver, because this call creates batteryTempReceiver. With
        // the order reversed the registration would get a null receiver.
        getBatteryTemp();

        // register the broadcast receiver to get notified on change of battery temperature
        registerReceiver(batteryTempReceiver, intentfilter);


        //ads views initialization
        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        bannerAdLay = findViewById(R.id.bannerAdLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);

        //Ad Loading
        if (Utils.isNetworkConnected(context)) {
            // The banner area is shown only when there is a network connection; offline it is
            // removed from the layout, so no empty space is left.
            bannerAdLay.setVisibility(View.VISIBLE);
            Utils.showFbNativeBanner(context, dummyBannerContainer, nativeAdLayout);
        } else {
            bannerAdLay.setVisibility(View.GONE);
        }


        interstitialAd = Utils.forInterstitialShow(context);
        coolBtn = findViewById(R.id.button_cool);
        boostBtn = findViewById(R.id.button_boost);
        cleanBtn=findViewById(R.id.button_clean);


        coolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceInfoActivity.this, CoolingActivity.class);
                startActivity(intent);
            }
        });

        boostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceInfoActivity.this, BoostActivity.class);
                startActivity(intent);
            }
        });

        cleanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceInfoActivity.this, CacheScanningActivity.class);
                startActivity(intent);
            }
        });


        // Thread for initial progress of internal storage used
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Both values are the whole-gigabyte strings from formatSize, parsed back to
                // integers. For example, a total of 64 and 16 available gives 48 GB used.
                int usedStorage = Integer.valueOf(getTotalInternalMemorySize()) - Integer.valueOf(getAvailableInternalMemorySize());

                float memoryusage;

                if (usedStorage> 0) {
                    // The arithmetic is integer division, so the percentage is truncated before it
                    // is stored in the float. For 48 of 64 GB this gives 75.
                    memoryusage =(usedStorage * 100)/ (Integer.valueOf(getTotalInternalMemorySize()));
                } else {
                    // When the used amount is zero or negative, the gauge shows a fixed 80 instead
                    // of a measured value.
                    memoryusage = 80;
                }

                // Each step posts one progress value, then sleeps 50 ms. A usage of 75 makes 76
                // posts and takes about 3.8 seconds to reach its final value.
                for (int i = 0; i <= memoryusage; i++) {
                    final long finalMemoryusage = i;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {

                            progressBar_storage.setProgress((int) finalMemoryusage);
                            storage_status_desc.setText("Used " + usedStorage + "GB" + "/" + getTotalInternalMemorySize() + "GB");

                            // The arc turns yellow between 60 and 85 percent and red above 85.
                            // Below 60 it keeps the colour set in the layout.
                            if (finalMemoryusage>=60 && finalMemoryusage<=85){
                                progressBar_storage.setFinishedStrokeColor(getResources().getColor(R.color.darkYellow));
                            }else if (finalMemoryusage>85){
                                progressBar_storage.setFinishedStrokeColor(getResources().getColor(R.color.redColor));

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
        // thread for initial progress of  ram used
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The percentage comes from the Utils helper. Each animation step writes only the
                // current step number into ram_status_desc.
                long ramusage = (Utils.ramUsagePercentage(getApplicationContext()));

                for (int i = 0; i <= ramusage; i++) {
                    final long finalMemoryusage = i;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar_ram.setProgress((int) finalMemoryusage);
                            ram_status_desc.setText("" + finalMemoryusage);
                            // The RAM gauge changes colour at lower limits than storage: yellow
                            // from 50 to 70 and red above 70.
                            if (finalMemoryusage>=50 && finalMemoryusage<=70){
                                progressBar_ram.setFinishedStrokeColor(getResources().getColor(R.color.darkYellow));
                            }else if (finalMemoryusage>70){
                                progressBar_ram.setFinishedStrokeColor(getResources().getColor(R.color.redColor));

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

        liststring = new ArrayList<>();


        // The sensor service supplies the names for the list view; each Sensor from
        // getSensorList(TYPE_ALL) becomes one row.
        smm = (SensorManager) getSystemService(SENSOR_SERVICE);

        lv_sensor = findViewById(R.id.sensor_list);


        DisplayMetrics dm = new DisplayMetrics();
        // These are the metrics of the default display, and the resolution text later shows them
        // as height X width.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        brand = findViewById(R.id.brand_desc);
        model = findViewById(R.id.model_desc);
        cpu = findViewById(R.id.cpu_desc);
        ram = findViewById(R.id.ram_desc);
        storage = findViewById(R.id.stroge_desc);
        version = findViewById(R.id.version_desc);
        front_cam = findViewById(R.id.r_cam_desc);
        back_cam = findViewById(R.id.b_cam_desc);
        resolution = findViewById(R.id.screen_desc);


        // All the text fields share one try block. If a call throws, for example when a camera
        // cannot be opened, every field after it stays unfilled.
        try {

            model.setText("" + Build.MODEL);
            brand.setText("" + Build.BRAND);
            version.setText(String.valueOf(Build.VERSION.RELEASE));
            cpu.setText("" + Build.CPU_ABI2);
            ram.setText(getTotalRAM());
            storage.setText(getTotalInternalMemorySize() + "GB");
            back_cam.setText(String.valueOf(getBackCameraResolutionInMp()) + " MP");
            front_cam.setText(String.valueOf(getFrontCameraResolutionInMp()) + " MP");
            resolution.setText(String.valueOf(height + "X" + width));

        } catch (Exception e) {
            e.printStackTrace();
        }


        listsensor = smm.getSensorList(Sensor.TYPE_ALL);

        for (int i = 0; i < listsensor.size(); i++) {
            liststring.add(listsensor.get(i).getName());
        }
        // simple_list_item_2 has two text views, and only text1 receives the sensor name.
        adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_2, android.R.id.text1, liststring);

        lv_sensor.setAdapter(adapter);
    }


    //function to get battery temp
    public void getBatteryTemp() {
        batteryTempReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, final Intent intent) {
                // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 312 becomes 31.2 °C. If
                // the extra is missing, the default is 0 and the gauge shows a single step at 0.
                final int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                final float mtemp = (float) temp / 10;

                // Each battery broadcast starts its own animation thread from 0 up to the
                // truncated temperature. For 31.2 it counts 0 to 31, while the label always shows
                // the exact 31.2°C.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        for (int i = 0; i <= (int) mtemp; i++) {
                            final int finalDegree = i;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    progressBar_cool.setProgress(finalDegree);
                                    cool_status_desc.setText(new DecimalFormat("##.##").format(mtemp) + "°C");
                                    // Yellow covers 28 to 34 degrees inclusive and red anything
                                    // above 34.
                                    if (finalDegree>=28 && finalDegree<=34){
                                        progressBar_cool.setFinishedStrokeColor(getResources().getColor(R.color.darkYellow));
                                    }else if (finalDegree>34){
                                        progressBar_cool.setFinishedStrokeColor(getResources().getColor(R.color.redColor));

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
// function to get Camera (Back)
    public float getBackCameraResolutionInMp() {
        // Every camera is checked, but only back-facing ones are opened. maxResolution is shared
        // across all of them, so the result is the largest picture size among all back cameras.
        int noOfCameras = Camera.getNumberOfCameras();
        long maxResolution = -1;
        long pixelCount;
        float backNoPixels = -1;


            for (int i = 0; i < noOfCameras; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);


                int cameraType = cameraInfo.facing;
                if (cameraType == Camera.CameraInfo.CAMERA_FACING_BACK) {

                    // Opening a camera throws if another client holds it; the caller in onCreate
                    // catches that in its try block.
                    Camera camera = Camera.open(i);
                    Camera.Parameters cam_params = camera.getParameters();
                    int j = 0;
                    while (j < cam_params.getSupportedPictureSizes().size()) {

                        // Width times height of each supported picture size. For example, 4000 x
                        // 3000 gives 12,000,000 pixels, and dividing by 1,024,000 gives about
                        // 11.72 MP.
                        pixelCount = cam_params.getSupportedPictureSizes().get(j).width * cam_params.getSupportedPictureSizes().get(j).height;

                        if (pixelCount > maxResolution) {

                            backNoPixels = ((float) pixelCount / (float) (1024 * 1000));
                            maxResolution = pixelCount;
                        }
                        j++;
                    }
                    // The camera is released after its parameters have been read, so it is not
                    // kept locked while this screen is open.
                    camera.release();
                    camera = null;
                }
            }


        // US symbols make the formatted number use a dot as the decimal point in every locale, so
        // Float.valueOf can parse it back. When no back camera exists, the result stays -1.
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

        return Float.valueOf(df.format(backNoPixels));

    }

    // function to get Camera(Front)
    public float getFrontCameraResolutionInMp() {


        int noOfCameras = Camera.getNumberOfCameras();
        long maxResolution = -1;
        long pixelCount;
        float frontNoPixels = -1;


            for (int i = 0; i < noOfCameras; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                int cameraType = cameraInfo.facing;
                // Same search as the back-camera method, but it matches front-facing cameras; the
                // result is -1 when there are none.
                if (cameraType == Camera.CameraInfo.CAMERA_FACING_FRONT) {

                    Camera camera = Camera.open(i);
                    Camera.Parameters cam_params = camera.getParameters();
                    int j = 0;
                    while (j < cam_params.getSupportedPictureSizes().size()) {


                        pixelCount = cam_params.getSupportedPictureSizes().get(j).width * cam_params.getSupportedPictureSizes().get(j).height;

                        if (pixelCount > maxResolution) {

                            frontNoPixels = ((float) pixelCount / (float) (1024 * 1000));
                            maxResolution = pixelCount;
                        }
                        j++;
                    }
                    camera.release();
                    camera = null;

                }
            }

        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

        return Float.valueOf(df.format(frontNoPixels));

    }



    // function to get Total RAM

    public static String getTotalRAM() {

        RandomAccessFile reader = null;
        String load = null;

        String result = "";
        DecimalFormat twoDecimal = new DecimalFormat("#.##");
        double totRam = 0;
        try {
            // Only the first line of /proc/meminfo is read. It holds the total memory in
            // kilobytes, and the loop keeps the last run of digits on that line.
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
            // Get the Number value from the string
            Pattern p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            while (m.find()) {
                value = m.group(1);

            }
            reader.close();

            totRam = Double.parseDouble(value);

            // The thresholds are applied from largest to smallest unit. For example, 3,882,000 kB
            // gives gb ≈ 3.70, which formats as "3.7 GB".
            double mb = (totRam / 1024.0);
            double gb = (totRam / 1048576.0);
            double tb = (totRam / 1073741824.0);

            if (tb > 1) {
                result = twoDecimal.format(tb).concat(" TB");
            } else if (gb > 1) {
                result = twoDecimal.format(gb).concat(" GB");
            } else if (mb > 1) {
                result = twoDecimal.format(mb).concat(" MB");
            } else {
                result = twoDecimal.format(totRam).concat(" KB");
            }

            return result;

        } catch (IOException ex) {
            // On a read failure the method returns the initial empty string, so the RAM field
            // shows nothing.
            ex.printStackTrace();
        }

        return result;
    }

    //function to convert Units bytes into Human readable
    public String bytesIntoHumanReadable(long bytes) {
        // Each unit is 1024 times the one before it, and every division truncates. For example,
        // 1,572,864 bytes becomes "1 MB", not 1.5.
        long kilobyte = 1024;
        long megabyte = kilobyte * 1024;
        long gigabyte = megabyte * 1024;
        long terabyte = gigabyte * 1024;

        if ((bytes >= 0) && (bytes < kilobyte)) {
            return bytes + " B";

        } else if ((bytes >= kilobyte) && (bytes < megabyte)) {
            return (bytes / kilobyte) + " KB";

        } else if ((bytes >= megabyte) && (bytes < gigabyte)) {
            return (bytes / megabyte) + " MB";

        } else if ((bytes >= gigabyte) && (bytes < terabyte)) {
            return (bytes / gigabyte) + " GB";

        } else if (bytes >= terabyte) {
            return (bytes / terabyte) + " TB";

        } else {
            // Only negative input reaches this branch, because every non-negative value matches
            // one of the ranges above.
            return bytes + " Bytes";
        }
    }

    // function to get  Available Storage
    public static String getAvailableInternalMemorySize() {
        // StatFs reads the data partition. getAvailableBlocks counts the blocks that apps can use,
        // which can be fewer than the free blocks.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Bytes are first divided by 1000 here, then formatSize divides by 1024 twice.
        return formatSize(availableBlocks * blockSize / 1000);

    }
// function to get Total Storage

    public static String getTotalInternalMemorySize() {


        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            // Block size and block count are stored in the static fields before the product is
            // formed, and the product is computed in long.
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();

        } catch (Exception e) {
            e.getMessage();
        }
        return formatSize(totalBlocks * blockSize / 1000);

    }

    // divides the size by 1024 up to twice and adds thousands separators
    public static String formatSize(long size) {

        // Thousands of bytes in, whole GB out: 1,500,000 becomes 1464 and then 1, and 1000
        // becomes 0.
        size /= 1024;
        size /= 1024;
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        // Commas are inserted every three digits from the right. For example, "1234" gets a comma
        // at offset 1 and becomes "1,234", and values of three digits or fewer stay unchanged.
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        return resultBuffer.toString();
    }

    public void Execute() {
        // Both branches end in executeNext. The AsyncTask branch first loads the running-app list
        // off the UI thread and stores it in Utils.pmanager, which executeNext's toast reads for
        // the killed-apps count.
        if (Utils.getVersion()) {
            // kitkat routine
            Utils.kitkat_runningprocess(DeviceInfoActivity.this);
            executeNext();
        } else {

            AsyncTask<Void, Void, List<ProcessManager.Process>> task = new AsyncTask<Void, Void, List<ProcessManager.Process>>() {

                @Override
                protected List<ProcessManager.Process> doInBackground(Void... voids) {
                    return ProcessManager.getRunningApps();
                }

                @Override
                protected void onPostExecute(final List<ProcessManager.Process> pmanager) {
                    // onPostExecute runs on the UI thread, so the shared list is set before the
                    // clean task starts.
                    Utils.pmanager = pmanager;

                    executeNext();
                }
            };
            task.execute();
        }
    }


    private void executeNext() {
        // The callback keeps its own initialRam between onBegin and onFinish. Used RAM is the
        // capacity minus free RAM, sampled once at each end of the clean.
        final ICleanCallback mycallback = new ICleanCallback() {

            long initialRam = 0;

            @Override
            public void onProgress() {

            }

            @Override
            public void onBegin() {
                initialRam = Utils.RAM_Capacity(DeviceInfoActivity.this) - Utils.free_RAM(DeviceInfoActivity.this);
            }

            @Override
            public void onFinish() {

                long finalRam = Utils.RAM_Capacity(DeviceInfoActivity.this) - Utils.free_RAM(DeviceInfoActivity.this);


                // The freed amount is initialRam minus finalRam. For example, 2.0 GB used before
                // and 1.7 GB after reports about 300 MB.
                Toast.makeText(DeviceInfoActivity.this,"RAM FREE"+Utils.formatShortFileSize(DeviceInfoActivity.this,initialRam - finalRam) + "\nApps Killed:"+Utils.pmanager.size(),Toast.LENGTH_LONG).show();


                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 15000L);

            }
        };
        // execute the task for ram cleaning
        SysRamCleanTask continueCleanTask = new SysRamCleanTask(mycallback, getApplicationContext());
        continueCleanTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver registered in onCreate, so the activity is not kept alive by
        // battery broadcasts after it is destroyed.
        unregisterReceiver(batteryTempReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == MY_PERMISSIONS_REQUEST_CAM) {
            // An empty grantResults array is treated as not granted. Only a grant of the first
            // permission shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Getting your Device Permissions", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
