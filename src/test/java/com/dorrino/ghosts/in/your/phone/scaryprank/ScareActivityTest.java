/*
 * Checks ScareActivity's timed sequence using a fake sound length. The sound plays twice, and
 * vibration and shaking stop after the second end. The activity finishes half a second after that.
 * A second test checks that closing early frees the player and stops vibration.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class ScareActivityTest {

    /**
     * Every data source reports this duration, so each playthrough ends after 1 000 ms of looper
     * time.
     */
    private static final int SOUND_MS = 1000;
    private ShadowVibrator vibrator;
    private ActivityController<ScareActivity> controller;

    @Before
    public void openScare() {
        // Must be set before setup, because the player is already playing when setup returns.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(SOUND_MS, 0));
        vibrator = shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScareActivity.class);
        intent.putExtra(ScareActivity.KEY_IMAGE, R.drawable.p7);
        intent.putExtra(ScareActivity.KEY_SOUND, R.raw.s4);
        controller = Robolectric.buildActivity(ScareActivity.class, intent).setup();
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void shakesVibratesPlaysTwiceThenLeavesThroughTheInterstitial() {
        ScareActivity activity = controller.get();
        assertEquals(R.drawable.p7, shadowOf(activity.ivScare.getDrawable()).getCreatedFromResId());
        assertNotNull(activity.ivScare.getAnimation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        assertTrue(vibrator.isVibrating());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        // After the first end, count is 1, the sound plays again and the vibration is still on.
        idleFor(SOUND_MS);
        assertEquals(1, activity.count);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(vibrator.isVibrating());

        // After the second end, count is 2, vibration is off and the animation is cleared, but the
        // activity is still open.
        idleFor(SOUND_MS);
        assertEquals(2, activity.count);
        assertFalse(vibrator.isVibrating());
        assertNull(activity.ivScare.getAnimation());
        assertFalse(activity.isFinishing());

        // The last 500 ms is the wait between the end of the sound and finishing.
        idleFor(500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingEarlyStopsSoundAndVibration() {
        ScareActivity activity = controller.get();
        controller.pause().stop().destroy();
        // Destroying must release and null mediaPlayer, not merely pause it.
        assertNull(activity.mediaPlayer);
        assertFalse(vibrator.isVibrating());
    }
}
