/*
 * Polls UsageStatsManager from a main-thread Handler, querying the window from the previous check
 * to now on each tick. When a picked package moves to the foreground, it starts ScareActivity with
 * the extras it was started with. onStartCommand builds the scare intent, loads the picked set and
 * restarts polling. The refresh receiver, registered for the whole lifetime of the service,
 * reloads the set in place. The first match stops both the polling and the service.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank.scareonapps;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.dorrino.ghosts.in.your.phone.scaryprank.ScareActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Started by the alarm in apps mode. About once a second it checks which apps came to the
 * foreground since its last check, and scares when one of the apps picked in StartActivity did.
 */
public class ScareOnAppService extends Service {

    /**
     * Default SharedPreferences key of the picked package names, kept by StartActivity.
     */
    public static final String KEY_PACKAGES = "packages";
    /**
     * Sent by MainActivity after scheduling; the running service reloads the picked apps.
     */
    public static final String ACTION_REFRESH = "com.zodroidapps.scorpionapps.refresh.packages";
    /**
     * Polling period in milliseconds, which is also the delay before the first check.
     */
    static final long CHECK_INTERVAL = 1000;

    Handler handler = new Handler();
    Intent scareIntent;
    /**
     * Replaced as a whole by loadPackages and only ever read here, never changed in place.
     */
    Set<String> packages;
    /**
     * Wall-clock start of the next query window. Each tick moves it to its own now, so consecutive
     * windows meet with no gap. Example: a start at 10 000 ms gives a first tick at 11 000 that
     * queries 10 000 to 11 000 and sets this field to 11 000.
     */
    long lastCheck;

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadPackages();
        }
    };

    Runnable checkForeground = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
            UsageEvents events = usageStatsManager.queryEvents(lastCheck, now);
            lastCheck = now;
            UsageEvents.Event event = new UsageEvents.Event();
            while (events.getNextEvent(event)) {
                // Other event types and unpicked packages are skipped. An empty picked set never
                // matches, so polling goes on until the service is stopped.
                if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND && packages.contains(event.getPackageName())) {
                    startActivity(scareIntent);
                    // Returning before the repost ends the loop, and stopSelf leads to onDestroy.
                    stopSelf();
                    return;
                }
            }
            // The only thing that keeps the loop alive is this Runnable reposting itself.
            handler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scareIntent = new Intent(this, ScareActivity.class);
        scareIntent.putExtras(intent);
        // NEW_TASK is required to start an activity from a service context.
        scareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loadPackages();
        lastCheck = System.currentTimeMillis();
        // A repeated start first drops any pending check, so only one loop runs. The query window
        // also restarts at this call.
        handler.removeCallbacks(checkForeground);
        handler.postDelayed(checkForeground, CHECK_INTERVAL);
        // NOT_STICKY means that if the process is killed, the service is not recreated with a null
        // intent, and the pending scare is lost.
        return START_NOT_STICKY;
    }

    private void loadPackages() {
        // The fallback is an empty set, so no app matches until a pick has been saved.
        packages = PreferenceManager.getDefaultSharedPreferences(this).getStringSet(KEY_PACKAGES, new HashSet<String>());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(checkForeground);
        // Pairs with the registration in onCreate, so the receiver does not outlive the service.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
