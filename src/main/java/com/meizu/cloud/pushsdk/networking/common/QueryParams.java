package com.meizu.cloud.pushsdk.networking.common;

import android.net.Uri;

/**
 * Query parameters in order; toString gives the encoded query.
 */
public class QueryParams {
    private final Uri.Builder builder = new Uri.Builder();

    public void add(String name, String value) {
        builder.appendQueryParameter(name, value);
    }

    @Override
    public String toString() {
        String query = builder.build().getEncodedQuery();
        return query == null ? "" : query;
    }
}
