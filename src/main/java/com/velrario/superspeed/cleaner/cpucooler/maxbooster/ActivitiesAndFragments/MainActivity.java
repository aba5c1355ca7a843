/*
 * Hosts the app's main screen. On creation it stores itself in a static context, starts
 * ScreenOnOffService, asks for a set of permissions when CAMERA is not granted, and adds a
 * PagerMainActivity fragment into main_container. The back key opens an exit dialog instead of
 * leaving: its star and rate rows open the rate link, its more-apps row opens another link, and
 * its not-now row finishes the activity. checkPermission and the star animation read the static
 * context, so onCreate must run before either. The dialog's views are bound into fields before the
 * delayed star animation reads them.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ReceiversAndServices.ScreenOnOffService;

public class MainActivity extends AppCompatActivity {

    /**
     * Created along with the activity on the main thread, so the delayed star runnables in
     * FunForStarAnimation run on the UI thread, where touching views is allowed.
     */
    Handler handler=new Handler();

    private TextView moreapps,tit,bodytxt,exit,minimize;

    private RelativeLayout ratelay,notnowBtn,moreAppbtn,starLayMain;

    private ImageView handImg,FillStar1Img,FillStar2Img,FillStar3Img,FillStar4Img,FillStar5Img,
            EmptyStar1Img,EmptyStar2Img,EmptyStar3Img,EmptyStar4Img,EmptyStar5Img;


    /**
     * Set to this activity in onCreate before anything reads it. The static checkPermission casts
     * it to Activity and the star animations load resources from it, so a call made before
     * onCreate would find it null.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    BroadcastReceiver mReceiver;

    /**
     * Request code sent with both permission requests and matched in onRequestPermissionsResult; a
     * result with any other code is ignored there.
     */
    public static final int MY_PERMISSIONS_REQUEST_ALL = 123;
    private Fragment mCurrentFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;
        // Started on every creation, not only on first launch. Starting a service that is already
        // running delivers another start command rather than creating a second instance.
        startService((new Intent(context, ScreenOnOffService.class)));
        // Runs after context is assigned, because checkPermission is static and reads that field.
        checkPermission();

        // A new pager is built on every creation, but when state is restored the fragment
        // manager's own copy is shown and this instance is never attached.
        mCurrentFrag=new PagerMainActivity();
        // A recreated activity gets its pager back from the saved state, so it is added only once.
        if(savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.main_container,mCurrentFrag).commit();

    }


    @Override protected void onPause() {

        super.onPause();
    }

    @Override protected void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Reacts only to the shared request code and checks only the first result, which is CAMERA in
     * both request arrays. A grant shows a toast, while a denial, or a cancelled request with
     * empty arrays, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ALL: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            Toast.makeText(getApplicationContext(), "Getting your Device Permissions", Toast.LENGTH_LONG).show();
                        }
                    });

                }

                return;
            }

        }
    }


    /**
     * Returns true below Marshmallow, where permissions are granted at install, or when CAMERA is
     * already granted. Otherwise it starts a request and returns false at once, before the user
     * answers; the answer arrives later in onRequestPermissionsResult. Only CAMERA decides whether
     * to ask, though each request lists further permissions.
     */
    public static boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // When the user has already denied once, a cancelable explanation dialog is shown
                // first, and the request is made only from its positive button. Cancelling that
                // dialog makes no request at all.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.CAMERA)) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setCancelable(true);
                    alertDialog.setTitle("Permission necessary");
                    alertDialog.setMessage("All Permission are Necessary to Avail void all the Features of application!!!");
                    alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.DELETE_CACHE_FILES,
                                            Manifest.permission.KILL_BACKGROUND_PROCESSES,
                                            Manifest.permission.CLEAR_APP_CACHE,
                                            Manifest.permission.GET_PACKAGE_SIZE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    },
                                    MY_PERMISSIONS_REQUEST_ALL);
                        }
                    });
                    AlertDialog alert = alertDialog.create();
                    alert.show();

                } else {
                    // This is the first ask, or the user has chosen not to be asked again, so the
                    // system prompt is requested directly with no explanation.
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.DELETE_CACHE_FILES,
                                    Manifest.permission.KILL_BACKGROUND_PROCESSES,
                                    Manifest.permission.DELETE_CACHE_FILES,
                                    Manifest.permission.GET_PACKAGE_SIZE,
                                    Manifest.permission.CLEAR_APP_CACHE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            },
                            MY_PERMISSIONS_REQUEST_ALL);
                }
                return false;
            } else {

                return true;
            }
        } else {

            return true;
        }
    }

    private static final int TIME_INTERVAL = 2000;

    private long mBackPressed;

    /**
     * Replaces the default back action entirely, so back never finishes the activity on its own;
     * leaving goes through the exit dialog.
     */
    @Override
    public void onBackPressed() {

        exitDialog();

    }


    /**
     * Builds a fresh dialog with no title on every call and rebinds every view field to the newly
     * inflated layout, overwriting views from any earlier dialog. Views are bound and fonts set
     * before FunForStarAnimation is scheduled, because its delayed runnables read these same
     * fields.
     */
    public void exitDialog(){

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(context).inflate(R.layout.exit_dialog, null);

        notnowBtn=(RelativeLayout)view. findViewById(R.id.notnowlay);
        ratelay=(RelativeLayout)view. findViewById(R.id.ratelay);
        moreAppbtn=(RelativeLayout)view. findViewById(R.id.freeapplay);
        starLayMain=(RelativeLayout)view. findViewById(R.id.StartLay);

        EmptyStar1Img=(ImageView) view.findViewById(R.id.emptyStart1);
        EmptyStar2Img=(ImageView) view.findViewById(R.id.emptyStart2);
        EmptyStar3Img=(ImageView) view.findViewById(R.id.emptyStart3);
        EmptyStar4Img=(ImageView) view.findViewById(R.id.emptyStart4);
        EmptyStar5Img=(ImageView) view.findViewById(R.id.emptyStart5);
        FillStar1Img=(ImageView)view. findViewById(R.id.fillStart1);
        FillStar2Img=(ImageView) view.findViewById(R.id.fillStart2);
        FillStar3Img=(ImageView) view.findViewById(R.id.fillStart3);
        FillStar4Img=(ImageView) view.findViewById(R.id.fillStart4);
        FillStar5Img=(ImageView) view.findViewById(R.id.fillStart5);
        handImg=(ImageView)view. findViewById(R.id.rateDialogHand);

        tit=(TextView) view.findViewById(R.id.textView3);
        bodytxt=(TextView) view.findViewById(R.id.textView4);
        moreapps=(TextView) view.findViewById(R.id.textView5);
        minimize=(TextView)view.findViewById(R.id.textView7);
        exit=(TextView)view.findViewById(R.id.textView6);

        // Fonts are read from static fields on AppAnaylatics at the moment the dialog opens.
        tit.setTypeface(AppAnaylatics.RobotoBold);
        bodytxt.setTypeface(AppAnaylatics.RobotoRegular);
        moreapps.setTypeface(AppAnaylatics.RobotoBold);
        minimize.setTypeface(AppAnaylatics.RobotoBold);
        exit.setTypeface(AppAnaylatics.RobotoBold);


        FunForStarAnimation();

        // The star row and the rate row do the same thing: open the rateUsLink string as a view
        // intent, then cancel the dialog.
        starLayMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rateUsLink)));
                startActivity(i);
                dialog.cancel();
            }
        });

        ratelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rateUsLink)));
                startActivity(i);
                dialog.cancel();

            }
        });

        notnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the activity before dismissing the dialog. This is the only path from
                // the back key that ends the activity.
                MainActivity.this.finish();
                dialog.cancel();

            }
        });

        // Opens the moreAppsLink string but, unlike the rate rows, leaves the dialog showing.
        moreAppbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.moreAppsLink)));
                startActivity(i);
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Schedules eleven one-shot runnables timed from now. Empty stars grow in at 100, 275, 450,
     * 675 and 800 ms, filled stars at 200, 550, 900, 1250 and 1600 ms, and the hand at 1800 ms. So
     * filled star 1 trails its outline by 100 ms while filled star 5 trails by 800 ms, and the
     * fill runs left to right after all outlines show. Each runnable starts its animation, then
     * makes its view visible.
     */
    public void FunForStarAnimation() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation zoomInAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.grow_from_middle);

                EmptyStar1Img.startAnimation(zoomInAnimation);
                EmptyStar1Img.setVisibility(View.VISIBLE);
            }
        }, 100);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation zoomInAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.grow_from_middle);
                FillStar1Img.startAnimation(zoomInAnimation);
                FillStar1Img.setVisibility(View.VISIBLE);
            }
        }, 200);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation zoomInAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.grow_from_middle);
                EmptyStar2Img.startAnimation(zoomInAnimation);
                EmptyStar2Img.setVisibility(View.VISIBLE);
            }
        }, 275);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation zoomInAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.grow_from_middle);
                FillStar2Img.startAnimation(zoomInAnimation);
                FillStar2Img.setVisibility(View.VISIBLE);
            }
        }, 550);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation zoomInAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.grow_from_middle);
                EmptyStar3Img.startAnimation(zoomInAnimation);
                EmptyStar3Img.setVisibility(View.VISIBLE);
            }
        }, 450);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation zoomInAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.grow_from_middle);
                FillStar3Img.startAnimation(zoomInAnimation);
                FillStar3Img.setVisibility(View.VISIBLE);
            }
        }, 900);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation zoomInAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.grow_from_middle);
                EmptyStar4Img.startAnimation(zoomInAnimation);
                EmptyStar4Img.setVisibility(View.VISIBLE);
            }
        }, 675);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation zoomInAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.grow_from_middle);
                FillStar4Img.startAnimation(zoomInAnimation);
                FillStar4Img.setVisibility(View.VISIBLE);
            }
        }, 1250);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation zoomInAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.grow_from_middle);
                EmptyStar5Img.startAnimation(zoomInAnimation);
                EmptyStar5Img.setVisibility(View.VISIBLE);
            }
        }, 800);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation zoomInAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.grow_from_middle);
                FillStar5Img.startAnimation(zoomInAnimation);
                FillStar5Img.setVisibility(View.VISIBLE);
            }
        }, 1600);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The hand uses the pulse animation rather than grow_from_middle, and it appears
                // last, 200 ms after the fifth filled star.
                Animation zoomInAnimation = AnimationUtils.loadAnimation(MainActivity.context, R.anim.pulse);
                handImg.startAnimation(zoomInAnimation);
                handImg.setVisibility(View.VISIBLE);
            }
        }, 1800);
    }
}
