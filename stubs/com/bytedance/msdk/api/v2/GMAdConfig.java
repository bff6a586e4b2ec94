// Plain stand-in of the ad-mediation service's start-up settings, so the app runs without that service.
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    private final String appId;
    private final String appName;
    private final GMPrivacyConfig privacyConfig;

    /**
     * Nothing reads these fields in this stub, while the real service starts up with the app id
     * and name given here.
     */
    private GMAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.privacyConfig = builder.privacyConfig;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private GMPrivacyConfig privacyConfig;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setPrivacyConfig(GMPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            return this;
        }

        public GMAdConfig build() {
            return new GMAdConfig(this);
        }
    }
}
