/*
 * Holds the settings of one module to load: moduleName, version, appid, cid, psUrl and a table of
 * stub classes. Values are set on the Builder in any order and read into the SdkInfo by build. The
 * stub map is handed over as the same object, not copied, so a later addStub on that builder also
 * shows in an SdkInfo already built.
 */
package com.getui.gtc.api;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SdkInfo {
    private final String moduleName;
    private final String version;
    private final String appid;
    private final String cid;
    private final String psUrl;
    /**
     * Keys keep insertion order because the builder fills a LinkedHashMap; a class added twice
     * keeps its first position but takes the last loadNow value.
     */
    public final Map<String, Boolean> stubs;

    /**
     * Reads the builder's fields as they are at this moment; any field never set stays null.
     */
    private SdkInfo(Builder builder) {
        moduleName = builder.moduleName;
        version = builder.version;
        appid = builder.appid;
        cid = builder.cid;
        psUrl = builder.psUrl;
        stubs = builder.stubs;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getVersion() {
        return version;
    }

    public String getAppid() {
        return appid;
    }

    public String getCid() {
        return cid;
    }

    public String getPsUrl() {
        return psUrl;
    }

    public static final class Builder {
        private String moduleName;
        private String version;
        private String appid;
        private String cid;
        private String psUrl;
        private final Map<String, Boolean> stubs = new LinkedHashMap<>();

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder psUrl(String psUrl) {
            this.psUrl = psUrl;
            return this;
        }

        // a stub class the module may load, and whether it is loaded at once
        public Builder addStub(String className, boolean loadNow) {
            stubs.put(className, loadNow);
            return this;
        }

        /**
         * Each call gives a new SdkInfo, but every SdkInfo built from this builder shares its one
         * stub map.
         */
        public SdkInfo build() {
            return new SdkInfo(this);
        }
    }
}
