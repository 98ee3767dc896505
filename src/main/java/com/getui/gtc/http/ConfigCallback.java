package com.getui.gtc.http;

import java.util.Map;

public interface ConfigCallback {
    default void onFailure(Exception e) {
    }

    // the raw response body
    default void onSuccess(String body) {
    }

    // the config held before this fetch (null if none) and the fetched one
    default void onResult(Map<String, String> previous, Map<String, String> fetched) {
    }
}
