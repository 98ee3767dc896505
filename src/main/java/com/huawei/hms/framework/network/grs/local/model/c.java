package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A service of the local config: its name, where its country comes from, its country groups and its rules by id.
 */
public class c {
    private String name;

    private String countrySource;

    private List<b> countryGroups;

    private final Map<String, d> rules = new ConcurrentHashMap<>(16);

    public List<b> a() {
        return countryGroups;
    }

    public void a(List<b> countryGroups) {
        this.countryGroups = countryGroups;
    }

    public d a(String ruleId) {
        return ruleId == null ? null : rules.get(ruleId);
    }

    public void a(String ruleId, d rule) {
        rules.put(ruleId, rule);
    }

    public String b() {
        return countrySource;
    }

    public void b(String name) {
        this.name = name;
    }

    public void c(String countrySource) {
        this.countrySource = countrySource;
    }
}
