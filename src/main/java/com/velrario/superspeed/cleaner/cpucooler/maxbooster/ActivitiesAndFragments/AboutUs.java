/*
 * Shows the About screen with the app's version, and offers a static helper that opens an email
 * app with a feedback subject. The screen and the helper share nothing but the app's resources.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.BuildConfig;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;

/**
 * About screen: the app's name and version under a toolbar whose back arrow closes it.
 */
public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        Toolbar toolbar = (Toolbar) findViewById(R.id.about_toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is not null here because setSupportActionBar has just installed
        // the toolbar; this call only shows the arrow, and taps on it go to the listener set
        // below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Called after setSupportActionBar, so the title lands on the toolbar.
        setTitle("About");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView version = (TextView) findViewById(R.id.about_version);
        // VERSION_NAME is fixed at build time, so the label needs no package lookup.
        version.setText("Version " + BuildConfig.VERSION_NAME);
    }

    /**
     * Opens the user's email app with a feedback subject; the user fills in the rest.
     */
    public static void emailUs(Context context) {
        // A "mailto:" URI with ACTION_SENDTO matches only apps that handle email, and it leaves
        // the recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " Feedback");
        try {
            // Without the catch, a device with no email app would crash the calling screen.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.about_no_email_app), Toast.LENGTH_LONG).show();
        }
    }
}
