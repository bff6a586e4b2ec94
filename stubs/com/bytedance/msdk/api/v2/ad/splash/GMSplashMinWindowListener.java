// Plain stand-in of the ad-mediation service's splash mini-window callback, so the app runs without that service.
package com.bytedance.msdk.api.v2.ad.splash;

public interface GMSplashMinWindowListener {
    void onMinWindowStart();

    void onMinWindowPlayFinish();
}
