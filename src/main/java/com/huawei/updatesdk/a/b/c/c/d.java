package com.huawei.updatesdk.a.b.c.c;

import com.huawei.updatesdk.fileio.FieldReflector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * Base of the store's answers: the HTTP code, the request's return code (0 done, 1 failed, 2 timed out, 3 no
 * network, 5 bad request, 6 bad answer), the result kind and the error text; the answer's own fields are read from
 * its JSON body.
 */
public class d {
    /** The result kind of a request. */
    public enum a {
        a, b, c, d, e, f, g, h
    }

    private int responseCode;
    private int returnCode;
    private a resultCode = a.a;
    private String errorText;

    /** Sets each field of the answer that the JSON names: plain values, and nested answers by their own fields. */
    public void fromJson(JSONObject json) throws Exception {
        for (Field field : FieldReflector.getAllFields(getClass())) {
            if (Modifier.isStatic(field.getModifiers()) || json.isNull(field.getName())) {
                continue;
            }
            field.setAccessible(true);
            Object value = json.get(field.getName());
            if (value instanceof JSONObject && d.class.isAssignableFrom(field.getType())) {
                d nested = (d) field.getType().newInstance();
                nested.fromJson((JSONObject) value);
                value = nested;
            } else if (value instanceof Number && field.getType() == long.class) {
                value = ((Number) value).longValue();
            }
            field.set(this, value);
        }
    }

    public String toJson() throws IllegalAccessException {
        JSONObject json = new JSONObject();
        for (Field field : FieldReflector.getAllFields(getClass())) {
            if (!Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                Object value = field.get(this);
                try {
                    json.put(field.getName(), value instanceof d ? new JSONObject(((d) value).toJson()) : value);
                } catch (org.json.JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return json.toString();
    }

    public void a(int responseCode) {
        this.responseCode = responseCode;
    }

    public int b() {
        return responseCode;
    }

    public void b(int returnCode) {
        this.returnCode = returnCode;
    }

    public int d() {
        return returnCode;
    }

    public void a(a resultCode) {
        this.resultCode = resultCode;
    }

    public void a(String errorText) {
        this.errorText = errorText;
    }

    public boolean isSuccess() {
        return responseCode == 200 && returnCode == 0;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
