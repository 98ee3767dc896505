/*
 * Builds two URL lists from a cached server config, then queries them one after another on an
 * executor until one answer's m() returns true. query runs the whole sequence as an AsyncQuery
 * task, bounded by the config timeout. queryWithRetry tries fallbackUrls first and switches to
 * primaryUrls after HTTP 401 or 404, then passes the collected results and the elapsed time to
 * h.a. Each submitted future goes into futures. The synchronized callback a records results, keeps
 * the first accepted one, hands it to the listener and cancels the other futures.
 */
package com.huawei.hms.framework.network.grs.client;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.a_2;
import com.huawei.hms.framework.network.grs.c.f;
import com.huawei.hms.framework.network.grs.c.h;
import com.huawei.hms.framework.network.grs.c.j;
import com.huawei.hms.framework.network.grs.client.cache.CacheLoader;
import com.huawei.hms.framework.network.grs.client.report.ReportConfig;
import com.huawei.hms.framework.network.grs.config.ServiceConfigManager;
import com.huawei.hms.framework.network.grs.report.ServiceInfoReport;
import com.huawei.hms.framework.network.grs.storage.GrsRequest;
import com.huawei.hms.framework.network.grs.storage.PersistentCache;
import com.huawei.hms.framework.network.grs.util.GrsCacheStore;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

public class RequestDispatcher implements a_2 {
  private static final String logTag = "";

  private Context context;

  private GrsBaseInfo baseInfo;

  private GrsRequest listener;

  private f successResult;

  private ReportConfig config;

  private ServiceInfoReport requestInfo;

  /**
   * Every future submitted by queryUrls, in submission order. waitForResult and a walk it by
   * index, and queryWithRetry clears it before switching lists.
   */
  private ArrayList<Future<f>> futures = new ArrayList();

  /**
   * Each result passed to a, kept even after a success, and copied for h.a at the end of
   * queryWithRetry.
   */
  private ArrayList<f> results = new ArrayList();

  private JSONArray statsJson = new JSONArray();

  /**
   * Built by initUrls from each config URL plus the formatted app name, and queried only on the
   * retry after 401 or 404.
   */
  private ArrayList<String> primaryUrls = new ArrayList();

  /**
   * Built from each config URL plus the config suffix, and queried first.
   */
  private ArrayList<String> fallbackUrls = new ArrayList();

  /**
   * Seconds queryUrls waits on one URL before starting the next; the unfinished future stays in
   * futures and waitForResult waits on it again.
   */
  private long timeoutSeconds = 1;

  /**
   * initUrls reads baseInfo and context, so it must run after they are assigned.
   */
  public RequestDispatcher(ServiceInfoReport requestInfo, GrsRequest listener) {
    this.requestInfo = requestInfo;
    this.baseInfo = requestInfo.getBaseInfo();
    this.context = requestInfo.getContext();
    this.listener = listener;

    initUrls();
  }


  private f queryUrls(
      ExecutorService pool, ArrayList<String> requests, String serviceName, PersistentCache config) {
    f result = null;
    for (int i = 0; i < requests.size(); i++) {
      String request = requests.get(i);
      // A successful response, a cancellation or an interruption stops trying further URLs.
      boolean success = true;
      if (!TextUtils.isEmpty(request)) {
        Future<f> future = pool
            .submit(new j(request, i, this, this.context, serviceName, this.baseInfo,
                config));
        futures.add(future);

        try {
          // Waiting here staggers the requests, each getting a head start of timeoutSeconds. With
          // three slow servers, the second request starts after 1 s and the third after 2 s, while
          // the earlier ones keep running.
          result = future.get(timeoutSeconds, TimeUnit.SECONDS);
          if (result != null && result.m()) {
            Logger.i(logTag, Hdbf8abc0._se_v1("").intern());
          } else {
            success = false;
          }
        } catch (CancellationException e) {
          Logger.i(logTag, Hdbf8abc0._se_v1("").intern());
        } catch (ExecutionException e) {
          Logger.w(logTag, Hdbf8abc0._se_v1("").intern(), e);
          success = false;
        } catch (InterruptedException e) {
          Logger.w(logTag, Hdbf8abc0._se_v1("").intern(), e);
        } catch (TimeoutException e) {
          Logger.w(logTag, Hdbf8abc0._se_v1("").intern());
          success = false;
        }
      } else {
        success = false;
      }
      if (success) {
        Logger.v(logTag, Hdbf8abc0._se_v1("").intern());
        break;
      }
    }

    // Whatever the loop ends with, the outstanding futures are then checked for a result whose m()
    // is true.
    return waitForResult(result);
  }

  /**
   * Walks futures in order, waiting up to 40 seconds on each, and cancels any future that times
   * out. It returns the last value obtained, which may be null. With two futures where the first
   * throws and the second returns a result whose m() is false, that second result is returned.
   */
  private f waitForResult(f result) {
    int urlSize = futures.size();
    for (int index = 0; index < urlSize; index++) {
      if (result != null && result.m()) {
        break;
      }
      try {
        // A future that has already completed returns at once, so finished requests add no wait.
        result = futures.get(index).get(40000, TimeUnit.MILLISECONDS);
      } catch (CancellationException e) {
        Logger.i(logTag, Hdbf8abc0._se_v1("").intern());
      } catch (ExecutionException e) {
        Logger.w(logTag, Hdbf8abc0._se_v1("").intern(), e);
      } catch (InterruptedException e) {
        Logger.w(logTag, Hdbf8abc0._se_v1("").intern(), e);
      } catch (TimeoutException e) {
        Logger.w(logTag, Hdbf8abc0._se_v1("").intern());
        if (!futures.get(index).isCancelled()) {
          futures.get(index).cancel(true);
        }
      }
    }
    return result;
  }

  private f queryWithRetry(ExecutorService pool, String serviceName, PersistentCache config) {
    long startTime = SystemClock.elapsedRealtime();
    f result = queryUrls(pool, fallbackUrls, serviceName, config);
    // A null result counts as status 0, which never triggers the retry.
    int httpStatus = result == null ? 0 : result.b();
    Logger.v(logTag, Hdbf8abc0._se_v1("").intern(), httpStatus);
    if (httpStatus == HttpURLConnection.HTTP_NOT_FOUND || httpStatus == HttpURLConnection.HTTP_UNAUTHORIZED) {
      // When neither source gives an app name, the method returns null here, so h.a is not called
      // for this query.
      if (TextUtils.isEmpty(loadAppName()) && TextUtils.isEmpty(baseInfo.getAppName())) {
        Logger.i(logTag, Hdbf8abc0._se_v1("").intern());
        return null;
      }
      // Clearing drops the first round's futures, so waitForResult only waits on requests to
      // primary URLs.
      futures.clear();
      Logger.i(logTag, Hdbf8abc0._se_v1("").intern());
      result = queryUrls(pool, primaryUrls, serviceName, config);
    }

    long reportTime = SystemClock.elapsedRealtime() - startTime;
    // The results list is copied, so h.a receives a snapshot of the results gathered so far.
    h.a(new ArrayList<>(results), reportTime, statsJson, context);

    return result;
  }

  /**
   * Without a cached config, both lists stay empty. More than 10 URLs throws
   * IllegalArgumentException, which escapes the constructor. Each URL that passes the prefix check
   * adds one entry to each list at the same position, so primaryUrls.get(i) and
   * fallbackUrls.get(i) come from the same base URL.
   */
  private void initUrls() {
    ReportConfig serverConfig = CacheLoader.loadConfig(this.context);
    if (serverConfig == null) {
      Logger.w(logTag, Hdbf8abc0._se_v1("").intern());
      return;
    }
    // The config is stored before the URL checks, so query can still read its timeout when no URLs
    // are built.
    this.setConfig(serverConfig);
    final List<String> urls = serverConfig.getUrls();
    if (urls == null || urls.size() <= 0) {
      Logger.v(logTag, Hdbf8abc0._se_v1("").intern());
      return;
    }
    if (urls.size() > 10) {
      throw new IllegalArgumentException(Hdbf8abc0._se_v1("").intern());
    }
    String appNameFormat = serverConfig.getAppNameFormat();
    String suffix = serverConfig.getSuffix();
    if (urls.size() > 0) {
      for (String url : urls) {
        // URLs without the required prefix are skipped and added to neither list.
        if (!url.startsWith(Hdbf8abc0._se_v1("").intern())) {
          Logger.w(logTag, Hdbf8abc0._se_v1("").intern());
          continue;
        }
        StringBuilder tempBuilder = new StringBuilder().append(url).append(
            String.format(Locale.ROOT, appNameFormat, TextUtils.isEmpty(loadAppName()) ? baseInfo
                .getAppName() : loadAppName()));
        String common = baseInfo.getGrsReqParamJoint(false, false, Hdbf8abc0._se_v1("").intern(), context);
        if (!TextUtils.isEmpty(common)) {
          tempBuilder.append(Hdbf8abc0._se_v1("").intern()).append(common);
        }
        primaryUrls.add(tempBuilder.toString());

        tempBuilder = new StringBuilder().append(url).append(suffix);
        // Unlike the primary URL, the fallback parameters take the config app name directly, even
        // when it is empty.
        common = baseInfo.getGrsReqParamJoint(false, false, loadAppName(), context);
        if (!TextUtils.isEmpty(common)) {
          tempBuilder.append(Hdbf8abc0._se_v1("").intern()).append(common);
        }
        fallbackUrls.add(tempBuilder.toString());

      }
    }

    Logger.v(logTag, Hdbf8abc0._se_v1("").intern(), primaryUrls, fallbackUrls);
  }


  /**
   * Reads the app name from the country config for this package, and returns an empty string when
   * the manager or its config is missing.
   */
  private String loadAppName() {
    String source = context.getPackageName();
    ServiceConfigManager reader = ServiceConfigManager.getInstance(source, baseInfo);
    String appName = "";
    com.huawei.hms.framework.network.grs.local.model.a config = null;
    if (reader != null) {
      config = reader.getCountryConfig();
    }
    if (config != null) {
      appName = config.getAppName();
      Logger.v(logTag, Hdbf8abc0._se_v1("").intern(), appName);
    }
    return appName;
  }

  /**
   * Runs the full fallback-then-primary sequence on the calling thread.
   */
  public static f runQuery(RequestDispatcher rd, ExecutorService pool, String serviceName, PersistentCache config) {
    return rd.queryWithRetry(pool, serviceName, config);
  }

  public ReportConfig getConfig() {
    return config;
  }

  public f query(final ExecutorService pool, final String serviceName,
      final PersistentCache config) {
    f result = null;
    if (this.primaryUrls == null || this.fallbackUrls == null) {
      return result;
    }
    try {
      // The 10-second default applies only when no config was loaded. A config timeout of 5 ends
      // the wait after 5 s, even if URL requests are still pending.
      int timeout = 10;
      ReportConfig serverConfig = RequestDispatcher.this.getConfig();
      if (serverConfig != null) {
        timeout = serverConfig.getTimeoutSeconds();
      }
      Future<f> requestDispatcher = pool.submit(new AsyncQuery(this, pool, serviceName, config));
      result = requestDispatcher.get(timeout, TimeUnit.SECONDS);
    } catch (CancellationException e) {
      Logger.i(logTag, Hdbf8abc0._se_v1("").intern());
    } catch (ExecutionException e) {
      Logger.w(logTag, Hdbf8abc0._se_v1("").intern(), e);
    } catch (InterruptedException e) {
      Logger.w(logTag, Hdbf8abc0._se_v1("").intern(), e);
    } catch (TimeoutException e) {
      Logger.w(logTag, Hdbf8abc0._se_v1("").intern());
    } catch (Exception e) {
      Logger.w(logTag, Hdbf8abc0._se_v1("").intern(), e);
    }
    return result;

  }

  public void setConfig(ReportConfig config) {
    this.config = config;
  }

  @Override
  public synchronized void a(f result) {
    this.results.add(result);
    if (this.successResult != null && this.successResult.m()) {
      Logger.v(logTag, Hdbf8abc0._se_v1("").intern());
      return;
    }
    // A result whose l() is true is cached with the current time and returns before the m() check,
    // so it never becomes successResult.
    if (result.l()) {
      Logger.i(logTag, Hdbf8abc0._se_v1("").intern());
      GrsCacheStore.putEntry(
          baseInfo.getGrsParasKey(false, true, context),
          new GrsCacheStore.CacheEntry(result.j(),
              SystemClock.elapsedRealtime()));
      return;
    }
    if (!result.m()) {
      Logger.v(logTag, Hdbf8abc0._se_v1("").intern());
      return;
    }
    this.successResult = result;
    this.listener.handleResult(this.baseInfo, result, this.context, this.requestInfo);

    // Cancels the other submitted requests, leaving alone any future whose primary or fallback URL
    // at that index equals the accepted result's k().
    for (int index = 0; index < futures.size(); index++) {
      if (this.primaryUrls.get(index).equals(result.k()) || this.fallbackUrls.get(index).equals(result.k())) {
        continue;
      }
      if (!futures.get(index).isCancelled()) {
        Logger.i(logTag, Hdbf8abc0._se_v1("").intern());
        futures.get(index).cancel(true);
      }
    }
  }
}
