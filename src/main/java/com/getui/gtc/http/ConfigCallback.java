package com.getui.gtc.http;

import java.util.Map;

public interface ConfigCallback {
    default void onFailure(Exception e) {
    }

    // the raw response body
    default void onSuccess(String body) {
    }

    // null for a fetched answer (the config kept before is what execute hands back), and the fetched config
    default void onResult(Map<String, String> previous, Map<String, String> fetched) {
    }
}
