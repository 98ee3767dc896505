/*
 * Attaches a fixed list of Flutter plugins to one FlutterEngine by adding a new instance of each
 * to the engine's plugin registry, in the order written. Every add sits in its own try block, so
 * an Exception thrown while one plugin is built or attached is logged and the next plugin is still
 * added. The single method keeps no state between calls, and each call builds fresh plugin
 * objects. The tag and messages for the error log come from Hdbf8abc0._se_v1, and the plugins that
 * fail are simply left out of the engine.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.alexmiller.map_launcher.MapLauncherPlugin;
import com.cloudwebrtc.webrtc.FlutterWebRTCPlugin;
import com.dexterous.flutterlocalnotifications.FlutterLocalNotificationsPlugin;
import com.getui.getuiflut.GetuiflutPlugin;
import com.mr.flutter.plugin.filepicker.FilePickerPlugin;
import com.pichillilorenzo.flutter_inappwebview.InAppWebViewFlutterPlugin;

import de.julianassmann.flutter_background.FlutterBackgroundPlugin;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.camera.CameraPlugin;
import io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin;
import io.flutter.plugins.imagepicker.ImagePickerPlugin;
import io.flutter.plugins.localauth.LocalAuthPlugin;
import io.flutter.plugins.pathprovider.PathProviderPlugin;
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin;
import io.flutter.plugins.urllauncher.UrlLauncherPlugin;
import io.flutter.plugins.videoplayer.VideoPlayerPlugin;
import io.openim.flutter_openim_sdk.FlutterOpenimSdkPlugin;
import io.openim.live.alert.flutter_openim_live_alert.FlutterOpenimLiveAlertPlugin;

import unnamed.EnginePluginAlpha;
import unnamed.EnginePluginBravo;
import unnamed.EnginePluginCharlie;
import unnamed.EnginePluginDelta;
import unnamed.EnginePluginEcho;
import unnamed.EnginePluginFoxtrot;
import unnamed.EnginePluginGolf;
import unnamed.EnginePluginHotel;
import unnamed.EnginePluginIndia;
import unnamed.EnginePluginJuliet;
import unnamed.EnginePluginKilo;
import unnamed.EnginePluginLima;
import unnamed.EnginePluginMike;
import unnamed.EnginePluginNovember;
import unnamed.EnginePluginOscar;
import unnamed.EnginePluginPapa;
import unnamed.ApkSignaturePlugin;
import unnamed.EnginePluginRomeo;
import unnamed.EnginePluginSierra;
import unnamed.EnginePluginTango;
import unnamed.EnginePluginUniform;
import unnamed.EnginePluginVictor;
import unnamed.EnginePluginWhiskey;
import unnamed.EnginePluginXray;
import unnamed.EnginePluginYankee;
import unnamed.EnginePluginZulu;
import unnamed.EnginePluginAmber;
import unnamed.EnginePluginBirch;
import unnamed.SensorChannelsPlugin;
import unnamed.EnginePluginDune;
import unnamed.EnginePluginEbony;

/**
 * The androidx Keep annotation stops code shrinkers from removing or renaming this class and its
 * public method, so code that finds it by name still finds it in a shrunk build.
 */
@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "";
  /**
   * The caller must pass the engine whose plugins are being set up. A null engine does not stop
   * the method: getPlugins() then throws NullPointerException inside every try block, so that
   * failure is caught and logged once per plugin instead of ending the call.
   */
  public static void registerWith(FlutterEngine flutterEngine) {
    // This local TAG is computed once and interned, then shared by every catch block below as the
    // log tag, so the tag call runs exactly once per registerWith call.
    String TAG = Hdbf8abc0._se_v1("").intern();
    // The try covers both the constructor and the add call, so a failure in either is handled the
    // same way. Only Exception and its subclasses are caught: an Error such as
    // NoClassDefFoundError or UnsatisfiedLinkError passes through and skips every plugin after it.
    try {
      // The order of these add calls is the order in which the engine receives the plugins. With
      // the Flutter embedding, add also attaches the plugin to the engine at once, so an earlier
      // plugin is in place before a later one is built.
      flutterEngine.getPlugins().add(new EnginePluginMike());
    } catch (Exception e) {
      // The message string is built only when a failure happens. The caught exception is passed as
      // the third argument, so the log keeps its stack trace and not just the message.
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginCharlie());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginAlpha());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      // Standard io.flutter.plugins plugins such as this camera plugin are mixed in with the other
      // plugins instead of being grouped. Moving a line changes only its place in the attach
      // order, not how a failure is handled.
      flutterEngine.getPlugins().add(new CameraPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginKilo());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginUniform());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginTango());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginXray());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FilePickerPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginIndia());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      // If this background plugin fails here, the app keeps running without it, and its absence
      // shows only in the error log.
      flutterEngine.getPlugins().add(new FlutterBackgroundPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginJuliet());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginVictor());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new InAppWebViewFlutterPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginOscar());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterLocalNotificationsPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginRomeo());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterOpenimLiveAlertPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      // The OpenIM live alert plugin is added just before the OpenIM SDK plugin. Each has its own
      // try block, so a failure in one does not block the other.
      flutterEngine.getPlugins().add(new FlutterOpenimSdkPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      // This plugin is added after the nineteen plugins above it, so it is in place only for the
      // plugins that come after it in this list.
      flutterEngine.getPlugins().add(new FlutterAndroidLifecyclePlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new FlutterWebRTCPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new GetuiflutPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginYankee());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginAmber());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new ImagePickerPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginEbony());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginBirch());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new LocalAuthPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new MapLauncherPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginDune());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      // ApkSignaturePlugin is handled exactly like the others: a failure in its constructor or
      // attach is logged, and PathProviderPlugin below is still added.
      flutterEngine.getPlugins().add(new ApkSignaturePlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new PathProviderPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginZulu());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginFoxtrot());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginPapa());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginSierra());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginLima());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginNovember());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      // Every new plugin line should keep this same shape of its own try block, the shared TAG and
      // the exception passed to Log.e, so that one plugin can never stop the ones after it.
      flutterEngine.getPlugins().add(new SensorChannelsPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new SharedPreferencesPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginHotel());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginEcho());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginWhiskey());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new UrlLauncherPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginBravo());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new EnginePluginDelta());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      flutterEngine.getPlugins().add(new VideoPlayerPlugin());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
    try {
      // This is the last plugin in the list. When the method returns, the engine holds every
      // plugin whose add succeeded, while any that threw are neither retried nor reported to the
      // caller.
      flutterEngine.getPlugins().add(new EnginePluginGolf());
    } catch (Exception e) {
      Log.e(TAG, Hdbf8abc0._se_v1("").intern(), e);
    }
  }
}
