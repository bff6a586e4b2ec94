// Plain stand-in of the ad-mediation service's config-ready callback, so the app runs without that service.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
