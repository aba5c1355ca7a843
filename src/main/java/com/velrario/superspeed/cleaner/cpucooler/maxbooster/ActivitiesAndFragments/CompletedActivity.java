package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;

/**
 * The result screen: says what was just done, or that it was done already, from the flag
 * HomeFragment set before this screen opened. The flag read is cleared so the next visit does not
 * repeat it. Back leaves the screen.
 */
public class CompletedActivity extends AppCompatActivity {

    TextView completedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_completed);
        completedText = findViewById(R.id.completed_text);

        // The _ALREADY flags are set right before this screen opens, so they are checked first; a
        // plain flag can still be up from a tap whose screen has not run yet.
        if (HomeFragment.FLAG_WIFI_ALREADY) {
            HomeFragment.FLAG_WIFI_ALREADY = false;
            completedText.setText(R.string.main_wifi_already);
        } else if (HomeFragment.FLAG_BOOST_AlREADY) {
            HomeFragment.FLAG_BOOST_AlREADY = false;
            completedText.setText(R.string.main_boost_already);
        } else if (HomeFragment.FLAG_COOL_ALREADY) {
            HomeFragment.FLAG_COOL_ALREADY = false;
            completedText.setText(R.string.main_cool_already);
        } else if (HomeFragment.FLAG_WIFI) {
            HomeFragment.FLAG_WIFI = false;
            completedText.setText(R.string.main_wifi_done);
        } else if (HomeFragment.FLAG_BOOST) {
            HomeFragment.FLAG_BOOST = false;
            completedText.setText(R.string.PhoneRamIsBoosted);
        } else if (HomeFragment.FLAG_COOL) {
            HomeFragment.FLAG_COOL = false;
            completedText.setText(R.string.YourCPUisCoolDown);
        } else {
            // Opened by a screen started elsewhere (device info, the result cards).
            completedText.setText(R.string.main_done);
        }
    }
}
