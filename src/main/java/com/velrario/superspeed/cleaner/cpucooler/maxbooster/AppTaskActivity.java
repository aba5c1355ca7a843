/*
 * Builds a list of installed apps once, in onCreate, keeping each app's label, package name and
 * permission count. It leaves out apps that request no permissions, system apps, the core android
 * package and this app. The list feeds a ListView through RiskAdapter wrapped in a swing-in
 * animation. A tap opens AppDetailActivity for that row, and a long press toggles the row's
 * trusted state in SharedPreference. A floating button shows a help dialog, the menu opens
 * TrustedAppsActivity, and a native banner appears only while a network connection exists.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nhaarman.listviewanimations.appearance.simple.SwingLeftInAnimationAdapter;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments.AppDetailActivity;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.TinyDB.SharedPreference;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import java.util.ArrayList;

public class AppTaskActivity extends AppCompatActivity implements AdapterView.OnItemLongClickListener {
    private static final String TAG = "AppTaskActivity";
    private Context context;
    private InterstitialAd interstitialAd;
    RiskAdapter adapter;
    FloatingActionButton fab;
    AppTaskModel model;
    /**
     * The adapter and both click listeners share this list, and row positions index straight into
     * it, so it must keep the order the adapter shows.
     */
    ArrayList<AppTaskModel> riskAppsAll;
    ListView listView;
    String[] requestedPermissions;
    SharedPreference sharedPreference;
    Toolbar toolbar;

    private LinearLayout adContainer;
    private NativeAdLayout nativeAdLayout;
    private RelativeLayout bannerAdLay,dummyBannerContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_task);
        context = AppTaskActivity.this;
        toolbar = (Toolbar) findViewById(R.id.apptask_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sharedPreference = new SharedPreference();
        riskAppsAll = new ArrayList<>();
        // initViews fills riskAppsAll before it creates the adapter, so sharedPreference and the
        // empty list must already exist at this point.
        initViews();

        nativeAdLayout = findViewById(R.id.native_banner_ad_container);
        bannerAdLay = findViewById(R.id.bannerAdLay);
        dummyBannerContainer = findViewById(R.id.dummy_banner_container);
        // With no connection the whole banner area is hidden, not left empty.
        if (Utils.isNetworkConnected(context)) {
            bannerAdLay.setVisibility(View.VISIBLE);
            Utils.showFbNativeBanner(context, dummyBannerContainer, nativeAdLayout);
        }else {
            bannerAdLay.setVisibility(View.GONE);
        }

        interstitialAd = Utils.forInterstitialShow(context);
    }

    private void initList() {
        PackageManager pm = getPackageManager();
        // GET_META_DATA only widens what each ApplicationInfo carries; permissions come from a
        // second lookup for each package below.
        for (ApplicationInfo app : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            // Each added entry must be its own object; reusing one model would make every row show
            // the last app.
            model = new AppTaskModel();
            PackageInfo packageInfo = null;
            try {
                packageInfo = pm.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS);
                requestedPermissions = packageInfo.requestedPermissions;


                // The chain skips apps that request no permissions, the framework package named
                // android, any app with FLAG_SYSTEM set, and this app itself. For example, a
                // preinstalled app whose flags contain FLAG_SYSTEM gives a nonzero bitwise AND and
                // is skipped.
                if (packageInfo.requestedPermissions == null)
                    continue;
                else if (packageInfo.packageName.equals("android")) {
                    continue;
                } else if (packageInfo.applicationInfo != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                } else if (packageInfo.packageName.equals("com.velrario.superspeed.cleaner.cpucooler.maxbooster")) {
                    continue;
                } else {
                    if (requestedPermissions != null) {

                        model.setPkgName(app.packageName);
                        model.setAppName(app.loadLabel(getPackageManager()).toString());
                        // The count is the length of the requested array, so a package that
                        // requests 12 permissions stores 12, whether or not they were granted.
                        model.setPermissionsTotal(requestedPermissions.length);

                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package removed between the listing and this lookup throws
                // NameNotFoundException and is left out of the list.
                e.printStackTrace();
                continue;
            }
            riskAppsAll.add(model);

        }
    }

    private void initViews() {
        initList();
        listView = findViewById(R.id.recycle);
        listView.setOnItemLongClickListener(this);
        adapter = new RiskAdapter(getApplicationContext(), riskAppsAll);
        SwingLeftInAnimationAdapter spAdapter = new SwingLeftInAnimationAdapter(adapter);
        // Links the wrapper to the list it animates; rows begin swinging in after a 500 ms initial
        // delay.
        spAdapter.setAbsListView(listView);
        spAdapter.getViewAnimator().setInitialDelayMillis(500);
        listView.setAdapter(spAdapter);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(AppTaskActivity.this, AppDetailActivity.class);
                // Rows are read by position from riskAppsAll; any rename of these extra keys must
                // be matched wherever the detail screen reads them.
                i.putExtra("appName", riskAppsAll.get(position).getAppName());
                i.putExtra("pkgName", riskAppsAll.get(position).getPkgName());
                i.putExtra("totalPermissions", riskAppsAll.get(position).getPermissionsTotal());
                startActivity(i);
            }
        });


        fab = findViewById(R.id.fabAppList);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(AppTaskActivity.this);
                builder.setTitle(R.string.quick_help_title);
                builder.setMessage(R.string.quick_help_msg);
                // Not cancelable, so only the OK button, which cancels the dialog, closes it.
                builder.setCancelable(false);
                builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface,int i){
                        dialogInterface.cancel();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_trusted, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Only action_settings is handled here; any other item falls through to the default
            // handling.
            startActivity(new Intent(this, TrustedAppsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }




    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView imageView = (ImageView) view.findViewById(R.id.trustedIcon);
        Toast.makeText(getApplicationContext(), position + "", Toast.LENGTH_LONG).show();

        // The trusted state lives in the row icon's tag. A tag equal to grey, in any case, means
        // not trusted, so the app is added; any other tag counts as trusted, so the app is
        // removed. The tag must not be null, since toString is called on it directly.
        if (imageView.getTag().toString().equalsIgnoreCase("grey")) {
            sharedPreference.addFavorite(this, riskAppsAll.get(position));
            Toast.makeText(getApplicationContext(), "Added To Favorite", Toast.LENGTH_SHORT).show();
            imageView.setTag("green");
            imageView.setImageResource(R.drawable.trusted);
        } else {
            sharedPreference.removeFavorite(this, riskAppsAll.get(position));
            imageView.setTag("grey");
            imageView.setImageResource(R.drawable.not_trusted);
            Toast.makeText(getApplicationContext(), "Dleted From Trusted", Toast.LENGTH_SHORT).show();

        }
        // Returning true consumes the long press, so the tap listener does not also open the
        // detail screen.
        return true;

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only re-binds rows from the existing riskAppsAll; the list is built once in onCreate, so
        // apps installed in the meantime appear only when the screen is recreated.
        adapter.notifyDataSetChanged();
    }
}
