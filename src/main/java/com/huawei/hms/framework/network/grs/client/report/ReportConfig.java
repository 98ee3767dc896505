package com.huawei.hms.framework.network.grs.client.report;

import java.util.List;

/**
 * Server settings of the remote query, read from the asset config: base URLs, the path format that takes the app
 * name, the fallback path suffix and the query timeout.
 */
public class ReportConfig {
    private List<String> urls;

    private String appNameFormat;

    private String suffix;

    private int timeoutSeconds;

    public void setServiceNames(List<String> urls) {
        this.urls = urls;
    }

    public void setExpireDate(String appNameFormat) {
        this.appNameFormat = appNameFormat;
    }

    public void setRequestId(String suffix) {
        this.suffix = suffix;
    }

    public void setStatus(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public List<String> getUrls() {
        return urls;
    }

    public String getAppNameFormat() {
        return appNameFormat;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }
}
