/*
 * Lets the user pick a scare image, sound and delay from three spinners, then either previews the
 * scare at once or schedules it through AlarmManager. The trigger kind arrives as the EXTRA_TYPE
 * int from ScareType. It sets the confirmation text in getMessage and, in start, whether the alarm
 * launches ScareActivity, TouchActivity, SensorService or ScareOnAppService. Image, sound and
 * delay are looked up by spinner position in parallel arrays, so each array must keep the order
 * and length of the list its spinner shows. Scheduling is preceded by an interstitial ad when one
 * has loaded.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorrino.ghosts.in.your.phone.scaryprank.scareonapps.ScareOnAppService;
import com.dorrino.ghosts.in.your.phone.scaryprank.service.SensorService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

/**
 * Activity Class for selecting scare image .sound and sccare delay , and start faking process
 */
public class MainActivity extends InterstitialAdActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    public static final String EXTRA_TYPE = "type";


    /**
     * Trigger kind from ScareType, read once in onCreate; it defaults to TIME when the launching
     * intent carries no extra.
     */
    int mType;
    Spinner spImage;
    Spinner spTime, spSound;
    /**
     * Drawable ids in the same order as titles, 26 each, which SpinnerImageAdapter displays; the
     * position of spImage indexes both arrays.
     */
    private int[] imagesId = {
            R.drawable.scary1,
            R.drawable.p1,
            R.drawable.p2,
            R.drawable.scary2,
            R.drawable.p3,
            R.drawable.p4,
            R.drawable.p5,
            R.drawable.scary3,
            R.drawable.p6,
            R.drawable.scary4,
            R.drawable.scary5,
            R.drawable.p7,
            R.drawable.p8,
            R.drawable.scary6,
            R.drawable.scary7,
            R.drawable.scary8,
            R.drawable.p9,
            R.drawable.p10,
            R.drawable.p11,
            R.drawable.scary9,
            R.drawable.scary10,
            R.drawable.scary11,
            R.drawable.p12,
            R.drawable.p13,
            R.drawable.p14,
            R.drawable.scary12

    };
    /**
     * Raw sound ids, matched by position to scarySound, 8 entries each.
     */
    private int[] soundsId = {
            R.raw.s1,
            R.raw.s2,
            R.raw.s3,
            R.raw.s4,
            R.raw.s5,
            R.raw.s6,
            R.raw.s7,
            R.raw.s8
    };

    String[] titles = {"Whitch Eyes Stare", "Halloween Face", "Attacking Witch", "Burnt Face", "Ghost Army", "Changing Halloween",
            "Witch Laughing", "Mask Ghost", "Silent Witch", "Brutal", "Long teeths", "Single Eye", "Steet Ghost", "Redish Eyes",
            "Green Face", "Scary Doll", "Graveyard Ghost", "Stoping", "Forest", "White eye witch", "Scary Face", "Child Ghost",
            "Blood in door", "Open Door", "Hangman", "Scary Fingers"};

    /**
     * Labels for spTime; they must stay index-aligned with timeSec, 11 entries each.
     */
    String time[] = {"10 seconds", "20 seconds", "30 seconds", "40 seconds", "50 seconds", "60 seconds", "3 min", "5 min", "15 min", "30 min", "1 hr"};

    /**
     * Delay in seconds for each entry of time, e.g. index 6, "3 min", gives 180.
     */
    int[] timeSec = {10, 20, 30, 40, 50, 60, 180, 300, 900, 1800, 3600};

    String scarySound[] = {"Night Evil", "Witch Screaming", "Witch Long Screaming", "Ghost Screaming",
            "Witch Weeping", "Man slaughter", "Ghost calling", "Ghost Crying"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        mType = getIntent().getIntExtra(EXTRA_TYPE, ScareType.TIME);
        Typeface nightmare = Typeface.createFromAsset(getAssets(), "fonts/font_csnpwt.otf");
        Typeface nightmare1 = Typeface.createFromAsset(getAssets(), "fonts/font_metal_macabre.ttf");
        TextView tvTitle = findViewById(R.id.tvTitle);
        TextView tvSetImage = findViewById(R.id.tvSetImage);
        TextView tvTime = findViewById(R.id.tvTime);
        TextView tvSounds = findViewById(R.id.tvSounds);
        Button btnPreview = findViewById(R.id.btnPreview);
        Button btnStart = findViewById(R.id.btnStart);
        spImage = findViewById(R.id.spImage);
        spTime = findViewById(R.id.spTime);
        spSound = findViewById(R.id.spSound);
        // Each spinner lists the array that the position lookups in onClick, getMessage and start
        // index into.
        spTime.setAdapter(new SpinnerCustomAdapter(this, R.layout.custom_spinner_item, time));
        spSound.setAdapter(new SpinnerCustomAdapter(this, R.layout.custom_spinner_item, scarySound));
        spImage.setAdapter(new SpinnerImageAdapter(this, R.layout.image_spinner_item, titles));
        findViewById(R.id.btnPreview).setOnClickListener(this);
        findViewById(R.id.btnStart).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent scareIntent = new Intent(this, ScareActivity.class);
        // Resource ids, not spinner positions, go into the extras, so the receiver needs no copy
        // of these arrays.
        scareIntent.putExtra(ScareActivity.KEY_IMAGE, imagesId[spImage.getSelectedItemPosition()]);
        scareIntent.putExtra(ScareActivity.KEY_SOUND, soundsId[spSound.getSelectedItemPosition()]);
        switch (view.getId()) {
            // Preview shows the scare immediately, with no alarm, ad or finish.
            case R.id.btnPreview:
                startActivity(scareIntent);
                break;
            case R.id.btnStart:
                // Start asks for confirmation first; the dialog cannot be dismissed with back or
                // an outside touch, only with OK.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getMessage());
                builder.setCancelable(false);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        // When an ad is shown, start runs from its close callback; when none has
                        // loaded, showInterstitialAd returns false and start runs right away, so
                        // start runs once either way.
                        if (!showInterstitialAd(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                start(scareIntent);
                            }
                        })) {
                            start(scareIntent);
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
                break;
        }
    }

    /**
     * Builds the confirmation text for mType from the chosen delay label; e.g. TIME with the third
     * delay gives a message ending "after 30 seconds". A type outside ScareType's five values
     * leaves the message empty.
     */
    private String getMessage() {
        String message = "";
        String timeMessageString = time[spTime.getSelectedItemPosition()];
        if (mType == ScareType.TIME) {
            message = "Now keep the phone quitely, the horror will suddenly show on screen after " + timeMessageString;
        } else if (mType == ScareType.TOUCH_SCREEN) {
            message = "Horror will show when someone will touch the phone screen.\nThe process will run after " +
                    timeMessageString + ".\nBefore that you can touch the screen freely." ;
        } else if (mType == ScareType.PHONE_MOVE) {
            message = "Horror will show when someone will try to move the phone.\nThe process will run after " +
                    timeMessageString + ".\nBefore that you can move the phone freely.";
        } else if (mType == ScareType.CALL) {
            message = "Horror will show when someone will bring the phone very close to his ears.\nThe process will run after " +
                    timeMessageString + ".\nBefore that you can use the phone freely.";
        } else if (mType == ScareType.APPS) {
            message = "Horror will show when someone will launch any of the apps selected in last screen.\nThe process will run after " +
                    timeMessageString + ".\nBefore that you can launch all apps freely.";
        }

        return message;
    }



    /**
     * Schedules the scare for now plus the selected delay, then closes this screen with RESULT_OK.
     */
    private void start(Intent scareIntent) {
        // TouchActivity gets the same image and sound extras; only the target class changes.
        if (mType == ScareType.TOUCH_SCREEN) {
            scareIntent.setClass(this, TouchActivity.class);
        }
        Calendar calendar = Calendar.getInstance();
        // Example: "20 seconds" adds 20 s, so the alarm time is the current wall-clock time plus
        // 20000 ms.
        calendar.add(Calendar.SECOND, timeSec[spTime.getSelectedItemPosition()]);
        long time = calendar.getTimeInMillis();
        PendingIntent pendingIntent;
        // Sensor-based triggers go to SensorService and app-launch triggers to ScareOnAppService;
        // TIME and TOUCH_SCREEN open an activity directly when the alarm fires.
        if (mType == ScareType.CALL || mType == ScareType.PHONE_MOVE) {
            // The truncated current time serves as the request code, so separate schedulings get
            // separate PendingIntents instead of FLAG_UPDATE_CURRENT overwriting an earlier one's
            // extras.
            pendingIntent = PendingIntent.getService(this, (int) System.currentTimeMillis(), getScareServiceIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (mType == ScareType.APPS) {
            pendingIntent = PendingIntent.getService(this, (int) System.currentTimeMillis(), getScareOnAppsServiceIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), scareIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // Schedule the scare for the selected delay
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock time. From API 23
        // setExactAndAllowWhileIdle also fires during Doze, API 21 and 22 use setExact, and older
        // levels use set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                am.setExact(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
            }
        }
        // The ACTION_REFRESH broadcast goes out on every scheduling, whatever the type.
        sendBroadcast(new Intent(ScareOnAppService.ACTION_REFRESH));
        // Reports to a caller that started this activity for a result that scheduling went ahead.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Plain ArrayAdapters over the same label arrays, using the simple spinner layouts instead of
     * SpinnerCustomAdapter.
     */
    public ArrayAdapter getTimeAdapter() {
        ArrayAdapter allAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, time);
        allAdapter.setDropDownViewResource(R.layout.simple_spiner_dropdown_item);
        return allAdapter;
    }

    public ArrayAdapter getSoundAdapter() {
        ArrayAdapter allAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, scarySound);
        allAdapter.setDropDownViewResource(R.layout.simple_spiner_dropdown_item);
        return allAdapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (view.getId()) {
            case R.id.spTime:
                break;
            case R.id.spImage:
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Loads the banner with a ToastAdListener bound to this activity and its adView, using a
     * request built with a registered test device.
     */
    public void loadAdd() {
        AdView adView = findViewById(R.id.adView);
        adView.setAdListener(new ToastAdListener(this, adView));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("6828A5FAB3C386E548131EE06F9DB48E")
                .build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Goes back after the interstitial closes, or at once when none has loaded; both paths
        // apply the same back transition.
        if (!showInterstitialAd(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The qualified super is needed inside the anonymous listener to reach the
                // activity's inherited back handling.
                MainActivity.super.onBackPressed();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            }
        })) {
            super.onBackPressed();
            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
        }
    }

    /**
     * Service intent for APPS, carrying the same image and sound extras plus the type, with a
     * fixed action name.
     */
    private Intent getScareOnAppsServiceIntent() {
        Intent serviceIntent = new Intent(this, ScareOnAppService.class);
        serviceIntent.putExtra(ScareActivity.KEY_IMAGE, imagesId[spImage.getSelectedItemPosition()]);
        serviceIntent.putExtra(ScareActivity.KEY_SOUND, soundsId[spSound.getSelectedItemPosition()]);
        serviceIntent.putExtra(MainActivity.EXTRA_TYPE, mType);
        serviceIntent.setAction("com.examplestart");
        return serviceIntent;
    }

    /**
     * Same extras as the apps intent but aimed at SensorService; mType is the only value here that
     * differs between the CALL and PHONE_MOVE cases.
     */
    private Intent getScareServiceIntent() {
        Intent serviceIntent = new Intent(this, SensorService.class);
        serviceIntent.putExtra(ScareActivity.KEY_IMAGE, imagesId[spImage.getSelectedItemPosition()]);
        serviceIntent.putExtra(ScareActivity.KEY_SOUND, soundsId[spSound.getSelectedItemPosition()]);
        serviceIntent.putExtra(MainActivity.EXTRA_TYPE, mType);
        serviceIntent.setAction("com.examplestart");
        return serviceIntent;
    }

}
