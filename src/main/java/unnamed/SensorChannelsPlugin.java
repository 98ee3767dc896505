/*
 * Connects five sensor stream handlers to Flutter. On engine attach it registers one method
 * channel and five event channels, each bound to its own SensorStreamHandler, and all five share
 * one SensorManager. Method-channel calls are routed by method name to one of those handlers with
 * an integer argument. On detach the method handler is removed first, then every event channel
 * loses its stream handler and each handler is cancelled. Dispatch and teardown both read the
 * handler fields, which only setupEventChannels fills.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorManager;

import apkmanager.stringen.v1.Hdbf8abc0;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class SensorChannelsPlugin implements FlutterPlugin {
  public static final Companion Companion = new Companion(null);

  /**
   * Assigned by setupMethodChannel; teardownMethodChannel only clears its call handler, so the
   * channel object stays in this field.
   */
  public MethodChannel methodChannel;

  /**
   * Each channel field pairs with the handler field of the same name below. setupEventChannels
   * assigns both, teardownEventChannels detaches and cancels them, and onMethodCall reads only the
   * handlers.
   */
  public EventChannel accelerometerChannel;
  public EventChannel linearAccelerationChannel;
  public EventChannel gyroscopeChannel;
  public EventChannel magnetometerChannel;
  public EventChannel pressureChannel;
  public SensorStreamHandler accelerometerHandler;
  public SensorStreamHandler linearAccelerationHandler;
  public SensorStreamHandler gyroscopeHandler;
  public SensorStreamHandler magnetometerHandler;
  public SensorStreamHandler pressureHandler;

  /**
   * The method name picks one handler, and the call's argument is unboxed from an Integer and
   * passed to it. The reply is success with no value when a handler matched, or notImplemented
   * otherwise. Handler fields are read at call time rather than captured, so each call sees
   * whatever setupEventChannels last assigned.
   */
  public static final void onMethodCall(SensorChannelsPlugin plugin, MethodCall call, final MethodChannel.Result result) {
    NullChecks.checkParameterIsNotNull(plugin, Hdbf8abc0._se_v1("").intern());
    NullChecks.checkParameterIsNotNull(call, Hdbf8abc0._se_v1("").intern());
    NullChecks.checkParameterIsNotNull(result, Hdbf8abc0._se_v1("").intern());
    String method = call.method;
    SensorStreamHandler handler;
    // A call with no method name ends in notImplemented, the same as any name that matches none of
    // the five.
    if (method == null) {
      handler = null;
    } else if (method.equals(Hdbf8abc0._se_v1("").intern())) {
      handler = plugin.accelerometerHandler;
      if (handler == null) {
        NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
      }
    } else if (method.equals(Hdbf8abc0._se_v1("").intern())) {
      handler = plugin.linearAccelerationHandler;
      if (handler == null) {
        NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
      }
    } else if (method.equals(Hdbf8abc0._se_v1("").intern())) {
      handler = plugin.gyroscopeHandler;
      if (handler == null) {
        NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
      }
    } else if (method.equals(Hdbf8abc0._se_v1("").intern())) {
      handler = plugin.magnetometerHandler;
      if (handler == null) {
        NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
      }
    } else if (method.equals(Hdbf8abc0._se_v1("").intern())) {
      handler = plugin.pressureHandler;
      if (handler == null) {
        NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
      }
    } else {
      handler = null;
    }
    if (handler != null) {
      // The argument must be an Integer; any other boxed type makes the cast throw
      // ClassCastException before any reply is sent.
      Object obj = call.arguments;
      NullChecks.checkNotNull(obj, Hdbf8abc0._se_v1("").intern());
      handler.handleCall((Integer) obj);
    }
    // Exactly one reply is sent on each path that reaches here, whether or not a handler matched.
    if (handler != null) {
      result.success(null);
    } else {
      result.notImplemented();
    }
  }

  /**
   * The system service must be a SensorManager, or the cast below throws. For each sensor the
   * channel is created first, then the handler, and only then is the handler attached, so both
   * null guards see fields that were just set. Each handler receives a different integer, passed
   * unchanged to its constructor.
   */
  public final void setupEventChannels(Context context, BinaryMessenger binaryMessenger) {
    Object systemService = context.getSystemService(Hdbf8abc0._se_v1("").intern());
    NullChecks.checkNotNull(systemService, Hdbf8abc0._se_v1("").intern());
    SensorManager sensorManager = (SensorManager) systemService;
    this.accelerometerChannel = new EventChannel(binaryMessenger, Hdbf8abc0._se_v1("").intern());
    this.accelerometerHandler = new SensorStreamHandler(sensorManager, 1);
    EventChannel eventChannel = this.accelerometerChannel;
    if (eventChannel == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    SensorStreamHandler sensorStreamHandler = this.accelerometerHandler;
    if (sensorStreamHandler == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    eventChannel.setStreamHandler(sensorStreamHandler);
    this.linearAccelerationChannel = new EventChannel(binaryMessenger, Hdbf8abc0._se_v1("").intern());
    this.linearAccelerationHandler = new SensorStreamHandler(sensorManager, 10);
    EventChannel eventChannel2 = this.linearAccelerationChannel;
    if (eventChannel2 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    SensorStreamHandler sensorStreamHandler2 = this.linearAccelerationHandler;
    if (sensorStreamHandler2 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    eventChannel2.setStreamHandler(sensorStreamHandler2);
    this.gyroscopeChannel = new EventChannel(binaryMessenger, Hdbf8abc0._se_v1("").intern());
    this.gyroscopeHandler = new SensorStreamHandler(sensorManager, 4);
    EventChannel eventChannel3 = this.gyroscopeChannel;
    if (eventChannel3 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    SensorStreamHandler sensorStreamHandler3 = this.gyroscopeHandler;
    if (sensorStreamHandler3 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    eventChannel3.setStreamHandler(sensorStreamHandler3);
    this.magnetometerChannel = new EventChannel(binaryMessenger, Hdbf8abc0._se_v1("").intern());
    this.magnetometerHandler = new SensorStreamHandler(sensorManager, 2);
    EventChannel eventChannel4 = this.magnetometerChannel;
    if (eventChannel4 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    SensorStreamHandler sensorStreamHandler4 = this.magnetometerHandler;
    if (sensorStreamHandler4 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    eventChannel4.setStreamHandler(sensorStreamHandler4);
    this.pressureChannel = new EventChannel(binaryMessenger, Hdbf8abc0._se_v1("").intern());
    this.pressureHandler = new SensorStreamHandler(sensorManager, 6);
    EventChannel eventChannel5 = this.pressureChannel;
    if (eventChannel5 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    SensorStreamHandler sensorStreamHandler5 = this.pressureHandler;
    if (sensorStreamHandler5 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    eventChannel5.setStreamHandler(sensorStreamHandler5);
  }

  /**
   * The lambda captures this plugin and forwards every incoming call to the static onMethodCall.
   */
  public final void setupMethodChannel(BinaryMessenger binaryMessenger) {
    final SensorChannelsPlugin plugin = this;
    this.methodChannel = new MethodChannel(binaryMessenger, Hdbf8abc0._se_v1("").intern());
    MethodChannel methodChannel2 = this.methodChannel;
    methodChannel2.setMethodCallHandler((call, result) -> {
      onMethodCall(plugin, call, result);
    });
  }

  /**
   * All five channels are detached before any handler is cancelled, and each handler is then
   * cancelled directly with a null argument. If this runs before setupEventChannels the fields are
   * still null and the uninitialized-property guards are reached.
   */
  public final void teardownEventChannels() {
    EventChannel eventChannel = this.accelerometerChannel;
    if (eventChannel == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    eventChannel.setStreamHandler(null);
    EventChannel eventChannel2 = this.linearAccelerationChannel;
    if (eventChannel2 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    eventChannel2.setStreamHandler(null);
    EventChannel eventChannel3 = this.gyroscopeChannel;
    if (eventChannel3 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    eventChannel3.setStreamHandler(null);
    EventChannel eventChannel4 = this.magnetometerChannel;
    if (eventChannel4 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    eventChannel4.setStreamHandler(null);
    EventChannel eventChannel5 = this.pressureChannel;
    if (eventChannel5 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    eventChannel5.setStreamHandler(null);
    SensorStreamHandler sensorStreamHandler = this.accelerometerHandler;
    if (sensorStreamHandler == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    sensorStreamHandler.onCancel(null);
    SensorStreamHandler sensorStreamHandler2 = this.linearAccelerationHandler;
    if (sensorStreamHandler2 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    sensorStreamHandler2.onCancel(null);
    SensorStreamHandler sensorStreamHandler3 = this.gyroscopeHandler;
    if (sensorStreamHandler3 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    sensorStreamHandler3.onCancel(null);
    SensorStreamHandler sensorStreamHandler4 = this.magnetometerHandler;
    if (sensorStreamHandler4 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    sensorStreamHandler4.onCancel(null);
    SensorStreamHandler sensorStreamHandler5 = this.pressureHandler;
    if (sensorStreamHandler5 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    sensorStreamHandler5.onCancel(null);
  }

  /**
   * Only clears the call handler installed by setupMethodChannel.
   */
  public final void teardownMethodChannel() {
    MethodChannel methodChannel2 = this.methodChannel;
    if (methodChannel2 == null) {
      NullChecks.throwUninitializedProperty(Hdbf8abc0._se_v1("").intern());
    }
    methodChannel2.setMethodCallHandler(null);
  }

  /**
   * The method channel is registered before the event channels, so a call that arrives in between
   * finds the handler fields still null. The messenger is read from the binding twice, and both
   * reads are checked with the same message string.
   */
  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    NullChecks.checkParameterIsNotNull(flutterPluginBinding, Hdbf8abc0._se_v1("").intern());
    BinaryMessenger binaryMessenger = flutterPluginBinding.getBinaryMessenger();
    String str = Hdbf8abc0._se_v1("").intern();
    NullChecks.checkExpressionValueIsNotNull(binaryMessenger, str);
    setupMethodChannel(binaryMessenger);
    Context applicationContext = flutterPluginBinding.getApplicationContext();
    NullChecks.checkExpressionValueIsNotNull(applicationContext, Hdbf8abc0._se_v1("").intern());
    BinaryMessenger binaryMessenger2 = flutterPluginBinding.getBinaryMessenger();
    NullChecks.checkExpressionValueIsNotNull(binaryMessenger2, str);
    setupEventChannels(applicationContext, binaryMessenger2);
  }

  /**
   * Teardown follows the setup order: the method channel goes first, so dispatch is removed before
   * the handlers are cancelled.
   */
  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    NullChecks.checkParameterIsNotNull(flutterPluginBinding, Hdbf8abc0._se_v1("").intern());
    teardownMethodChannel();
    teardownEventChannels();
  }

  /**
   * Holds no state; the constructor that takes a marker ignores it and delegates to the
   * no-argument one.
   */
  public static final class Companion {
    public Companion() {
    }

    public Companion(ConstructorMarker marker) {
      this();
    }
  }
}
