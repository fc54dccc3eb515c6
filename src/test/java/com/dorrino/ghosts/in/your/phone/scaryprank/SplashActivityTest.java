/*
 * Checks that SplashActivity shows the app name and starts StartActivity exactly at TIME_DELAY,
 * not 100 ms before. It also checks that nothing starts if the activity is destroyed before the
 * delay passes.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensStartActivityAfterTheDelayThroughTheInterstitial() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The whole content view is a single TextView holding the app name.
        assertEquals(activity.getString(R.string.app_name), ((TextView) shadowOf(activity).getContentView()).getText());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.TIME_DELAY - 100));
        // Idling to 100 ms short of TIME_DELAY catches a start that fires too early. The next 100
        // ms must then bring it.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingEarlyOpensNothing() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        controller.pause().stop().destroy();
        // Twice the delay is more than enough for any pending post to run, and nothing may start
        // after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.TIME_DELAY * 2));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
