// Plain stand-in of the ad-mediation service's privacy settings, so the app runs without that service.
package com.bytedance.msdk.api.v2;

public abstract class GMPrivacyConfig {
    public boolean isCanUsePhoneState() {
        return true;
    }

    public String getMacAddress() {
        return "";
    }
}
