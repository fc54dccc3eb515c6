/*
 * Robolectric tests that start SensorService for one scare type, feed shadow sensor readings to
 * whatever listeners it registered, and check that only a qualifying reading opens ScareActivity
 * with the image and sound given at start and leaves no listeners behind. Each test calls start,
 * then read one or more times, then assertScared; getNextStartedActivity removes the intent it
 * returns and gives null when nothing was started.
 */
package com.dorrino.ghosts.in.your.phone.scaryprank.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dorrino.ghosts.in.your.phone.scaryprank.MainActivity;
import com.dorrino.ghosts.in.your.phone.scaryprank.R;
import com.dorrino.ghosts.in.your.phone.scaryprank.ScareActivity;
import com.dorrino.ghosts.in.your.phone.scaryprank.ScareType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));

    /**
     * The sensor is added before the service is created and started, so it already exists when the
     * service runs; a maximum range of 5 makes a proximity value of 5 the farthest reading.
     */
    private Sensor start(int type, int sensorType) {
        Sensor sensor = ShadowSensor.newInstance(sensorType);
        shadowOf(sensor).setMaximumRange(5f);
        sensors.addSensor(sensor);
        Intent intent = new Intent(app, SensorService.class);
        intent.putExtra(ScareActivity.KEY_IMAGE, R.drawable.scary4);
        intent.putExtra(ScareActivity.KEY_SOUND, R.raw.s2);
        intent.putExtra(MainActivity.EXTRA_TYPE, type);
        Robolectric.buildService(SensorService.class, intent).create().startCommand(0, 1);
        return sensor;
    }

    private void read(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build());
    }

    private void assertScared() {
        Intent scare = shadowOf(app).getNextStartedActivity();
        assertEquals(ScareActivity.class.getName(), scare.getComponent().getClassName());
        assertEquals(R.drawable.scary4, scare.getIntExtra(ScareActivity.KEY_IMAGE, 0));
        assertEquals(R.raw.s2, scare.getIntExtra(ScareActivity.KEY_SOUND, 0));
        // An empty listener list shows the service unregistered from the sensor once it scared.
        assertEquals(0, sensors.getListeners().size());
    }

    @Test
    public void callScaresWhenTheProximitySensorReadsNear() {
        Sensor proximity = start(ScareType.CALL, Sensor.TYPE_PROXIMITY);
        read(proximity, 5f);
        assertNull(shadowOf(app).getNextStartedActivity());
        read(proximity, 0f);
        assertScared();
    }

    @Test
    public void moveScaresWhenTheAccelerometerLeavesItsRestingReading() {
        Sensor accelerometer = start(ScareType.PHONE_MOVE, Sensor.TYPE_ACCELEROMETER);
        read(accelerometer, 0f, 0f, 9.8f);
        // This reading moves only x, by 0.5 from the resting one, and starts nothing; the next
        // moves x by 3, y by 1 and z by 1.8.
        read(accelerometer, 0.5f, 0f, 9.8f);
        assertNull(shadowOf(app).getNextStartedActivity());
        read(accelerometer, 3f, 1f, 8f);
        assertScared();
    }
}
