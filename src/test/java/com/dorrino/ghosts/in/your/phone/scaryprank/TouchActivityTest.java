/*
 * Starts TouchActivity with an image and a sound and sends one finger-down. It then checks that
 * ScareActivity opens with the same two extras and that the touch layer finishes.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchActivityTest {

    @Test
    public void firstTouchOpensTheScareWithTheSameImageAndSound() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TouchActivity.class);
        intent.putExtra(ScareActivity.KEY_IMAGE, R.drawable.scary9);
        intent.putExtra(ScareActivity.KEY_SOUND, R.raw.s6);
        TouchActivity activity = Robolectric.buildActivity(TouchActivity.class, intent).setup().get();

        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN triggers the scare, so the event is built with that action at (10, 10).
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Intent scare = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScareActivity.class.getName(), scare.getComponent().getClassName());
        assertEquals(R.drawable.scary9, scare.getIntExtra(ScareActivity.KEY_IMAGE, 0));
        assertEquals(R.raw.s6, scare.getIntExtra(ScareActivity.KEY_SOUND, 0));
        // The touch layer must finish so that it is gone from the task once the scare shows.
        assertTrue(activity.isFinishing());
    }
}
