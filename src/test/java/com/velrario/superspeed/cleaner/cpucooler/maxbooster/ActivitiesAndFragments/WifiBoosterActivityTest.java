/*
 * Drives the wifi booster flow from the first tile of the Home page's grid through
 * WifiBoosterActivity and on to the result screen. Network and wifi state are faked with
 * Robolectric shadows, and the main looper's clock is moved by hand. The percent counter runs on
 * its own thread in wall-clock time, so the tests sleep and drain the looper until it reaches 100.
 * HomeFragment's static FLAG_WIFI and FLAG_WIFI_ALREADY carry state between tests and are reset in
 * setUp. The tests cover a full boost, leaving in the middle of one, and the two refusals: no
 * network, and no permission to write settings.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.R;
import com.velrario.superspeed.cleaner.cpucooler.maxbooster.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiBoosterActivityTest {
    private Application app;
    private WifiManager wifi;
    /**
     * Built on the first tile tap and then reused, so a second tap in the same test comes from the
     * same Home page.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static flags outlive a test, so they are reset before each one.
        HomeFragment.FLAG_WIFI = false;
        HomeFragment.FLAG_WIFI_ALREADY = false;
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // A boost is expected to turn wifi off and then back on, so it starts enabled.
        wifi.setWifiEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA); // MainActivity asks nothing
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Earlier networks are cleared so that the disconnected case leaves no network at all.
        shadowOf(cm).clearAllNetworks();
        // Stays null when not connected, which makes the active network null.
        NetworkInfo info = null;
        if (connected) {
            // A connected wifi network with subtype 0, marked as available.
            info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
        }
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Taps the Home page's wifi tile and returns the screen it starts. */
    private Intent tapWifiTile() {
        // Created lazily so that openBooster and a later tile tap in the same test share one
        // MainActivity; the looper then runs for 100 ms before the grid is used.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle(100);
        }
        GridView grid = main.findViewById(R.id.grid);
        // Position 0 is the wifi tile; the click passes a null view and id 0.
        grid.performItemClick(null, 0, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    private WifiBoosterActivity openBooster() {
        Intent intent = tapWifiTile();
        assertEquals(WifiBoosterActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WifiBoosterActivity.class, intent).setup().get();
    }

    @Test
    public void boostWithNetworkRestartsWifiCountsTo100AndOpensResult_thenTileOpensResultAtOnce() throws Exception {
        setNetwork(true);
        // Opening the booster from the tile sets FLAG_WIFI.
        WifiBoosterActivity booster = openBooster();
        assertTrue(HomeFragment.FLAG_WIFI);
        // The counter thread posts each step to the main looper: collect every value shown.
        final List<String> shown = new ArrayList<String>();
        ((TextView) booster.findViewById(R.id.boostingPerText)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        booster.findViewById(R.id.wifiBoostLay).performClick();
        // Wifi goes off as soon as the button is tapped.
        assertFalse(wifi.isWifiEnabled());

        idle(3200); // boosting layout at 1 s, counter thread at 3.1 s
        assertEquals(View.VISIBLE, booster.findViewById(R.id.wifiBoostingLay).getVisibility());
        idle(900);  // wifi back on 4 s after the tap
        assertTrue(wifi.isWifiEnabled());

        // Waits in wall-clock time because the counter thread runs on its own: the looper is
        // drained every 2 ms for up to 15 s until "100" has been shown.
        long deadline = System.currentTimeMillis() + 15000;
        while (!shown.contains("100") && System.currentTimeMillis() < deadline) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(shown.contains("100"));
        assertEquals("0", shown.get(0));
        // With "0" at index 0 and "100" at index 100, exactly 100 texts came before "100", which
        // matches steps of one.
        assertEquals(100, shown.indexOf("100")); // one step at a time

        idle(9000); // stop at 13 s, tick at 13.5 s
        assertEquals(View.VISIBLE, booster.findViewById(R.id.tickLay).getVisibility());
        idle(2500); // next screen at 15.5 s: the loaded interstitial, then the result screen
        Intent next = shadowOf(booster).getNextStartedActivity();
        assertEquals(InterstitialAdsActivity.class.getName(), next.getComponent().getClassName());
        // Extra 1 tells the interstitial to open the result screen afterwards.
        assertEquals(1, next.getIntExtra(Utils.SaveStateOfReturnActivity, 0));
        InterstitialAdsActivity ad = Robolectric.buildActivity(InterstitialAdsActivity.class, next).setup().get();
        // 2.1 s of looper time passes the interstitial's 2 s delay.
        idle(2100);
        assertEquals(CompletedActivity.class.getName(),
                shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        // Once a boost has completed, a second tap skips the booster, opens the result screen and
        // sets FLAG_WIFI_ALREADY.
        Intent again = tapWifiTile();
        assertEquals(CompletedActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(HomeFragment.FLAG_WIFI_ALREADY);
    }

    @Test
    public void boostLeftWithBackOpensNothingButTurnsWifiBackOn() throws Exception {
        setNetwork(true);
        WifiBoosterActivity booster = openBooster();
        booster.findViewById(R.id.wifiBoostLay).performClick();
        idle(3200);
        // Back is tapped at 3.2 s, after the counter thread started at 3.1 s.
        booster.findViewById(R.id.backlay).performClick();
        TextView percent = booster.findViewById(R.id.boostingPerText);
        long deadline = System.currentTimeMillis() + 15000;
        // The counter keeps going after back, so the test waits for it to reach 100 before moving
        // the clock past the remaining delays.
        while (!"100".contentEquals(percent.getText()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(2);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 13 s more covers the rest of the sequence: by then wifi must be on again, and no next
        // screen may have been started.
        idle(13000);
        assertTrue(booster.isFinishing() && wifi.isWifiEnabled());
        assertNull(shadowOf(booster).getNextStartedActivity());
    }

    @Test
    public void noNetworkToasts_noWriteSettingsAsks_andNeitherBoosts() {
        setNetwork(false);
        WifiBoosterActivity booster = openBooster();
        View button = booster.findViewById(R.id.wifiBoostLay);
        button.performClick();
        // With no network the tap only shows a toast, and no dialog appears.
        assertEquals(app.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        setNetwork(true);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Denying WRITE_SETTINGS through app ops makes the next tap ask with a dialog instead of
        // boosting.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        button.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // 16 s is longer than the whole boost sequence, so any boost that had started would have
        // ended and opened its next screen by now.
        idle(16000);
        assertTrue(wifi.isWifiEnabled());
        assertEquals(View.VISIBLE, button.getVisibility());
        assertNull(shadowOf(booster).getNextStartedActivity());
        // No boost is recorded: the long stored under Utils.CheckStateOfAlreadyWifiBoost is still
        // unset.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app)
                .getLong(Utils.CheckStateOfAlreadyWifiBoost, 0));
    }
}
