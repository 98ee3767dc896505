/*
 * Runs one network request as an Android AsyncTask and hands the outcome to a ResponseCallback.
 * The request is started with a(Executor). The background step, c(), calls a() for each attempt
 * and uses c(d) to decide whether to try again. Each attempt builds a typed response through
 * ClassRegistry from the request's name, posts the request data through a connection object and
 * parses the JSON body into that response. The final result is stored in lastResult and passed to
 * onResponseReceived on the worker thread. onPostExecute then delivers it through
 * onRequestCompleted. b() aborts whatever connection is in progress.
 */
package com.huawei.updatesdk.a.b.c;

import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.fileio.EncodeUtils;
import com.huawei.updatesdk.a.b.c.c.c;
import com.huawei.updatesdk.a.b.c.c.d;
import com.huawei.updatesdk.core.factory.ClassRegistry;
import com.huawei.updatesdk.framework.common.net.request.ResponseCallback;
import com.huawei.updatesdk.support.app.env.holder.AppContext;
import com.huawei.updatesdk.support.common.log.core.impl.Logger;
import com.huawei.updatesdk.task.TaskTracker;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.Executor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

public class b extends AsyncTask<c, Void, d>
{
  /**
   * The request being sent: b() names the response class and is used in logs, a() supplies the
   * request body and d() the URL.
   */
  public c params;
  private ResponseCallback callback = null;
  /**
   * Written by c() once retrying stops and read by e() when the task finishes.
   */
  private d lastResult = null;
  /**
   * Replaced on every attempt in a() and cleared by b(), so b() only reaches the attempt currently
   * running.
   */
  private com.huawei.updatesdk.a.a.b.b connection = null;
  /**
   * Incremented only in c(d) and never reset, so it counts retries across the whole task.
   */
  private int retryCount = 0;
  
  public b(c requestParams, ResponseCallback responseCallback)
  {
    params = requestParams;
    callback = responseCallback;
  }
  
  /**
   * Marks the result with b(0) only when the body parses as JSON; after a parse failure the result
   * comes back without that call, still carrying whatever was set before.
   */
  private d a(String response, d result)
  {
    try
    {
      result.fromJson(new JSONObject(response));
      result.b(0);
      return result;
    }
    catch (Exception exception)
    {
      Logger.logThrowable(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), exception);
    }
    return result;
  }
  
  /**
   * A null result is ignored, but throwable must be non-null because its toString() is stored.
   */
  private void a(d result, int returnCode, d.a resultCode, Throwable throwable) {
    if (result != null) {
      result.b(returnCode);
      result.a(resultCode);
      result.a(throwable.toString());
    }
  }

  /**
   * The order of these checks matters. SocketTimeoutException is an InterruptedIOException, and
   * ConnectException is an IOException. Moving the interrupted or generic IOException tests
   * earlier would reclassify timeouts and refused connections. For example, a
   * SocketTimeoutException gets resultCode f with returnCode 2, while a ConnectException gets f
   * with 1.
   */
  private void a(d result, Throwable throwable, String url)
  {
    int returnCode = 1;
    d.a resultCode;

    if ((throwable instanceof ConnectException)) {
        resultCode = d.a.f;
        a(result, returnCode, resultCode, throwable);
    } else if (((throwable instanceof SocketTimeoutException)) || ((throwable instanceof ConnectTimeoutException))) {
        resultCode = d.a.f;
        returnCode = 2;
        a(result, returnCode, resultCode, throwable);
    } else if ((throwable instanceof IllegalArgumentException)) {
        resultCode = d.a.d;
        returnCode = 5;
        a(result, returnCode, resultCode, throwable);
    } else if ((throwable instanceof IllegalAccessException)) {
        resultCode = d.a.g;
        a(result, returnCode, resultCode, throwable);
    } else if ((throwable instanceof ArrayIndexOutOfBoundsException)) {
        resultCode = d.a.h;
        returnCode = 6;
        a(result, returnCode, resultCode, throwable);
    } else if (!((throwable instanceof InterruptedException)) && !((throwable instanceof InterruptedIOException))) {
      if (!(throwable instanceof IOException)) {
        if (result != null) {
          result.a(throwable.toString());
        }
      } else {
        resultCode = d.a.e;
        a(result, returnCode, resultCode, throwable);
      }
    } else {
        returnCode = 0;
        resultCode = d.a.a;
        a(result, returnCode, resultCode, throwable);
      String interruptTag = StringDecoder._se_v1("").intern();
      String interruptMessage = StringDecoder._se_v1("").intern();
      com.huawei.updatesdk.a.a.a.a(interruptTag, interruptMessage);
    } 
      // The log line is built for every branch and uses params.b(), so params must be set even
      // when result is null.
      String head = StringDecoder._se_v1("").intern();
      String exceptionLabel = StringDecoder._se_v1("").intern();
      String exceptionName = throwable.getClass().getName();
      String urlLabel = StringDecoder._se_v1("").intern();
      String requestNameLabel = StringDecoder._se_v1("").intern();
      String requestName = params.b();
      String retryPart = StringDecoder._se_v1("").intern() + retryCount;
      String message = head + exceptionLabel + exceptionName + urlLabel + url + requestNameLabel + requestName + retryPart;
      String tag = StringDecoder._se_v1("").intern();
      Logger.logThrowable(tag, message, throwable);
      com.huawei.updatesdk.a.a.a.a(tag, StringDecoder._se_v1("").intern() + message);
  }
  
  /**
   * Returns true, meaning unusable, when the body is empty or EncodeUtils.isEnclosed rejects it.
   */
  private boolean a(String response)
  {
    boolean invalid;
    if ((!TextUtils.isEmpty(response)) && (EncodeUtils.isEnclosed(response))) {
      invalid = false;
    } else {
      invalid = true;
    }
    return invalid;
  }
  
  /**
   * Nothing is delivered after cancellation or without a callback. A null result is replaced by a
   * fresh ClassRegistry instance with code g, or by a plain d with code d if creation fails.
   * Either fallback is marked b(1).
   */
  private void b(d result)
  {
    String messagePrefix = StringDecoder._se_v1("").intern();
    if ((isCancelled()) || (callback == null)) {
      return;
    }
    if (result == null) {
        String tag = StringDecoder._se_v1("").intern();
        Logger.info(tag, StringDecoder._se_v1("").intern());
        try {
            result = ClassRegistry.create(params.b());
        } catch (IllegalAccessException | InstantiationException exception) {
            Logger.logThrowable(tag, messagePrefix + params.b(), exception);
        }

        d.a resultCode;
        if (result == null) {
            result = new d();
            resultCode = d.a.d;
        } else {
            resultCode = d.a.g;
        }

        result.a(resultCode);
        result.b(1);
    }

    callback.onRequestCompleted(params, result);
  }
  
  /**
   * Reports the invalid body with a message chosen by whether it was empty.
   */
  private void b(String response)
  {
    boolean empty = TextUtils.isEmpty(response);
    String tag = StringDecoder._se_v1("").intern();
    String message;
    if (empty) {
      message = StringDecoder._se_v1("").intern();
    } else {
      message = StringDecoder._se_v1("").intern();
    }
    com.huawei.updatesdk.a.a.a.a(tag, message);
  }
  
  /**
   * Only d() values 1 and 2 are retried. Trace: the first failure moves retryCount from 0 to 1
   * with previous count 0, so it retries. When the previous count is 3, the count becomes 4 and
   * retrying stops. That allows three retries and four attempts in all.
   */
  private boolean c(d result)
  {
    if (isCancelled()) {
      return false;
    }
    if ((result.d() != 1) && (result.d() != 2)) {
      return false;
    }
    int previousCount = retryCount++;
    String tag = StringDecoder._se_v1("").intern();
    String codeLabel = StringDecoder._se_v1("").intern();
    if (previousCount >= 3)
    {
      String limitMessage = StringDecoder._se_v1("").intern();
      Logger.logMessage(tag, limitMessage + retryCount + codeLabel + result.d());
      return false;
    }
    String retryMessage = StringDecoder._se_v1("").intern();
    Logger.logMessage(tag, retryMessage + retryCount + codeLabel + result.d());
    return true;
  }
  
  /**
   * Falls back to a fixed value when no device id is available.
   */
  private String d()
  {
    String deviceId = com.huawei.updatesdk.b.g.a.a();
    if (TextUtils.isEmpty(deviceId)) {
        deviceId = StringDecoder._se_v1("").intern();
    }

    return deviceId;
  }
  
  /**
   * Delivers lastResult, not onPostExecute's argument; both come from the same c() call.
   */
  private void e()
  {
    b(lastResult);
  }
  
  /**
   * Performs exactly one attempt and always returns a result, never throwing.
   */
  public d a() {
    d result = null;
    String url = null;
    String requestDataLabel = StringDecoder._se_v1("").intern();
    String urlLabel = StringDecoder._se_v1("").intern();
    String tag = StringDecoder._se_v1("").intern();
    try {
      result = ClassRegistry.create(params.b());
      // Without connectivity no request is sent and the result carries b(3) and d.a.b.
      if (!com.huawei.updatesdk.a.a.d.i.a.d(AppContext.getInstance().getContext())) {
        result.b(3);
        result.a(d.a.b);
        return result;
      }
      String requestData = params.a();
      String requestUrl = params.d();
      url = requestUrl;
      Logger.logMessage(tag, StringDecoder._se_v1("").intern() + params.b() + urlLabel + requestUrl + requestDataLabel + requestData);
      // Kept in the field so b() can abort this attempt from another thread.
      com.huawei.updatesdk.a.a.b.b sender = connection = new com.huawei.updatesdk.a.a.b.b();
      com.huawei.updatesdk.a.a.b.b.a response = sender.a(requestUrl, requestData, StringDecoder._se_v1("").intern(), d(), AppContext.getInstance().getContext());
      String responseBody = response.b();
      int responseCode = response.a();
      result.a(responseCode);
      String statusMessage = StringDecoder._se_v1("").intern() + result.b();
      com.huawei.updatesdk.a.a.a.b(tag, statusMessage);
      // 5xx responses are returned without parsing the body
      if (response.a() / 100 == 5) {
        // Integer division groups status codes: 503 / 100 is 5, while 499 / 100 is 4 and goes on
        // to body checks.
        result.b(0);
        return result;
      }
      // An invalid body is marked b(1), which c(d) treats as retryable.
      if (a(responseBody)) {
        result.b(1);
        result.a(d.a.c);
        b(responseBody);
        return result;
      } else {
        result = a(responseBody, result);
        String requestNamePart = StringDecoder._se_v1("").intern() + params.b();
        String urlPart = urlLabel + url;
        String requestDataPart = requestDataLabel + requestData;
        String jsonPart = StringDecoder._se_v1("").intern() + result.toJson();
        Logger.logMessage(tag, requestNamePart + urlPart + requestDataPart + jsonPart);
        return result;
      }
    } catch (Throwable e) {
      // result is still null if ClassRegistry.create threw, and url is null if the failure came
      // before the URL was read. a(d, Throwable, String) tolerates both.
      a(result, e, url);
      if (result == null) {
        result = new d();
        result.b(5);
        result.a(d.a.d);
      }
        return result;
    }
  }
  
  @Override
  public d doInBackground(c... requests)
  {
    String message = StringDecoder._se_v1("").intern() + params.b();
    Logger.logMessage(StringDecoder._se_v1("").intern(), message);
    // Registered here and removed in onPostExecute, so the tracker lists tasks between start and
    // delivery.
    TaskTracker.trackTask(this);
    d result = c();
    if (callback != null) {
        callback.onResponseReceived(params, result);
    }

    return result;
  }
  
  @Override
  public void onPostExecute(d result) {
    String message = StringDecoder._se_v1("").intern() + params.b();
    Logger.logMessage(StringDecoder._se_v1("").intern(), message);
    TaskTracker.getRunningTasks().remove(this);
    e();
  }
  
  public final void a(Executor executor)
  {
    // Executes with params as the single argument, though doInBackground reads the field anyway.
    executeOnExecutor(executor, new c[] { params });
  }
  
  public void b()
  {
    // Reads the field once so a concurrent change cannot cause abort to be called on null.
    com.huawei.updatesdk.a.a.b.b sender = connection;
    if (sender != null)
    {
      sender.a();
      connection = null;
    }
  }
  
  /**
   * The log inside the loop runs only before retries, because result is null on the first pass.
   */
  public final d c()
  {
    d result = null;
    do
    {
      if ((retryCount > 0) && (result != null))
      {
        String codePart = StringDecoder._se_v1("").intern() + result.d();
        String retryPart = StringDecoder._se_v1("").intern() + retryCount;
        Logger.logMessage(StringDecoder._se_v1("").intern(), codePart + retryPart);
      }
      result = a();
    } while (c(result));
    lastResult = result;
    return result;
  }
}
