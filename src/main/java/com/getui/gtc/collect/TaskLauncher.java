package com.getui.gtc.collect;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.util.ScheduleQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskLauncher {
  private static List<ScheduledTask> tasks = new ArrayList<>();

  static {
    tasks.add(new ConfigReportTask());
    tasks.add(new AppInfoTask());
  }

  /**
   * Returns an empty string for empty input; otherwise returns the input with each separator
   * replaced, so that a value can't split its report record.
   */
  public static String sanitize(String s) {
    if (TextUtils.isEmpty(s)) {
      return "";
    }
    String separator = Hdbf8abc0._se_v1("").intern();
    if (s.contains(separator)) {
      s = s.replace(separator, Hdbf8abc0._se_v1("").intern());
    }
    return s;
  }

  private static AtomicBoolean started = new AtomicBoolean(false);

  public static void start() {
    // prevent duplicate start
    if (started.getAndSet(true)) {
      return;
    }

    for (ScheduledTask task : tasks) {
      ScheduleQueue.getInstance().addSchedule(task, 10 * 1000);
    }
  }
}
