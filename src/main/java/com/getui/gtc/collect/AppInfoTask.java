package com.getui.gtc.collect;

import android.content.Context;
import android.content.pm.PackageInfo;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.encoding.ClientIdManager;
import com.getui.gtc.http.ConfigRequest;
import com.getui.gtc.http2.ReportSender;
import com.getui.gtc.store2.ConfigSnapshot;
import com.getui.gtc.store2.cache.CacheManager;
import com.igexin.sdk.PushManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class AppInfoTask implements ScheduledTask {
  private boolean enabled = true;
  private long interval = 12 * 3600 * 1000;
  private String info;

  private static String collectAppInfo() {
    String MEMBER_GETTER_NAME = Hdbf8abc0._se_v1("").intern(); // getter
    String MEMBER_INSTANCE_NAME = Hdbf8abc0._se_v1("").intern(); // instance
    StringBuilder sb = new StringBuilder();
    sb.append(Hdbf8abc0._se_v1("").intern());
    String sp = Hdbf8abc0._se_v1("").intern();
    sb.append(sp);

    // PushManager
    try {
      // reading a static field loads PushManager first
      int classLoadCheck = PushManager.a_4;
      Method instance = PushManager.class.getDeclaredMethod(MEMBER_INSTANCE_NAME);
      instance.setAccessible(true);
      Object ins = instance.invoke(null);
      Method getter =
          PushManager.class.getDeclaredMethod(MEMBER_GETTER_NAME, Context.class);
      getter.setAccessible(true);
      String deviceToken = (String) getter.invoke(ins, GtcProvider.context());
      sb.append(Hdbf8abc0._se_v1("").intern().concat(String.valueOf(deviceToken)));
      sb.append(sp);
    } catch (Throwable throwable) {
      // ignored
    }

    try {
      Class<?> c = Class.forName(Hdbf8abc0._se_v1("").intern());
      Method instance = c.getDeclaredMethod(MEMBER_INSTANCE_NAME);
      instance.setAccessible(true);
      Object ins = instance.invoke(null);
      Method getter =
          c.getDeclaredMethod(
              Hdbf8abc0._se_v1("").intern());
      getter.setAccessible(true);
      sb.append((String) getter.invoke(ins));
      sb.append(sp);
    } catch (Throwable throwable) {
      // ignored
    }

    try {
      Class<?> c = Class.forName(Hdbf8abc0._se_v1("").intern());
      // first invoke the static instance method
      Method instance = c.getDeclaredMethod(MEMBER_INSTANCE_NAME);
      instance.setAccessible(true);
      Object ins = instance.invoke(null);
      Method getter = c.getDeclaredMethod(MEMBER_GETTER_NAME);
      getter.setAccessible(true);
      sb.append((String) getter.invoke(ins));
      sb.append(sp);
    } catch (Throwable throwable) {
      // ignored
    }

    try {
      Class<?> c = Class.forName(Hdbf8abc0._se_v1("").intern());
      // first invoke the static instance method
      Method instance = c.getDeclaredMethod(MEMBER_INSTANCE_NAME);
      instance.setAccessible(true);
      Object ins = instance.invoke(null);
      Method getter = c.getDeclaredMethod(MEMBER_GETTER_NAME);
      getter.setAccessible(true);
      sb.append((String) getter.invoke(ins));
      sb.append(sp);
    } catch (Throwable throwable) {
      // ignored
    }

    try {
      Class<?> c = Class.forName(Hdbf8abc0._se_v1("").intern());
      // first invoke the static instance method
      Method instance = c.getDeclaredMethod(MEMBER_INSTANCE_NAME);
      instance.setAccessible(true);
      Object ins = instance.invoke(null);
      Method getter = c.getDeclaredMethod(MEMBER_GETTER_NAME);
      getter.setAccessible(true);
      sb.append((String) getter.invoke(ins));
      sb.append(sp);
    } catch (Throwable throwable) {
      // ignored
    }

    // static getter
    try {
      Method getter =
          Class.forName(Hdbf8abc0._se_v1("").intern()).getDeclaredMethod(MEMBER_GETTER_NAME);
      getter.setAccessible(true);
      sb.append((String) getter.invoke(null));
      sb.append(sp);
    } catch (Throwable throwable) {
      // ignored
    }
    String ret = sb.toString();

    // trim
    if (ret.endsWith(sp)) {
      ret = ret.substring(0, ret.length() - 1);
    }
    return ret;
  }

  @Override
  public void run() {
    // loading configuration
    String configItemNameOfAppReportInterval = Hdbf8abc0._se_v1("").intern();
    String configItemNameOfAppReport = Hdbf8abc0._se_v1("").intern();

    // fetch config
    Map<String, String> defaultConfig = null;
    defaultConfig = ConfigRequest.fetchDefaultConfig(null);
    if (defaultConfig != null && defaultConfig.size() > 0) {
      // read APP config
      try {
        if (defaultConfig.containsKey(configItemNameOfAppReport)) {
          enabled = Boolean.parseBoolean(defaultConfig.get(configItemNameOfAppReport));
        }
      } catch (Exception ex) {
        com.getui.gtc.util.log.CoreLogger.logException(ex);
      }
      try {
        if (defaultConfig.containsKey(configItemNameOfAppReportInterval)) {
          interval = Long.parseLong(defaultConfig.get(configItemNameOfAppReportInterval)) * 1000;
        }
      } catch (Exception ex) {
        com.getui.gtc.util.log.CoreLogger.logException(ex);
      }
    }

    if (!enabled) {
      com.getui.gtc.util.log.CoreLogger.logInfo(Hdbf8abc0._se_v1("").intern());
      return;
    }

    // generate app info data
    SimpleDateFormat sdf = new SimpleDateFormat(Hdbf8abc0._se_v1("").intern(), Locale.CHINA);
    String name = GtcProvider.context().getPackageName();
    String versionName = "";
    String versionCode = "";
    try {
      PackageInfo info =
          GtcProvider.context().getPackageManager().getPackageInfo(name, 0);
      versionName = info.versionName;
      versionCode = String.valueOf(info.versionCode);
    } catch (Throwable e) {
      com.getui.gtc.util.log.CoreLogger.logException(e);
    }
    String reportTime = TaskLauncher.sanitize(sdf.format(new Date()));
    String sep = Hdbf8abc0._se_v1("").intern();
    this.info =
        reportTime
            + sep
            + TaskLauncher.sanitize(ClientIdManager.clientId)
            + sep
            + TaskLauncher.sanitize(ClientIdManager.appId)
            + sep
            + TaskLauncher.sanitize(GtcProvider.context().getPackageName())
            + sep
            + TaskLauncher.sanitize(versionName)
            + sep
            + TaskLauncher.sanitize(versionCode)
            + Hdbf8abc0._se_v1("").intern()
            + TaskLauncher.sanitize(AppInfoTask.collectAppInfo());

    // do report;
    try {
      long now = System.currentTimeMillis();
      if (now - CacheManager.getInstance().snapshot.appReportTime
          < this.interval) { // interval filter.
        return;
      }
      ReportSender.sendReport(this.info, 302);
      ConfigSnapshot snapshot = CacheManager.getInstance().snapshot;
      if (snapshot.saveLong(15, now)) {
        snapshot.appReportTime = now;
      }
    } catch (Exception e) {
      com.getui.gtc.util.log.CoreLogger.logError(Hdbf8abc0._se_v1("").intern() + e.toString());
    }
  }
}
