package com.huawei.hms.framework.network.grs.client;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: JsonArray merger
 */
public class JsonArrayMerger {

    /**
     * Merge tags
     */
    public static String mergeTags(final String dest, final String source) throws JSONException {

        if (dest.equals(source)) {
            return dest;
        }
        return mergeJsonArrays(dest, source);
    }

    /**
     * Merges the arrays stored under the same key in two json objects, without duplicates.
     *
     * @param first first json object
     * @param second second json object
     *
     * @return merged json object, or an empty string if both arrays are empty
     * @throws JSONException if the json data is invalid
     */
    private static String mergeJsonArrays(final String first, final String second)
        throws JSONException {
        Set<String> set = new HashSet<>();

        String arrayKey = StringDecoder._se_v1("").intern();
        if (!TextUtils.isEmpty(first)) {
            JSONObject object = new JSONObject(first);
            JSONArray array = object.getJSONArray(arrayKey);

            for (int i = 0; i < array.length(); ++i) {
                set.add(array.getString(i));
            }
        }

        if (!TextUtils.isEmpty(second)) {
            JSONObject object = new JSONObject(second);
            JSONArray array = object.getJSONArray(arrayKey);

            for (int i = 0; i < array.length(); ++i) {
                set.add(array.getString(i));
            }
        }

        if (set.isEmpty()) {
            return "";
        }

        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        for (String item : set) {
            array.put(item);
        }
        object.put(arrayKey, array);
        return object.toString();
    }
}
