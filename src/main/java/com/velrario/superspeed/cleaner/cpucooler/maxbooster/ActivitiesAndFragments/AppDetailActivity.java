/*
 * Shows one app's details from the launching intent's extras, then asks the package manager for
 * that package's icon and requested permissions to fill a list. The extras are shown before the
 * lookup. Name, package and count therefore appear even when the lookup is skipped or fails, and
 * only the icon and the list depend on it.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One app from the app manager: icon, name, package, permission count (the extras "appName",
 * "pkgName", "totalPermissions") and the permissions it requests.
 */
public class AppDetailActivity extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_detail);
        toolbar = (Toolbar) findViewById(R.id.app_detail_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String appName = getIntent().getStringExtra("appName");
        String pkgName = getIntent().getStringExtra("pkgName");
        // A missing extra gives 0, so the total line still renders.
        int totalPermissions = getIntent().getIntExtra("totalPermissions", 0);

        ((TextView) findViewById(R.id.app_detail_name)).setText(appName);
        ((TextView) findViewById(R.id.app_detail_pkg)).setText(pkgName);
        ((TextView) findViewById(R.id.app_detail_total)).setText(getString(R.string.apps_permissions_total, totalPermissions));

        ArrayList<String> permissions = new ArrayList<>();
        // A null package skips the lookup. The icon keeps its layout default and the list stays
        // empty.
        if (pkgName != null) {
            PackageManager pm = getPackageManager();
            try {
                // GET_PERMISSIONS is needed for requestedPermissions to be filled; without that
                // flag the array comes back null.
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
                ((ImageView) findViewById(R.id.app_detail_icon)).setImageDrawable(pm.getApplicationIcon(packageInfo.applicationInfo));
                // The array is null for an app that requests no permissions, so nothing is added.
                if (packageInfo.requestedPermissions != null) {
                    permissions.addAll(Arrays.asList(packageInfo.requestedPermissions));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The app was removed since the list was made: the extras still show.
                e.printStackTrace();
            }
        }
        ListView listView = (ListView) findViewById(R.id.app_detail_permissions);
        // The empty view shows whenever the list has no rows: no permissions, a null package, or a
        // package not found.
        listView.setEmptyView(findViewById(R.id.app_detail_empty));
        // This constructor puts each permission string into the item layout, which must therefore
        // be a single TextView.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.apps_permission_item, permissions));
    }
}
