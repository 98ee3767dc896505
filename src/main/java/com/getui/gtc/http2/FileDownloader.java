/*
 * Downloads a configuration item's file from the URL in its label to a local path. It refuses when
 * a per-item counter kept in CacheManager's store shows too many attempts within the hour.
 */
package com.getui.gtc.http2;

import apkmanager.stringen.v1.Hdbf8abc0;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.store2.cache.CacheManager;

import java.io.File;

public final class FileDownloader {
    /**
     * Throws a RuntimeException when rate-limited or when the reply has no body. The counter is
     * raised before the request, so it counts attempts whatever their outcome.
     */
    public static void downloadFile(ConfigBundle.ConfigItem item, String path) throws Exception {
        if (isRateLimited(item)) {
            throw new RuntimeException(Hdbf8abc0._se_v1("").intern());
        }
        Request request = new Request.Builder().url(item.label).method(Hdbf8abc0._se_v1("").intern()).build();
        Response response = HttpClientHolder.client.newCall(request).execute();
        if (response.body() == null) {
            throw new RuntimeException(Hdbf8abc0._se_v1("").intern());
        }
        response.body().file(new File(path));
    }

    // Tracks download attempts per item; after ten attempts downloads are blocked until an hour has passed.
    private static boolean isRateLimited(ConfigBundle.ConfigItem item) {
        boolean limited = false;
        int failCount = CacheManager.getInstance().store.getStatus(item.itemId);
        long lastTime = CacheManager.getInstance().store.getSecondaryTime(item.itemId);
        long now = System.currentTimeMillis();
        // At ten the item is blocked: the count is stored as -1 and the time as now. For example,
        // a stored 9 within the hour becomes 10 and is allowed, and the next call is refused.
        if (failCount >= 10) {
            failCount = -1;
            lastTime = now;
            limited = true;
        } else {
            int newFailCount;
            long newLastTime;
            long elapsed = now - lastTime;
            if (failCount < 0) {
                limited = true;
                newFailCount = failCount;
                newLastTime = lastTime;
                // This call stays refused even after the hour has passed. It only resets the count
                // to 0, so the following call is the first one allowed.
                if (elapsed > 3600000) {
                    newLastTime = now;
                    newFailCount = 0;
                }
                failCount = newFailCount;
                lastTime = newLastTime;
            } else if (elapsed > 3600000) {
                newFailCount = 0;
                newLastTime = now;
                failCount = newFailCount;
                lastTime = newLastTime;
            } else {
                failCount++;
            }
        }
        CacheManager.getInstance().store.saveSecondaryTime(item.itemId, lastTime, failCount);
        return limited;
    }
}
