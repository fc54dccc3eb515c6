/*
 * Covers StartActivity's buttons. The four direct mode buttons are tested, and so is the apps
 * button in three cases. With usage access, a pick is saved and APPS opens, or with no pick a
 * toast shows and nothing opens. Without access, the settings screen opens. A last test checks
 * that the activity closes on RESULT_OK. One fake launcher app is registered with the shadow
 * package manager, so the pick dialog has exactly one row.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.dorrino.ghosts.in.your.phone.scaryprank.scareonapps.ScareOnAppService;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private StartActivity activity;

    @Before
    public void openStart() {
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private int openedType() {
        // Each call takes one intent off the started-for-result queue.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent.getIntExtra(MainActivity.EXTRA_TYPE, 0);
    }

    @Test
    public void eachModeOpensMainActivityWithItsType() {
        int[][] buttons = {{R.id.btnTime, ScareType.TIME}, {R.id.btnTouch, ScareType.TOUCH_SCREEN},
                {R.id.btnCall, ScareType.CALL}, {R.id.btnMove, ScareType.PHONE_MOVE}};
        for (int[] button : buttons) {
            activity.findViewById(button[0]).performClick();
            // Each click is checked before the next one, so the queue holds only one intent at a
            // time.
            assertEquals(button[1], openedType());
        }
    }

    private AlertDialog pickApps() {
        ResolveInfo game = new ResolveInfo();
        game.activityInfo = new ActivityInfo();
        game.activityInfo.packageName = "com.example.game";
        game.activityInfo.name = "com.example.game.Main";
        // nonLocalizedLabel is what loadLabel returns here, so the dialog row reads "Game".
        game.nonLocalizedLabel = "Game";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), game);
        // No app-op mode has been set, and the test depends on the default counting as allowed so
        // that the dialog opens.
        activity.findViewById(R.id.btnApps).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Game", dialog.getListView().getAdapter().getItem(0).toString());
        return dialog;
    }

    private void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dismissal and anything the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appsKeepsThePickedAppsThenOpensMainActivity() {
        AlertDialog dialog = pickApps();
        // Clicking position 0 checks the only row.
        dialog.getListView().performItemClick(null, 0, 0);
        ok(dialog);
        assertEquals(Collections.singleton("com.example.game"), PreferenceManager.getDefaultSharedPreferences(activity)
                .getStringSet(ScareOnAppService.KEY_PACKAGES, null));
        assertEquals(ScareType.APPS, openedType());
    }

    @Test
    public void appsWithNonePickedOpensNothing() {
        // Presses OK with no row checked.
        ok(pickApps());
        assertEquals("Pick at least one app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void appsWithoutUsageAccessOpensItsSettings() {
        // MODE_IGNORED is enough to take the settings path, because any mode other than allowed
        // leads there.
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        activity.findViewById(R.id.btnApps).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void closesWhenMainActivityReportsTheScareScheduled() {
        activity.findViewById(R.id.btnTime).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Delivers RESULT_OK for the exact intent that was started, as MainActivity does after
        // scheduling.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
