/*
 * Attaches SensorChannelsPlugin to a FlutterEngine whose context returns Robolectric's
 * SensorManager, set up with an accelerometer and a pressure sensor. Messages that the plugin
 * sends toward Dart on the name registered in attach are collected in events. A test can therefore
 * send listen and cancel calls and check both the registered listeners and the forwarded readings.
 * PeriodRecordingSensorManager takes over the SensorManager shadow through @Config and logs each
 * requested rate in a static list that attach clears. The second test uses that list to see the
 * sampling period move from the default to the value sent over the method channel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SensorChannelsPluginTest.PeriodRecordingSensorManager.class)
public class SensorChannelsPluginTest {
    /** Records the sampling period of each registration, which Robolectric's sensor manager drops. */
    @Implements(SensorManager.class)
    public static class PeriodRecordingSensorManager extends ShadowSensorManager {
        /**
         * Static because Robolectric creates the shadow itself, so the test has no instance to
         * hold; attach clears it before each test.
         */
        static final List<Integer> periods = new ArrayList<>();

        @Implementation
        @Override
        protected boolean registerListener(SensorEventListener listener, Sensor sensor, int rate) {
            // The rate is recorded before delegating, so it is kept even if registration fails.
            periods.add(rate);
            // Delegating keeps the shadow's listener list working, which the first test depends
            // on.
            return super.registerListener(listener, sensor, rate);
        }
    }

    private final List<Object> events = new ArrayList<>();
    private SensorManager sensorManager;
    private SensorChannelsPlugin plugin;
    private BinaryMessenger dart;

    @Before
    public void attach() {
        PeriodRecordingSensorManager.periods.clear();
        Context app = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));
        // the service name is a hidden (empty) string: this host answers it with the sensor service
        Context host = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning the wrapper itself makes lookups through the application context reach
                // the getSystemService override below too.
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? Context.SENSOR_SERVICE : name);
            }
        };
        FlutterEngine engine = new FlutterEngine(host);
        plugin = new SensorChannelsPlugin();
        // Adding the plugin attaches it to the engine, which is where its channels get set up.
        engine.getPlugins().add(plugin);
        dart = engine.getDartExecutor().dart();
        // Any message the plugin sends on this name is added to events instead of being dropped.
        dart.setMessageHandler("", (message, reply) -> events.add(message));
    }

    @Test
    public void listeningStreamsSensorEventsToTheSink() {
        // all channel names are hidden (empty): the last event channel set, pressure, holds the name
        dart.send("", new MethodCall("listen", null), null);
        // Listening registers exactly one listener.
        assertEquals(1, shadowOf(sensorManager).getListeners().size());

        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE))
                .setValues(new float[] {1013.5f}).build();
        shadowOf(sensorManager).sendSensorEventToListeners(event);
        // 1013.5 is exact as a float, so the widened double still compares equal.
        assertEquals(List.of(List.of(List.of(1013.5))), events);

        dart.send("", new MethodCall("cancel", null), null);
        // Cancelling unregisters the only listener.
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
    }

    @Test
    public void samplingPeriodCallChangesTheRunningStreamsPeriod() {
        // Starts the accelerometer stream directly with a sink that discards every event; this
        // registration records SENSOR_DELAY_NORMAL.
        plugin.accelerometerHandler.onListen(null, new io.flutter.plugin.common.EventChannel.EventSink() {
            @Override
            public void success(Object event) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void endOfStream() {
            }
        });
        List<Object> answers = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                answers.add("success");
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answers.add("error");
            }

            @Override
            public void notImplemented() {
                answers.add("not implemented");
            }
        };

        // the method channel's handler, as set up on attach; its method names are hidden (empty)
        SensorChannelsPlugin.onMethodCall(plugin, new MethodCall("", 20000), result);

        assertEquals(List.of("success"), answers);
        // The default from onListen comes first, then a second registration at 20000, in that
        // order.
        assertEquals(List.of(SensorManager.SENSOR_DELAY_NORMAL, 20000), PeriodRecordingSensorManager.periods);
    }
}
