// Plain stand-in of the ad-mediation service's full-screen interstitial ad, so the app runs without that service.
package com.bytedance.msdk.api.v2.ad.interstitialFull;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    /** Number of successful shows so far (GMMediationAdSdk.reset() zeroes it). */
    public static int shown = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private GMInterstitialFullAdListener listener;
    private boolean ready = false;

    /**
     * The activity and ad unit id are ignored in this stub, unlike the real service, which loads
     * an ad for that unit.
     */
    public GMInterstitialFullAd(Activity activity, String adUnitId) {
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotInterstitialFull slot, final GMInterstitialFullAdLoadCallback callback) {
        if (GMMediationAdSdk.loadFailures > 0) {
            GMMediationAdSdk.loadFailures--;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onInterstitialFullLoadFail(new AdError(20005, "no ad filled"));
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
    }

    public void showAd(Activity activity) {
        ready = false;
        final boolean showFail = GMMediationAdSdk.showFailures > 0;
        if (showFail) {
            GMMediationAdSdk.showFailures--;
        } else {
            shown++;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                GMInterstitialFullAdListener l = listener;
                if (l == null) {
                    return;
                }
                if (showFail) {
                    l.onInterstitialFullShowFail(new AdError(40001, "show failed"));
                    return;
                }
                // Show and close come back to back in one post, whereas the real ad closes only
                // when the user dismisses it.
                l.onInterstitialFullShow();
                l.onInterstitialFullClosed();
            }
        });
    }
}
