// Plain stand-in of the ad-mediation service's splash (app-open) ad, so the app runs without that service.
// A shown splash is a plain full-size view that dismisses itself after 3 seconds, or ends in its
// mini window when GMMediationAdSdk.minWindowEnds asks for it.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

import java.util.ArrayList;
import java.util.List;

public class GMSplashAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMSplashAdListener listener;
    private GMSplashMinWindowListener minWindowListener;

    public GMSplashAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotSplash slot, GMNetworkRequestInfo networkRequestInfo,
                       final GMSplashAdLoadCallback callback) {
        // Unlike the real SDK, which requests an ad over the network, the outcome here rests only
        // on the GMMediationAdSdk.loadFailures counter: while it is above zero, each load uses one
        // up and fails with code 20005. The slot and request info are ignored, and onAdLoadTimeout
        // is never called.
        final boolean fail = GMMediationAdSdk.loadFailures > 0;
        if (fail) {
            GMMediationAdSdk.loadFailures--;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    callback.onSplashAdLoadFail(new AdError(20005, "no ad filled"));
                } else {
                    callback.onSplashAdLoadSuccess();
                }
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (GMMediationAdSdk.showFailures > 0) {
            GMMediationAdSdk.showFailures--;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdShowFail(new AdError(40001, "show failed"));
                    }
                }
            });
            return;
        }
        TextView view = new TextView(container.getContext());
        view.setText("开屏广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF3F51B5);
        container.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        final boolean minWindow = GMMediationAdSdk.minWindowEnds > 0;
        if (minWindow) {
            GMMediationAdSdk.minWindowEnds--;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (minWindow && minWindowListener != null) {
                    minWindowListener.onMinWindowStart();
                    minWindowListener.onMinWindowPlayFinish();
                } else if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        }, 3000);
    }

    public void setMinWindowListener(GMSplashMinWindowListener listener) {
        this.minWindowListener = listener;
    }

    /** This stand-in has no direct mini-window, so the caller animates one itself. */
    public boolean showWindowDirect(Rect rect, GMSplashMinWindowListener listener) {
        return false;
    }

    /** Mini-window size in dp: width, height. */
    public int[] getMinWindowSize() {
        return new int[]{120, 200};
    }

    public int getAdNetworkPlatformId() {
        return 1;
    }

    public String getAdNetworkRitId() {
        return adUnitId;
    }

    public String getPreEcpm() {
        // This is a fixed price, whereas the real SDK reports the loaded ad's own eCPM.
        return "100";
    }

    public List<String> getAdLoadInfoList() {
        return new ArrayList<>();
    }
}
