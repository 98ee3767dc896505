package com.huawei.updatesdk.a.b.c.c;

import com.huawei.updatesdk.fileio.FieldReflector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * Base of the store's requests: the method name (the key of its answer's class in the ClassRegistry), the server
 * URL that all requests go to, and a JSON body of the request's own fields.
 */
public class c {
    private static String url;

    private final String method;

    protected c(String method) {
        this.method = method;
    }

    public static void setUrl(String serverUrl) {
        url = serverUrl;
    }

    public String a() throws IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Field field : FieldReflector.getAllFields(getClass())) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                try {
                    json.put(field.getName(), field.get(this));
                } catch (org.json.JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return json.toString();
    }

    public String b() {
        return method;
    }

    public String d() {
        return url;
    }
}
