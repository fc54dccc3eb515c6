/*
 * Follows the launch chain under Robolectric. It builds each activity from the intent the previous
 * one started, runs the main looper for the splash delay, and stops when an activity has started
 * nothing. A screen that waits longer than SplashActivity.TIME_DELAY before moving on ends the
 * walk there.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way the launcher does, under Robolectric, and prints each screen that opens.
 * Run it with: mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The component class is loaded by name, so a component that is not an Activity fails
            // here with ClassCastException.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println(screen.getSimpleName());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.TIME_DELAY));
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
