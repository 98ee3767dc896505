/*
 * Immutable description of one config fetch, put together by a chained Builder. RequestExecutor
 * reads its fields to build the JSON POST body and keys its last-fetched map by module.
 */
package com.getui.gtc.http;

public final class HttpRequest {
    public final String url;
    public final String module;
    public final String cid;
    public final String version;
    public final String appId;
    public final ConfigCallback callback;

    private HttpRequest(Builder builder) {
        url = builder.url;
        module = builder.module;
        cid = builder.cid;
        version = builder.version;
        appId = builder.appId;
        callback = builder.callback;
    }

    public static final class Builder {
        private String url;
        private String module;
        private String cid;
        private String version;
        private String appId;
        private ConfigCallback callback;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        // fields left unset go out empty rather than as "null"
        public Builder withDefaults() {
            // Setters called after withDefaults can set null again, so call it last. It doesn't
            // touch url or callback. Example: setModule(null) followed by withDefaults() sends ""
            // for the module.
            module = module == null ? "" : module;
            cid = cid == null ? "" : cid;
            version = version == null ? "" : version;
            appId = appId == null ? "" : appId;
            return this;
        }

        public Builder setCallback(ConfigCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * build() can be called again and again; each call copies the builder's current fields
         * into a new request.
         */
        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
