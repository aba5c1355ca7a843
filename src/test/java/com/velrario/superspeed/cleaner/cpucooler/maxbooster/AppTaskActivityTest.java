package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrario.superspeed.cleaner.cpucooler.maxbooster.ActivitiesAndFragments.AppDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTaskActivityTest {

    /** Installs a user (or system) app asking for n made-up permissions. */
    public static void install(String pkg, String label, int n, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        if (n > 0) {
            info.requestedPermissions = new String[n];
            for (int i = 0; i < n; i++) {
                info.requestedPermissions[i] = pkg + ".permission.P" + i;
            }
        }
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        pm.setApplicationIcon(pkg, new ColorDrawable(Color.CYAN));
    }

    private static ListView shownList(AppTaskActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity.findViewById(R.id.recycle);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String trustTag(ListView list, int position) {
        return ((ImageView) list.getChildAt(position).findViewById(R.id.trustedIcon)).getTag().toString();
    }

    private static void longPress(ListView list, int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
    }

    // Job 8: user apps in name order with their permission count and risk; the button explains it.
    @Test
    public void listsUserAppsByNameWithRiskAndShowsHelp() {
        install("com.example.gamma", "Gamma", 15, false);
        install("com.example.alpha", "Alpha", 3, false);
        install("com.example.beta", "Beta", 9, false);
        AppTaskActivity activity = Robolectric.buildActivity(AppTaskActivity.class).setup().get();
        ListView list = shownList(activity);

        assertEquals(3, list.getCount());
        String[][] expected = {{"Alpha (3)", "Low Risk"}, {"Beta (9)", "Normal Risk"}, {"Gamma (15)", "High Risk"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], text(list.getChildAt(i), R.id.appName));
            assertEquals(expected[i][1], text(list.getChildAt(i), R.id.riskCalculate));
            assertEquals("grey", trustTag(list, i));
        }

        activity.findViewById(R.id.fabAppList).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(activity.getString(R.string.quick_help_msg),
                ((TextView) help.findViewById(android.R.id.message)).getText().toString());
    }

    // Job 9: a long press trusts an app, which stays trusted, is listed as trusted, and a second
    // long press takes it off again.
    @Test
    public void longPressTogglesTrustedAndTrustedAppsListsIt() {
        install("com.example.alpha", "Alpha", 3, false);
        install("com.example.beta", "Beta", 9, false);
        ActivityController<AppTaskActivity> controller = Robolectric.buildActivity(AppTaskActivity.class).setup();
        longPress(shownList(controller.get()), 1);
        assertEquals("green", trustTag(shownList(controller.get()), 1));

        controller.recreate();
        ListView list = shownList(controller.get());
        assertEquals("grey", trustTag(list, 0));
        assertEquals("green", trustTag(list, 1));

        shadowOf(controller.get()).clickMenuItem(R.id.action_settings);
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TrustedAppsActivity.class.getName(), opened.getComponent().getClassName());
        TrustedAppsActivity trusted = Robolectric.buildActivity(TrustedAppsActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView trustedList = trusted.findViewById(R.id.trusted_list);
        assertEquals(1, trustedList.getCount());
        assertEquals("Beta (9)", text(trustedList.getChildAt(0), R.id.appName));
        assertEquals("green", trustTag(trustedList, 0));

        longPress(list, 1);
        assertEquals("grey", trustTag(shownList(controller.get()), 1));
        trusted = Robolectric.buildActivity(TrustedAppsActivity.class).setup().get();
        assertEquals(0, ((ListView) trusted.findViewById(R.id.trusted_list)).getCount());
        assertEquals(View.VISIBLE, trusted.findViewById(R.id.trusted_empty).getVisibility());
    }

    // Job 10: a tap opens the details of that app with its permissions.
    @Test
    public void tapOpensDetailsWithThatAppsPermissions() {
        install("com.example.alpha", "Alpha", 3, false);
        install("com.example.beta", "Beta", 2, false);
        AppTaskActivity activity = Robolectric.buildActivity(AppTaskActivity.class).setup().get();
        ListView list = shownList(activity);
        list.performItemClick(list.getChildAt(1), 1, 0);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), opened.getComponent().getClassName());
        AppDetailActivity details = Robolectric.buildActivity(AppDetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beta", ((TextView) details.findViewById(R.id.app_detail_name)).getText().toString());
        assertEquals("com.example.beta", ((TextView) details.findViewById(R.id.app_detail_pkg)).getText().toString());
        assertEquals("2 permissions", ((TextView) details.findViewById(R.id.app_detail_total)).getText().toString());
        ListView permissions = details.findViewById(R.id.app_detail_permissions);
        assertEquals(2, permissions.getCount());
        assertEquals("com.example.beta.permission.P0", permissions.getItemAtPosition(0));
        assertEquals("com.example.beta.permission.P1", permissions.getItemAtPosition(1));
    }

    // The list leaves out system apps and apps asking for nothing; the risk label changes after 6
    // and after 12 permissions.
    @Test
    public void skipsSystemAndPermissionlessAppsAndRiskChangesAfterSixAndTwelve() {
        install("com.example.sys", "Sys", 20, true);
        install("com.example.none", "None", 0, false);
        install("com.example.a6", "A6", 6, false);
        install("com.example.b7", "B7", 7, false);
        install("com.example.c12", "C12", 12, false);
        install("com.example.d13", "D13", 13, false);
        ListView list = shownList(Robolectric.buildActivity(AppTaskActivity.class).setup().get());

        String[] risks = {"Low Risk", "Normal Risk", "Normal Risk", "High Risk"};
        String[] names = {"A6 (6)", "B7 (7)", "C12 (12)", "D13 (13)"};
        assertEquals(4, list.getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.appName));
            assertEquals(risks[i], text(list.getChildAt(i), R.id.riskCalculate));
        }
    }

    // A package gone since the list was made still shows what the list knew, and no permissions.
    @Test
    public void detailsOfARemovedAppShowTheExtrasAndNoPermissions() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class)
                .putExtra("appName", "Gone").putExtra("pkgName", "com.example.gone").putExtra("totalPermissions", 4);
        AppDetailActivity details = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
        assertEquals("Gone", ((TextView) details.findViewById(R.id.app_detail_name)).getText().toString());
        assertEquals("4 permissions", ((TextView) details.findViewById(R.id.app_detail_total)).getText().toString());
        assertEquals(0, ((ListView) details.findViewById(R.id.app_detail_permissions)).getCount());
        assertNotNull(details.findViewById(R.id.app_detail_empty));
        assertEquals(View.VISIBLE, details.findViewById(R.id.app_detail_empty).getVisibility());
    }
}
