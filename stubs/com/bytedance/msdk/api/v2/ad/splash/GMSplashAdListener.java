// Plain stand-in of the ad-mediation service's splash ad show callback, so the app runs without that service.
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdListener {
    void onAdDismiss();

    void onAdSkip();

    void onAdShow();

    void onAdClicked();

    void onAdShowFail(AdError adError);
}
