/*
 * Bridges one Android sensor to a Flutter event channel: onListen looks up the default sensor of
 * the given type and registers a listener that forwards each reading, onCancel unregisters it, and
 * handleCall changes the sampling period. The listener field is the shared state, and a non-null
 * listener means a registration is live, which handleCall relies on to re-register at the new
 * period.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.List;

/** Streams one sensor's events to an event channel's sink while it is listened to. */
public final class SensorStreamHandler implements EventChannel.StreamHandler {
    private final SensorManager sensorManager;
    private final int sensorType;
    /**
     * Used for the first registration unless handleCall has already set a period in microseconds.
     */
    private int samplingPeriod = SensorManager.SENSOR_DELAY_NORMAL;
    private SensorEventListener listener;
    private Sensor sensor;

    public SensorStreamHandler(SensorManager sensorManager, int sensorType) {
        this.sensorManager = sensorManager;
        this.sensorType = sensorType;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        sensor = sensorManager.getDefaultSensor(sensorType);
        if (sensor == null) {
            // With no sensor of this type, the error code is the type number as text and no
            // listener is made, so a later onCancel or handleCall finds listener null and does not
            // touch the sensor manager.
            events.error(String.valueOf(sensorType), null, null);
            return;
        }
        listener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Each float is widened to a double, so a reading with three values becomes a
                // three-element list for the channel.
                List<Double> values = new ArrayList<>(event.values.length);
                for (float value : event.values) {
                    values.add((double) value);
                }
                events.success(values);
            }

            @Override
            public void onAccuracyChanged(Sensor changed, int accuracy) {
            }
        };
        // The listener is stored before registration so that onCancel and handleCall can find it.
        sensorManager.registerListener(listener, sensor, samplingPeriod);
    }

    @Override
    public void onCancel(Object arguments) {
        if (listener != null) {
            sensorManager.unregisterListener(listener);
            // Clearing the field marks the stream as stopped, so handleCall will only store the
            // period.
            listener = null;
        }
    }

    /** Sets the sampling period in microseconds, re-registering a running listener. */
    public void handleCall(Integer samplingPeriodUs) {
        // Unboxing a null argument throws NullPointerException before the period is changed.
        samplingPeriod = samplingPeriodUs;
        if (listener != null) {
            sensorManager.unregisterListener(listener);
            // Re-registering with the same listener and sensor is the way the new period takes
            // effect.
            sensorManager.registerListener(listener, sensor, samplingPeriod);
        }
    }
}
