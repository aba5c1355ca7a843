/*
 * Shows the trusted list as it was read when the screen was created; a change made elsewhere while
 * it is open shows only when the screen is created again.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.TinyDB.SharedPreference;

import java.util.ArrayList;

/**
 * Lists the apps saved as trusted (AppTaskActivity's long press), with the same rows as the app
 * manager.
 */
public class TrustedAppsActivity extends AppCompatActivity {
    Toolbar toolbar;
    ListView listView;
    ArrayList<AppTaskModel> trustedApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trusted_apps);
        toolbar = (Toolbar) findViewById(R.id.trusted_toolbar);
        setSupportActionBar(toolbar);
        // The toolbar's navigation icon closes the screen rather than navigating up.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Null until an app has been saved as trusted.
        trustedApps = new SharedPreference().getFavorites(this);
        if (trustedApps == null) {
            trustedApps = new ArrayList<>();
        }
        listView = (ListView) findViewById(R.id.trusted_list);
        // ListView shows this view whenever the adapter has no rows, which includes the
        // never-saved case, since null was turned into an empty list above.
        listView.setEmptyView(findViewById(R.id.trusted_empty));
        listView.setAdapter(new RiskAdapter(getApplicationContext(), trustedApps));
    }
}
