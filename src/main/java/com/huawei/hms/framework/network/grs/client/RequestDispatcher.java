package com.huawei.hms.framework.network.grs.client;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.core.GrsRequest;
import com.huawei.hms.framework.network.grs.core.QueryConfig;
import com.huawei.hms.framework.network.grs.client.cache.CacheLoader;
import com.huawei.hms.framework.network.grs.client.report.ServerConfig;
import com.huawei.hms.framework.network.grs.report.ServiceInfoReport;
import com.huawei.hms.framework.network.grs.local.model.CountryConfigMap;
import com.huawei.hms.framework.network.grs.parser.LocalConfigReader;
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

public class RequestDispatcher implements RequestCallback {
  private static final String logTag = "";

  private Context context;

  private GrsBaseInfo baseInfo;

  private GrsRequest listener;

  private GrsResponse successResult;

  private ServerConfig config;

  private ServiceInfoReport requestInfo;

  private ArrayList<Future<GrsResponse>> futures = new ArrayList();

  private ArrayList<GrsResponse> results = new ArrayList();

  private JSONArray statsJson = new JSONArray();

  private ArrayList<String> primaryUrls = new ArrayList();

  private ArrayList<String> fallbackUrls = new ArrayList();

  private long timeoutSeconds = 1;

  public RequestDispatcher(ServiceInfoReport requestInfo, GrsRequest listener) {
    this.requestInfo = requestInfo;
    this.baseInfo = requestInfo.getBaseInfo();
    this.context = requestInfo.getContext();
    this.listener = listener;

    initUrls();
  }


  private GrsResponse queryUrls(
      ExecutorService pool, ArrayList<String> requests, String serviceName, QueryConfig config) {
    GrsResponse result = null;
    for (int i = 0; i < requests.size(); i++) {
      String request = requests.get(i);
      // A successful response, a cancellation or an interruption stops trying further URLs.
      boolean success = true;
      if (!TextUtils.isEmpty(request)) {
        Future<GrsResponse> future = pool
            .submit(new BaseRequestTask(request, i, this, this.context, serviceName, this.baseInfo,
                config).toCallable());
        futures.add(future);

        try {
          result = future.get(timeoutSeconds, TimeUnit.SECONDS);
          if (result != null && result.isHttpOk()) {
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

    return waitForResult(result);
  }

  private GrsResponse waitForResult(GrsResponse result) {
    int urlSize = futures.size();
    for (int index = 0; index < urlSize; index++) {
      if (result != null && result.isHttpOk()) {
        break;
      }
      try {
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

  private GrsResponse queryWithRetry(ExecutorService pool, String serviceName, QueryConfig config) {
    long startTime = SystemClock.elapsedRealtime();
    GrsResponse result = queryUrls(pool, fallbackUrls, serviceName, config);
    int httpStatus = result == null ? 0 : result.getHttpStatus();
    Logger.v(logTag, Hdbf8abc0._se_v1("").intern(), httpStatus);
    if (httpStatus == HttpURLConnection.HTTP_NOT_FOUND || httpStatus == HttpURLConnection.HTTP_UNAUTHORIZED) {
      if (TextUtils.isEmpty(loadAppName()) && TextUtils.isEmpty(baseInfo.getAppName())) {
        Logger.i(logTag, Hdbf8abc0._se_v1("").intern());
        return null;
      }
      futures.clear();
      Logger.i(logTag, Hdbf8abc0._se_v1("").intern());
      result = queryUrls(pool, primaryUrls, serviceName, config);
    }

    long reportTime = SystemClock.elapsedRealtime() - startTime;
    EventReporter.report(new ArrayList<>(results), reportTime, statsJson, context);

    return result;
  }

  private void initUrls() {
    ServerConfig serverConfig = CacheLoader.loadConfig(this.context);
    if (serverConfig == null) {
      Logger.w(logTag, Hdbf8abc0._se_v1("").intern());
      return;
    }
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
        common = baseInfo.getGrsReqParamJoint(false, false, loadAppName(), context);
        if (!TextUtils.isEmpty(common)) {
          tempBuilder.append(Hdbf8abc0._se_v1("").intern()).append(common);
        }
        fallbackUrls.add(tempBuilder.toString());

      }
    }

    Logger.v(logTag, Hdbf8abc0._se_v1("").intern(), primaryUrls, fallbackUrls);
  }


  private String loadAppName() {
    String source = context.getPackageName();
    LocalConfigReader reader = LocalConfigReader.read(source, baseInfo);
    String appName = "";
    CountryConfigMap config = null;
    if (reader != null) {
      config = reader.getCountryConfig();
    }
    if (config != null) {
      appName = config.getAppName();
      Logger.v(logTag, Hdbf8abc0._se_v1("").intern(), appName);
    }
    return appName;
  }

  public static GrsResponse runQuery(RequestDispatcher rd, ExecutorService pool, String serviceName, QueryConfig config) {
    return rd.queryWithRetry(pool, serviceName, config);
  }

  public ServerConfig getConfig() {
    return config;
  }

  public GrsResponse query(final ExecutorService pool, final String serviceName,
      final QueryConfig config) {
    GrsResponse result = null;
    if (this.primaryUrls == null || this.fallbackUrls == null) {
      return result;
    }
    try {
      int timeout = 10;
      ServerConfig serverConfig = RequestDispatcher.this.getConfig();
      if (serverConfig != null) {
        timeout = serverConfig.getTimeoutSeconds();
      }
      Future<GrsResponse> requestDispatcher = pool.submit(new AsyncQuery(this, pool, serviceName, config));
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

  public void setConfig(ServerConfig config) {
    this.config = config;
  }

  @Override
  public synchronized void onResult(GrsResponse result) {
    this.results.add(result);
    if (this.successResult != null && this.successResult.isHttpOk()) {
      Logger.v(logTag, Hdbf8abc0._se_v1("").intern());
      return;
    }
    if (result.isServiceUnavailable()) {
      Logger.i(logTag, Hdbf8abc0._se_v1("").intern());
      GrsCacheStore.putEntry(
          baseInfo.getGrsParasKey(false, true, context),
          new GrsCacheStore.CacheEntry(result.getCacheDuration(),
              SystemClock.elapsedRealtime()));
      return;
    }
    if (!result.isHttpOk()) {
      Logger.v(logTag, Hdbf8abc0._se_v1("").intern());
      return;
    }
    this.successResult = result;
    this.listener.handleResult(this.baseInfo, result, this.context, this.requestInfo);

    for (int index = 0; index < futures.size(); index++) {
      if (this.primaryUrls.get(index).equals(result.getRequestId()) || this.fallbackUrls.get(index).equals(result.getRequestId())) {
        continue;
      }
      if (!futures.get(index).isCancelled()) {
        Logger.i(logTag, Hdbf8abc0._se_v1("").intern());
        futures.get(index).cancel(true);
      }
    }
  }
}
