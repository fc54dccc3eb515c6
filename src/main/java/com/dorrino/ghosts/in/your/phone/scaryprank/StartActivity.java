/*
 * Lets the user pick one of five scare modes and opens MainActivity for it with
 * startActivityForResult. Four buttons go straight to MainActivity. The apps button first checks
 * usage access, then shows a multi-choice dialog of launcher apps; the picked package names are
 * written to default SharedPreferences before MainActivity opens in APPS mode. Any RESULT_OK that
 * comes back closes this screen, whichever request it answers.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import com.dorrino.ghosts.in.your.phone.scaryprank.scareonapps.ScareOnAppService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Activity Class for choosing the scare mode. Each mode opens MainActivity; when a scare is
 * scheduled there, this screen closes too.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // All five buttons share this activity as their listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.btnTime).setOnClickListener(this);
        findViewById(R.id.btnTouch).setOnClickListener(this);
        findViewById(R.id.btnCall).setOnClickListener(this);
        findViewById(R.id.btnMove).setOnClickListener(this);
        findViewById(R.id.btnApps).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // An id without a case matches nothing and the click does nothing.
        switch (view.getId()) {
            case R.id.btnTime:
                openMain(ScareType.TIME);
                break;
            case R.id.btnTouch:
                openMain(ScareType.TOUCH_SCREEN);
                break;
            case R.id.btnCall:
                openMain(ScareType.CALL);
                break;
            case R.id.btnMove:
                openMain(ScareType.PHONE_MOVE);
                break;
            case R.id.btnApps:
                pickApps();
                break;
        }
    }

    private void openMain(int type) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_TYPE, type);
        // The scare type doubles as the request code, but onActivityResult ignores it and acts on
        // the result code alone.
        startActivityForResult(intent, type);
    }

    /**
     * Apps mode needs usage access to see which app comes to the foreground. With it, the user
     * picks among the apps that the launcher shows; the picks are kept for ScareOnAppService.
     */
    private void pickApps() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Any mode other than MODE_ALLOWED
        // sends the user to the usage access settings screen and returns, so the user must tap the
        // button again after granting access.
        if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName())
                != AppOpsManager.MODE_ALLOWED) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            return;
        }
        final PackageManager pm = getPackageManager();
        // Only activities that declare MAIN plus LAUNCHER are listed. An app with several launcher
        // activities shows one row per activity, but its package name lands in the HashSet only
        // once.
        final List<ResolveInfo> apps = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        CharSequence[] labels = new CharSequence[apps.size()];
        for (int i = 0; i < labels.length; i++) {
            // labels[i] and apps.get(i) share an index, which is how a checked row position maps
            // back to its package in the OK handler.
            labels[i] = apps.get(i).loadLabel(pm);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Scare when these apps open");
        // There are no initial checks and no per-item listener, so the checked state is read from
        // the list view only when OK is pressed.
        builder.setMultiChoiceItems(labels, null, null);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // Positions that were never checked are absent from the sparse array and read as
                // false.
                SparseBooleanArray checked = ((AlertDialog) dialog).getListView().getCheckedItemPositions();
                Set<String> packages = new HashSet<>();
                for (int i = 0; i < apps.size(); i++) {
                    if (checked.get(i)) {
                        packages.add(apps.get(i).activityInfo.packageName);
                    }
                }
                if (packages.isEmpty()) {
                    Toast.makeText(StartActivity.this, "Pick at least one app", Toast.LENGTH_SHORT).show();
                    // The positive button still dismisses the dialog after this return, so the
                    // user has to tap the apps button again to retry.
                    return;
                }
                PreferenceManager.getDefaultSharedPreferences(StartActivity.this).edit()
                        .putStringSet(ScareOnAppService.KEY_PACKAGES, packages).apply();
                openMain(ScareType.APPS);
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MainActivity reports RESULT_OK once the scare is scheduled: leave the phone for the prank.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
