package com.huawei.updatesdk.service.otaupdate;

/**
 * The update check's country settings: the country the content provider answered, and the service country
 * whose server addresses are used.
 */
public final class OtaUpdateConfig {
    private static final OtaUpdateConfig instance = new OtaUpdateConfig();

    private String queryValue;
    private String serviceCountry;

    public static OtaUpdateConfig getInstance() {
        return instance;
    }

    /** @return the country the content provider answered */
    public String getCountryCode() {
        return queryValue;
    }

    public void setQueryValue(String queryValue) {
        this.queryValue = queryValue;
    }

    public String getServiceCountry() {
        return serviceCountry;
    }

    public void setServiceCountry(String serviceCountry) {
        this.serviceCountry = serviceCountry;
    }
}
