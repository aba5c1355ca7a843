/*
 * Tests the app manager under Robolectric, with apps installed into the shadow PackageManager. The
 * list shows installed user apps that ask for at least one permission, sorted by label, each as
 * "label (count)" with a risk label; system apps and apps with no permissions are left out.
 * Long-pressing a row flips a trusted mark, seen as the trust icon's tag of "grey" or "green". The
 * mark survives recreation and decides what TrustedAppsActivity lists. Tapping a row opens
 * AppDetailActivity with that app's name, package and permission list. Each list is read after two
 * seconds of looper time, so the work the screens post has run.
 */
package com.velrario.superspeed.cleaner.cpucooler.maxbooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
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

/** The app manager, trusted apps and app details. */
@RunWith(RobolectricTestRunner.class)
public class AppTaskActivityTest {

    /** Installs an app asking for n permissions named after its package. */
    public static void install(String pkg, String label, int n, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // system sets FLAG_SYSTEM; otherwise the app has no flags at all.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // An n of 0 leaves requestedPermissions null rather than empty. For n = 2 on
        // com.example.beta the names are com.example.beta.P0 and com.example.beta.P1.
        info.requestedPermissions = n == 0 ? null : new String[n];
        for (int i = 0; i < n; i++) {
            info.requestedPermissions[i] = pkg + ".P" + i;
        }
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        // Every installed app gets a plain colour icon to draw in its row.
        pm.setApplicationIcon(pkg, new ColorDrawable(0xFF00FFFF));
    }

    private static ActivityController<AppTaskActivity> open() {
        return Robolectric.buildActivity(AppTaskActivity.class).setup();
    }

    private static ListView shown(ActivityController<?> controller, int listId) {
        // Two seconds of looper time let posted loading and updates finish; it is called again
        // after every change so the list is read afresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return controller.get().findViewById(listId);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The trust icon's tag holds its state as a string, "grey" or "green".
     */
    private static Object trustTag(ListView list, int position) {
        return ((ImageView) list.getChildAt(position).findViewById(R.id.trustedIcon)).getTag();
    }

    private static void longPress(ListView list, int position) {
        // Calls the listener directly with the row's view and position, passing 0 as the id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, 0);
    }

    /** Each row's "name (permissions)" and risk label, in list order. */
    private static void assertRows(ListView list, String... nameThenRisk) {
        // Arguments come in pairs, so 3 rows take 6 strings. The count is checked first, so a
        // missing or extra row fails before any text is compared.
        assertEquals(nameThenRisk.length / 2, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            // getChildAt(i) matches position i only while the list is unscrolled and every row is
            // laid out, as it is with these few apps.
            assertEquals(nameThenRisk[2 * i], text(list.getChildAt(i), R.id.appName));
            assertEquals(nameThenRisk[2 * i + 1], text(list.getChildAt(i), R.id.riskCalculate));
        }
    }

    @Test
    public void listsUserAppsByNameWithRiskAndShowsHelp() {
        install("com.example.gamma", "Gamma", 15, false);
        install("com.example.alpha", "Alpha", 3, false);
        install("com.example.beta", "Beta", 9, false);
        ActivityController<AppTaskActivity> controller = open();
        ListView list = shown(controller, R.id.recycle);
        // Installed as Gamma, Alpha, Beta but listed by label. 3 permissions is Low, 9 is Normal
        // and 15 is High.
        assertRows(list, "Alpha (3)", "Low Risk", "Beta (9)", "Normal Risk", "Gamma (15)", "High Risk");
        // A newly listed app starts out untrusted.
        assertEquals("grey", trustTag(list, 0));

        controller.get().findViewById(R.id.fabAppList).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(controller.get().getString(R.string.quick_help_msg), text(help.getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void longPressTogglesTrustedAndTrustedAppsListsIt() {
        install("com.example.alpha", "Alpha", 3, false);
        install("com.example.beta", "Beta", 9, false);
        ActivityController<AppTaskActivity> controller = open();
        // Long-presses Beta at row 1, then reads the list again after the looper has run, so the
        // updated row is what gets checked.
        longPress(shown(controller, R.id.recycle), 1);
        assertEquals("green", trustTag(shown(controller, R.id.recycle), 1));

        // Recreation reads the trusted mark again, so the mark has to be kept outside the
        // activity.
        controller.recreate();
        ListView list = shown(controller, R.id.recycle);
        assertEquals("grey", trustTag(list, 0));
        assertEquals("green", trustTag(list, 1));

        // The action_settings menu item opens the trusted apps screen.
        shadowOf(controller.get()).clickMenuItem(R.id.action_settings);
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TrustedAppsActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<TrustedAppsActivity> trusted = Robolectric.buildActivity(TrustedAppsActivity.class, opened).setup();
        ListView trustedList = shown(trusted, R.id.trusted_list);
        assertRows(trustedList, "Beta (9)", "Normal Risk");
        assertEquals("green", trustTag(trustedList, 0));

        // Long-pressing Beta a second time clears the mark, and a newly opened trusted screen then
        // lists nothing and shows its empty view.
        longPress(list, 1);
        assertEquals("grey", trustTag(shown(controller, R.id.recycle), 1));
        trusted = Robolectric.buildActivity(TrustedAppsActivity.class).setup();
        assertEquals(0, shown(trusted, R.id.trusted_list).getCount());
        assertEquals(View.VISIBLE, trusted.get().findViewById(R.id.trusted_empty).getVisibility());
    }

    @Test
    public void tapOpensDetailsWithThatAppsPermissions() {
        install("com.example.alpha", "Alpha", 3, false);
        install("com.example.beta", "Beta", 2, false);
        ActivityController<AppTaskActivity> controller = open();
        ListView list = shown(controller, R.id.recycle);
        // Taps Beta, which sits at position 1 after sorting.
        list.performItemClick(list.getChildAt(1), 1, 0);

        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<AppDetailActivity> details = Robolectric.buildActivity(AppDetailActivity.class, opened).setup();
        ListView permissions = shown(details, R.id.app_detail_permissions);
        View screen = details.get().getWindow().getDecorView();
        assertEquals("Beta", text(screen, R.id.app_detail_name));
        assertEquals("com.example.beta", text(screen, R.id.app_detail_pkg));
        // The count comes from the two permission names that install gave Beta.
        assertEquals("2 permissions", text(screen, R.id.app_detail_total));
        assertEquals(2, permissions.getCount());
        assertEquals("com.example.beta.P0", permissions.getItemAtPosition(0));
        assertEquals("com.example.beta.P1", permissions.getItemAtPosition(1));
    }

    // System apps and apps asking for nothing are left out; the label changes past 6 and past 12.
    @Test
    public void skipsSystemAndPermissionlessAppsAndRiskChangesPastSixAndTwelve() {
        install("com.example.sys", "Sys", 20, true);
        install("com.example.none", "None", 0, false);
        // 6 is the highest Low count, 7 the lowest Normal, 12 the highest Normal and 13 the lowest
        // High.
        install("com.example.a6", "A6", 6, false);
        install("com.example.b7", "B7", 7, false);
        install("com.example.c12", "C12", 12, false);
        install("com.example.d13", "D13", 13, false);
        // Sys and None must not appear, which leaves four rows.
        ListView list = shown(open(), R.id.recycle);
        assertRows(list, "A6 (6)", "Low Risk", "B7 (7)", "Normal Risk", "C12 (12)", "Normal Risk", "D13 (13)", "High Risk");
    }
}
