package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

/**
 * A rule of a service: its id and the addresses it gives, by key.
 */
public class d {
    private String id;

    private Map<String, String> addresses;

    public Map<String, String> a() {
        return addresses;
    }

    public void a(Map<String, String> addresses) {
        this.addresses = addresses;
    }

    public void a(String id) {
        this.id = id;
    }

    public String b() {
        return id;
    }
}
