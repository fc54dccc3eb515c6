/*
 * Runs ScareOnAppService under Robolectric with a fake usage event feed. Picks live in default
 * SharedPreferences, and each call to open adds one foreground event and then lets one check run.
 * The tests check that a picked app triggers ScareActivity with the service's image and sound.
 * They also check that an unpicked app does nothing until the set is changed and the refresh
 * broadcast is sent.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank.scareonapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dorrino.ghosts.in.your.phone.scaryprank.MainActivity;
import com.dorrino.ghosts.in.your.phone.scaryprank.R;
import com.dorrino.ghosts.in.your.phone.scaryprank.ScareActivity;
import com.dorrino.ghosts.in.your.phone.scaryprank.ScareType;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScareOnAppServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void pick(String packageName) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putStringSet(ScareOnAppService.KEY_PACKAGES, Collections.singleton(packageName)).commit();
    }

    /** The app comes to the foreground, then the service makes its next check. */
    private void open(String packageName) throws InterruptedException {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // The service reads the wall clock, and a query's end time is exclusive.
        Thread.sleep(2);
        // One interval of looper time runs exactly one pending check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ScareOnAppService.CHECK_INTERVAL));
    }

    @Before
    public void startService() {
        pick("com.example.game");
        Intent intent = new Intent(app, ScareOnAppService.class);
        intent.putExtra(ScareActivity.KEY_IMAGE, R.drawable.p12);
        intent.putExtra(ScareActivity.KEY_SOUND, R.raw.s7);
        intent.putExtra(MainActivity.EXTRA_TYPE, ScareType.APPS);
        // create registers the refresh receiver, and startCommand loads the picks and posts the
        // first check one interval later.
        Robolectric.buildService(ScareOnAppService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void aPickedAppInTheForegroundOpensTheScare() throws InterruptedException {
        open("com.example.game");
        Intent scare = shadowOf(app).getNextStartedActivity();
        assertEquals(ScareActivity.class.getName(), scare.getComponent().getClassName());
        assertEquals(R.drawable.p12, scare.getIntExtra(ScareActivity.KEY_IMAGE, 0));
        assertEquals(R.raw.s7, scare.getIntExtra(ScareActivity.KEY_SOUND, 0));
    }

    @Test
    public void anAppNotPickedOpensNothingUntilTheRefreshPicksIt() throws InterruptedException {
        open("com.example.mail");
        // The check found no picked app and reposted itself, so the service is still polling.
        assertNull(shadowOf(app).getNextStartedActivity());

        pick("com.example.mail");
        // The action must equal ScareOnAppService.ACTION_REFRESH for the receiver to reload the
        // set.
        app.sendBroadcast(new Intent("com.zodroidapps.scorpionapps.refresh.packages"));
        // The next check queries only from the previous check onwards, so the earlier mail event
        // is not seen again, and the new event triggers the scare.
        open("com.example.mail");
        assertEquals(ScareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
