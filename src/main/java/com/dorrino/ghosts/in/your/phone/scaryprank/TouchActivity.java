/*
 * Passes the extras it was started with on to ScareActivity at the first finger-down, then
 * finishes. This removes the invisible layer before the scare appears.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

/**
 * Opened by the alarm in touch mode. It shows nothing of its own (a translucent theme), so the
 * phone looks unchanged; the first touch opens ScareActivity with the same image and sound.
 */
public class TouchActivity extends Activity {

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Intent scareIntent = new Intent(this, ScareActivity.class);
            // putExtras(Intent) copies every extra of the starting intent, including the image and
            // the sound.
            scareIntent.putExtras(getIntent());
            startActivity(scareIntent);
            finish();
        }
        // Every touch is reported as handled, whatever its action, but only ACTION_DOWN leads
        // anywhere.
        return true;
    }
}
