/*
 * Handles the load result of the splash ad that OpenAdActivity requests, working directly on that
 * activity's public fields. On success it shows the ad in the activity's container, attaches a
 * small-window listener to the view the ad placed there, and sets the activity's timeout flag. On
 * failure it sets the activity's flag and goes straight to login.
 */
package app.login;

import android.view.ViewGroup;

import app.promo.Logger;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.beldafen.activity.OpenAdActivity;

public class SplashLoadCallback implements GMSplashAdLoadCallback {

    public final OpenAdActivity activity;

    public SplashLoadCallback(OpenAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashAdLoadSuccess() {
        // With no ad object, nothing is shown and only the success line is logged.
        if (activity.splashAd != null) {
            activity.splashAd.getAdNetworkPlatformId();
            activity.splashAd.showAd(activity.splashContainer);
            GMSplashAd splashAd = activity.splashAd;
            ViewGroup container = activity.splashContainer;
            // 容器中已有广告视图时设置小窗监听
            if (splashAd != null && container != null && container.getChildCount() > 0) {
                activity.minWindowListener = activity.new MinWindowListener(activity, splashAd, container.getChildAt(0), false);
                splashAd.setMinWindowListener(activity.minWindowListener);
            }
            // Passes true only when the platform id equals 6, and false for any other id.
            OpenAdActivity.setTimeoutReached(activity, activity.splashAd.getAdNetworkPlatformId() == 6);
            Logger.log("adNetworkPlatformId: " + activity.splashAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + activity.splashAd.getAdNetworkRitId() + "   preEcpm: " + activity.splashAd.getPreEcpm());
            Logger.log("ad load infos: " + activity.splashAd.getAdLoadInfoList());
        }
        Logger.log("load splash ad success ");
    }

    @Override
    public void onSplashAdLoadFail(AdError adError) {
        OpenAdActivity.checkFlag(activity, true);
        Logger.log("load splash ad error : " + adError.code + ", " + adError.message);
        // A failed load still ends in goToLogin, so the app moves on without the ad; load info is
        // logged afterwards, and only when an ad object exists.
        activity.goToLogin();
        if (activity.splashAd != null) {
            Logger.log("ad load infos: " + activity.splashAd.getAdLoadInfoList().toString());
        }
    }

    @Override
    public void onAdLoadTimeout() {

    }
}
