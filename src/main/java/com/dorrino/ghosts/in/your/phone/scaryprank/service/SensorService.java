/*
 * Listens to one sensor, chosen by the scare type in the start intent. On the first qualifying
 * reading it starts ScareActivity with the same extras. scare unregisters the listener before
 * starting the activity and stopping itself. A new start resets the rest reading and registers
 * again.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank.service;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import com.dorrino.ghosts.in.your.phone.scaryprank.MainActivity;
import com.dorrino.ghosts.in.your.phone.scaryprank.ScareActivity;
import com.dorrino.ghosts.in.your.phone.scaryprank.ScareType;

/**
 * Started by the alarm in call and phone move modes. Call mode scares when the proximity sensor
 * reads near (the phone at the ear); move mode scares when the accelerometer differs from its
 * first, resting reading. One scare per start.
 */
public class SensorService extends Service implements SensorEventListener {

    /**
     * Summed change in m/s² over the three axes that counts as a move.
     */
    static final float MOVE_THRESHOLD = 2f;

    int mType;
    Intent scareIntent;
    SensorManager sensorManager;
    Sensor sensor;
    float[] restValues;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing type counts as CALL, so every mode other than PHONE_MOVE uses the proximity
        // sensor.
        mType = intent.getIntExtra(MainActivity.EXTRA_TYPE, ScareType.CALL);
        scareIntent = new Intent(this, ScareActivity.class);
        scareIntent.putExtras(intent);
        scareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Cleared so that a restart takes a fresh baseline instead of comparing with the previous
        // run's reading.
        restValues = null;
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(mType == ScareType.PHONE_MOVE ? Sensor.TYPE_ACCELEROMETER : Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        return START_NOT_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mType != ScareType.PHONE_MOVE) {
            // Anything below the sensor's maximum range counts as near, because binary proximity
            // sensors report the maximum range when far. Example: with a 5 cm maximum, a reading
            // of 0 scares and a reading of 5 does not.
            if (event.values[0] < sensor.getMaximumRange()) {
                scare();
            }
        } else if (restValues == null) {
            // The first accelerometer reading becomes the baseline. It is cloned because the
            // framework may reuse the event's values array.
            restValues = event.values.clone();
        } else if (Math.abs(event.values[0] - restValues[0]) + Math.abs(event.values[1] - restValues[1])
                + Math.abs(event.values[2] - restValues[2]) > MOVE_THRESHOLD) {
            scare();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void scare() {
        // Unregistering first stops further readings from triggering a second scare.
        sensorManager.unregisterListener(this);
        startActivity(scareIntent);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
