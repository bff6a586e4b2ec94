/*
 * Privacy settings for the ad SDK that allow phone-state access and supply an empty MAC address
 * string.
 */
package app.user;

import com.bytedance.msdk.api.v2.GMPrivacyConfig;

public final class AdPrivacyConfig extends GMPrivacyConfig {
    @Override
    public boolean isCanUsePhoneState() {
        return true;
    }

    @Override
    public String getMacAddress() {
        return "";
    }
}
