/*
 * Hands out UrlProvider instances by name, caching one per non-empty name in a ConcurrentHashMap
 * so repeated lookups share it.
 */
package com.huawei.updatesdk.check;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UrlProviderFactory {

    private final static Map<String, UrlProvider> cache = new ConcurrentHashMap<>();

    /**
     * 返回指定名称的UrlProvider，首次使用时创建并缓存
     */
    public static UrlProvider getProvider(String paramName) {
        if (TextUtils.isEmpty(paramName)) {
            // An empty name gets a new, uncached DefaultUrlProvider on every call.
            return new DefaultUrlProvider();
        }
        if (cache.containsKey(paramName)) {
            return cache.get(paramName);
        }
         // Only the name matching the StringDecoder constant gets an AssetUrlProvider.
         cache.put(paramName, StringDecoder._se_v1("").intern().equals(paramName)
                ? new AssetUrlProvider(): new DefaultUrlProvider());
        return cache.get(paramName);
    }
}
