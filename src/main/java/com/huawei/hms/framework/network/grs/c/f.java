/*
 * Holds one server reply, built either from an HTTP status, headers and body or from the exception
 * that replaced them. The first constructor parses at once: for status 200 it turns the caching
 * headers into an absolute expiry and decodes the JSON body into a result status, data text, error
 * code and message; for status 503 it reads one header as a cache duration in milliseconds. The
 * remaining setters and getters carry request bookkeeping that parsing does not touch.
 */
package com.huawei.hms.framework.network.grs.c;

import android.text.TextUtils;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GRS server response.
 */
public class f {
    private static final String a = "";

    // cache duration in milliseconds
    private long n = 0;

    // expiry time in milliseconds since the epoch, as text
    private String m = "";

    // raw response body
    private byte[] c;

    // response headers
    private Map<String, List<String>> b;

    private long e;

    private String p;

    private Exception o;

    // HTTP status code
    private int d = 0;

    private long g;

    private long f;

    private int q;

    // result status parsed from the body
    private int i = 2;

    // error code parsed from the body
    private int j = 9001;

    // error message parsed from the body
    private String k = "";

    private String l = "";

    // parsed data object as JSON text
    private String h;

    public f(int httpStatus, Map<String, List<String>> headers, byte[] bodyBytes, long timestamp) {
        this.d = httpStatus;
        this.b = headers;
        // ByteBuffer.wrap(...).array() returns bodyBytes itself, so the reply shares the caller's
        // array.
        this.c = ByteBuffer.wrap(bodyBytes).array();
        this.e = timestamp;
        q();
    }

    /**
     * Status d stays 0 here, so m() and l() are false, e() reports the default 2, c() the default
     * 9001 and a() an empty expiry.
     */
    public f(Exception e, long timestamp) {
        this.o = e;
        this.e = timestamp;
    }

    private void a(Map<String, String> headersMap) {
        if (headersMap == null || headersMap.size() <= 0) {
            Logger.w(a, Hdbf8abc0._se_v1("").intern());
            return;
        }
        long expiresSeconds = 0;
        String cacheControlKey = Hdbf8abc0._se_v1("").intern();
        // When the cacheControlKey header is present, the expiresKey branch is never consulted; if
        // its value lacks maxAgeKey, expiresSeconds stays 0 and falls back to the default below.
        if (headersMap.containsKey(cacheControlKey)) {
            String cacheControl = headersMap.get(cacheControlKey);
            if (!TextUtils.isEmpty(cacheControl)) {
                String maxAgeKey = Hdbf8abc0._se_v1("").intern();
                if (cacheControl.contains(maxAgeKey)) {
                    try {
                        // Parses from eight characters past the start of maxAgeKey to the end of
                        // the value, so any text after the number makes parseLong fail and leaves
                        // 0.
                        expiresSeconds = Long.parseLong(cacheControl.substring(cacheControl.indexOf(maxAgeKey)
                            + 8));
                        Logger.v(a, Hdbf8abc0._se_v1("").intern(), expiresSeconds);
                    } catch (NumberFormatException e) {
                        Logger.w(a, Hdbf8abc0._se_v1("").intern(), e);
                    }
                }
            }
        } else {
            String expiresKey = Hdbf8abc0._se_v1("").intern();
            if (headersMap.containsKey(expiresKey)) {
                String expires = headersMap.get(expiresKey);
                Logger.v(a, Hdbf8abc0._se_v1("").intern(), expires);

                SimpleDateFormat httpDateFormat =
                    new SimpleDateFormat(Hdbf8abc0._se_v1("").intern(), Locale.ROOT);
                Date expiresTime;
                Date responseTime;
                String responseDate = null;
                String dateKey = Hdbf8abc0._se_v1("").intern();
                if (headersMap.containsKey(dateKey)) {
                    responseDate = headersMap.get(dateKey);
                }
                try {
                    expiresTime = httpDateFormat.parse(expires);
                    // Without a dateKey value the expiry is measured from the current device time.
                    // For example, dates one hour apart give diff 3,600,000 and expiresSeconds
                    // 3600; a parse failure of either date leaves 0.
                    if (TextUtils.isEmpty(responseDate)) {
                        responseTime = new Date();
                    } else {
                        responseTime = httpDateFormat.parse(responseDate);
                    }
                    long diff = expiresTime.getTime() - responseTime.getTime();
                    expiresSeconds = diff / 1000;
                } catch (ParseException e) {
                    Logger.w(a, Hdbf8abc0._se_v1("").intern(), e);
                }
            } else {
                Logger.i(a, Hdbf8abc0._se_v1("").intern());
            }
        }
        // Values that are non-positive or above 2,592,000 seconds (30 days) become 86,400 seconds
        // (one day), so a missing, unparseable or past expiry still gives a one-day lifetime.
        if (expiresSeconds <= 0 || expiresSeconds > 2592000) {
            expiresSeconds = 86400;
        }
        long expiresMills = expiresSeconds * 1000;
        Logger.v(a, Hdbf8abc0._se_v1("").intern(), expiresMills);
        // The expiry is stored as absolute epoch milliseconds in text: 3600 seconds becomes
        // 3,600,000 plus System.currentTimeMillis().
        b(String.valueOf(expiresMills + System.currentTimeMillis()));
    }

    private void b(int errorCode) {
        this.j = errorCode;
    }

    private void b(String expireDate) {
        this.m = expireDate;
    }

    /**
     * Reads the ageKey header as whole seconds with no upper bound; a missing, empty or
     * non-numeric value gives 0. For example, "120" becomes 120000 ms, returned by j().
     */
    private void b(Map<String, String> headersMap) {
        if (headersMap == null || headersMap.size() <= 0) {
            Logger.w(a, Hdbf8abc0._se_v1("").intern());
            return;
        }
        long maxAge = 0L;
        String ageKey = Hdbf8abc0._se_v1("").intern();
        if (headersMap.containsKey(ageKey)) {
            String age = headersMap.get(ageKey);
            if (!TextUtils.isEmpty(age)) {
                try {
                    maxAge = Long.parseLong(age);
                } catch (NumberFormatException e) {
                    Logger.w(a, Hdbf8abc0._se_v1("").intern(), e);
                }
            }
        }
        // seconds to milliseconds
        maxAge *= 1000;
        Logger.v(a, Hdbf8abc0._se_v1("").intern(), maxAge);
        c(maxAge);
    }

    private void c(int status) {
        this.i = status;
    }

    private void c(long cacheDuration) {
        this.n = cacheDuration;
    }

    private void c(String message) {
        this.k = message;
    }

    private void d(String sourceUrl) {
        this.l = sourceUrl;
    }

    private void e(String body) {
        this.h = body;
    }

    private void n() {
        String msgKey = Hdbf8abc0._se_v1("").intern();
        String urlKey = Hdbf8abc0._se_v1("").intern();
        String errorCodeKey = Hdbf8abc0._se_v1("").intern();
        String result = Hdbf8abc0._se_v1("").intern();
        // Any status other than 200 sets result status 2 and leaves data, error code and message
        // at their defaults.
        if (!m()) {
            Logger.i(a, Hdbf8abc0._se_v1("").intern());
            c(2);
            return;
        }
        try {
            String json = StringUtils.byte2Str(c);
            JSONObject responseJson = new JSONObject(json);
            String codeKey = Hdbf8abc0._se_v1("").intern();
            String statusValue;
            int code = -1;
            boolean hasData = false;

            // The result key is tried before codeKey; when neither exists code stays -1 and lands
            // in the failure branch.
            if (responseJson.has(result)) {
                code = responseJson.getInt(result);
            } else if (responseJson.has(codeKey)) {
                code = responseJson.getInt(codeKey);
                result = codeKey;
            } else {
                Logger.e(a, Hdbf8abc0._se_v1("").intern());
            }
            c(code);
            String dataKey = Hdbf8abc0._se_v1("").intern();
            // hasData checks the raw body text for dataKey as a substring, not as a key of
            // responseJson.
            if (code == 0 && json.contains(dataKey)) {
                hasData = true;
            }
            // If a code 1 body has no data object, getJSONObject throws and the catch resets the
            // status to 2; only code 0 with data stores the urlKey value in l.
            if (code == 1 || hasData) {
                JSONObject data = responseJson.getJSONObject(dataKey);
                e(data.toString());
                if (hasData) {
                    statusValue = "";
                    if (responseJson.has(urlKey)) {
                        statusValue = responseJson.getString(urlKey);
                    }
                    d(statusValue);
                }
            } else {
                // Every other code, including 0 without data and -1, becomes status 2 with the
                // body's error code (default 9001) and message (default empty).
                c(2);
                int errorCode = 9001;
                if (responseJson.has(errorCodeKey)) {
                    errorCode = responseJson.getInt(errorCodeKey);
                }
                b(errorCode);
                statusValue = "";
                if (responseJson.has(msgKey)) {
                    statusValue = responseJson.getString(msgKey);
                }
                c(statusValue);
            }
        } catch (JSONException e) {
            Logger.w(a, Hdbf8abc0._se_v1("").intern(), e);
            // Malformed JSON or a wrong value type also ends as status 2, while fields set before
            // the failure keep their values.
            c(2);
        }
    }

    private void o() {
        // 200 and 503 exclude each other, so the flattened map goes to exactly one of the two
        // header parsers.
        if (m() || l()) {
            Map<String, String> headersMap = p();
            if (m()) {
                a(headersMap);
            }
            if (l()) {
                b(headersMap);
            }
        }
    }

    /**
     * Keeps only the first value of each header list, and the parsers then look up keys exactly as
     * they appear in b; a null or empty b yields an empty map, on which both parsers return early.
     */
    private Map<String, String> p() {
        Map<String, String> headersMap = new HashMap<>(16);
        if (b != null && b.size() > 0) {
            for (Map.Entry<String, List<String>> e : b.entrySet()) {
                headersMap.put(e.getKey(), e.getValue().get(0));
            }
        } else {
            Logger.v(a, Hdbf8abc0._se_v1("").intern());
        }
        return headersMap;
    }

    private void q() {
        o();
        n();
    }

    /**
     * Empty unless a 200 reply had at least one header.
     */
    public String a() {
        return this.m;
    }

    public void a(int retryCount) {
        this.q = retryCount;
    }

    public void a(long cacheTime) {
        this.g = cacheTime;
    }

    public void a(String requestId) {
        this.p = requestId;
    }

    public int b() {
        return d;
    }

    public void b(long lastUpdate) {
        this.f = lastUpdate;
    }

    public int c() {
        return this.j;
    }

    public Exception d() {
        return this.o;
    }

    public int e() {
        return this.i;
    }

    public long f() {
        return this.g;
    }

    public long g() {
        return this.f;
    }

    public long h() {
        return e;
    }

    /**
     * Null unless the body carried a data object for code 0 or 1.
     */
    public String i() {
        return this.h;
    }

    /**
     * Set only for 503 replies; 0 otherwise.
     */
    public long j() {
        return this.n;
    }

    public String k() {
        return this.p;
    }

    public boolean l() {
        return d == 503;
    }

    public boolean m() {
        return d == 200;
    }
}
