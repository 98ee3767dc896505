package com.getui.gtc.collect;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.encoding.ClientIdManager;
import com.getui.gtc.http.ConfigRequest;
import com.getui.gtc.http2.ReportSender;
import com.getui.gtc.store2.ConfigSnapshot;
import com.getui.gtc.store2.cache.CacheManager;
import com.getui.gtc.config.DimConfigLoader;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class ConfigReportTask implements ScheduledTask {
  private boolean enabled = true;
  private long interval = 10 * 1000;
  private String report;

  @Override
  public void run() {
    // loading configuration
    // config key: report interval
    String configItemNameOfRidReportInterval = Hdbf8abc0._se_v1("").intern();
    // config key: report switch
    String configItemNameOfRidReport = Hdbf8abc0._se_v1("").intern();
    // fetch config
    Map<String, String> defaultConfig = null;
    defaultConfig = ConfigRequest.fetchDefaultConfig(null);
    if (defaultConfig != null && defaultConfig.size() > 0) {
      // read switch and interval
      try {
        if (defaultConfig.containsKey(configItemNameOfRidReport)) {
          enabled = Boolean.parseBoolean(defaultConfig.get(configItemNameOfRidReport));
        }
      } catch (Exception ex) {
        com.getui.gtc.util.log.CoreLogger.logException(ex);
      }
      try {
        if (defaultConfig.containsKey(configItemNameOfRidReportInterval)) {
          interval = Long.parseLong(defaultConfig.get(configItemNameOfRidReportInterval)) * 1000;
        }
      } catch (Exception ex) {
        com.getui.gtc.util.log.CoreLogger.logException(ex);
      }
    }

    if (!enabled) {
      com.getui.gtc.util.log.CoreLogger.logInfo(Hdbf8abc0._se_v1("").intern());
      return;
    }

    // generate report record
    String oldRecord = CacheManager.getInstance().snapshot.record;
    String recordSeparator = Hdbf8abc0._se_v1("").intern();
    String datePattern = Hdbf8abc0._se_v1("").intern();
    if (!TextUtils.isEmpty(oldRecord)) {
      try {
        String records[] = oldRecord.split(recordSeparator);
        // oldest record
        String oldest = records[0].split(Hdbf8abc0._se_v1("").intern())[0];
        // oldest time
        long oldestTime =
            new SimpleDateFormat(datePattern, Locale.CHINA).parse(oldest).getTime();

        if (System.currentTimeMillis() - oldestTime > 7 * 86400 * 1000 // exceed 7 days.
            || records.length > 300) {
          // 过期上报记录
          CacheManager.getInstance().snapshot.updateRecord("");
          com.getui.gtc.util.log.CoreLogger.logMessage(Hdbf8abc0._se_v1("").intern());
        }
      } catch (Exception e) {
        com.getui.gtc.util.log.CoreLogger.logInfo(Hdbf8abc0._se_v1("").intern() + e.toString());
      }
    }

    String connect_time =
        TaskLauncher.sanitize(
            new SimpleDateFormat(datePattern, Locale.CHINA).format(new Date()));
    String separator = Hdbf8abc0._se_v1("").intern();
    String clientid = TaskLauncher.sanitize(ClientIdManager.clientId);
    String appid = TaskLauncher.sanitize(ClientIdManager.appId);
    String fixed = Hdbf8abc0._se_v1("").intern();
    DimConfigLoader.SingletonHolder.getInstance();
    // current timezone offset.
    Calendar cal = Calendar.getInstance();
    int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
    int dstOffset = cal.get(Calendar.DST_OFFSET);
    double offset = ((double) (zoneOffset + dstOffset)) / 3600000.0d; // offset by hour.
    NumberFormat format = NumberFormat.getNumberInstance();
    format.setMaximumFractionDigits(2);

    String zone = TaskLauncher.sanitize(format.format(offset));
    this.report = connect_time + separator + clientid + separator + appid + fixed + zone;

    // append to stored record
    ConfigSnapshot snapshot = CacheManager.getInstance().snapshot;
    if (!TextUtils.isEmpty(this.report)) {
      if (!TextUtils.isEmpty(snapshot.record)) {
        this.report = snapshot.record + recordSeparator + this.report;
      }
      if (snapshot.saveString(7, this.report)) {
        snapshot.record = this.report;
      }
    }
    this.report = CacheManager.getInstance().snapshot.record;

    // do report;
    try {
      long now = System.currentTimeMillis();
      if (now - CacheManager.getInstance().snapshot.configReportTime
          < this.interval) { // interval filter.
        return;
      }
      ReportSender.sendReport(this.report, 301);
      ConfigSnapshot timeSnapshot = CacheManager.getInstance().snapshot;
      if (timeSnapshot.saveLong(6, now)) {
        timeSnapshot.configReportTime = now;
      }
      // clear stored record
      CacheManager.getInstance().snapshot.updateRecord("");
    } catch (Exception e) {
      com.getui.gtc.util.log.CoreLogger.logError(Hdbf8abc0._se_v1("").intern() + e.toString());
    }
  }
}
