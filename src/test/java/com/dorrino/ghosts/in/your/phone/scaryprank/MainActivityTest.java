/*
 * Drives MainActivity under Robolectric for each scare type. It covers the spinner contents, the
 * preview path, the back path, and the start path through the confirm dialog and interstitial to
 * an AlarmManager alarm. Every test goes through open, which fixes the spinner choices, so the
 * expected image, sound and delay below follow from those choices.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrino.ghosts.in.your.phone.scaryprank.scareonapps.ScareOnAppService;
import com.dorrino.ghosts.in.your.phone.scaryprank.service.SensorService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Positions 3, 6 and 2 select image scary2 ("Burnt Face"), the 3-minute delay and sound s3,
     * which is what the assertions below expect.
     */
    private MainActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_TYPE, type);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        activity.spImage.setSelection(3);
        activity.spTime.setSelection(6);
        activity.spSound.setSelection(2);
        return activity;
    }

    @Test
    public void spinnersHoldTitlesDelaysAndSoundsWithThumbnails() {
        MainActivity activity = open(ScareType.TIME);
        // These counts pin the size of each adapter's data, so adding or removing an image, delay
        // or sound must update them.
        assertEquals(26, activity.spImage.getAdapter().getCount());
        assertEquals(11, activity.spTime.getAdapter().getCount());
        assertEquals(8, activity.spSound.getAdapter().getCount());

        // Builds the drop-down row for position 3 with no view to recycle, so the adapter inflates
        // a fresh one.
        android.view.View row = activity.spImage.getAdapter().getDropDownView(3, null, new FrameLayout(activity));
        assertEquals("Burnt Face", ((TextView) row.findViewById(R.id.text_main_seen)).getText());
        ImageView thumbnail = (ImageView) row.findViewById(R.id.left_pic);
        // getCreatedFromResId shows which drawable resource the thumbnail was loaded from.
        assertEquals(R.drawable.scary2, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void previewOpensTheScareAtOnceWithTheChosenImageAndSound() {
        MainActivity activity = open(ScareType.TIME);
        activity.findViewById(R.id.btnPreview).performClick();
        Intent scare = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScareActivity.class.getName(), scare.getComponent().getClassName());
        assertEquals(R.drawable.scary2, scare.getIntExtra(ScareActivity.KEY_IMAGE, 0));
        assertEquals(R.raw.s3, scare.getIntExtra(ScareActivity.KEY_SOUND, 0));
    }

    @Test
    public void startSchedulesTheModesTargetAfterTheChosenDelay() {
        // Each row holds a scare type, a phrase the confirm message must contain, and the class
        // the alarm must start.
        Object[][] modes = {
                {ScareType.TIME, "suddenly show on screen", ScareActivity.class},
                {ScareType.TOUCH_SCREEN, "touch the phone screen", TouchActivity.class},
                {ScareType.CALL, "close to his ears", SensorService.class},
                {ScareType.PHONE_MOVE, "move the phone", SensorService.class},
                {ScareType.APPS, "launch any of the apps", ScareOnAppService.class}};
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (Object[] mode : modes) {
            int type = (Integer) mode[0];
            MainActivity activity = open(type);
            activity.findViewById(R.id.btnStart).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            String message = shadowOf(dialog).getMessage().toString();
            // The message must name both the mode and the chosen delay. Passing it as the
            // assertion text shows it on failure.
            assertTrue(message, message.contains((String) mode[1]) && message.contains("3 min"));

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The interstitial shows first; scheduling waits until it closes.
            assertNull(alarms.peekNextScheduledAlarm());
            // Idling lets the interstitial close, and only after that is the alarm set.
            shadowOf(Looper.getMainLooper()).idle();

            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            // The 3-minute delay is 180 000 ms after now, with 1 000 ms of slack for time spent
            // inside the test.
            assertEquals(System.currentTimeMillis() + 180 * 1000, alarm.triggerAtTime, 1000);
            ShadowPendingIntent pending = shadowOf(alarm.operation);
            // Relies on the ScareType numbering: types above TOUCH_SCREEN (call, move and apps)
            // start a service, while TIME and TOUCH_SCREEN start an activity.
            assertEquals(type > ScareType.TOUCH_SCREEN, pending.isServiceIntent());
            Intent target = pending.getSavedIntent();
            assertEquals(((Class<?>) mode[2]).getName(), target.getComponent().getClassName());
            assertEquals(R.drawable.scary2, target.getIntExtra(ScareActivity.KEY_IMAGE, 0));
            assertEquals(R.raw.s3, target.getIntExtra(ScareActivity.KEY_SOUND, 0));
            if (pending.isServiceIntent()) {
                // Only service targets are checked for the type, since SensorService reads it to
                // choose its sensor.
                assertEquals(type, target.getIntExtra(MainActivity.EXTRA_TYPE, 0));
            }
            // Every start sends the refresh broadcast, whatever the mode. Clearing the list keeps
            // index 0 pointing at the broadcast from the mode under test.
            assertEquals("com.zodroidapps.scorpionapps.refresh.packages",
                    shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
            shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
            // RESULT_OK is what makes StartActivity close once the scare is scheduled.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void backGoesThroughTheInterstitialWithTheReverseTransition() {
        MainActivity activity = open(ScareType.TIME);
        activity.onBackPressed();
        // Back does not finish at once: the interstitial comes first, and finishing happens only
        // after the looper runs.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.activity_back_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.activity_back_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
