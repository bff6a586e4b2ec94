// Plain stand-in of the ad-mediation service's reward ad, so the app runs without that service.
// Loads always fill (unless GMMediationAdSdk.loadFailures says otherwise); shows play out at once.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.ArrayList;
import java.util.List;

public class GMRewardAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMRewardedAdListener listener;
    private boolean loaded = false;
    private boolean ready = false;

    /**
     * The ad unit id only names the fake eCPM info, while the real service loads the ad for that
     * unit.
     */
    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback) {
        if (GMMediationAdSdk.loadFailures > 0) {
            GMMediationAdSdk.loadFailures--;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRewardVideoLoadFail(new AdError(20005, "no ad filled"));
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                ready = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showRewardAd(Activity activity) {
        ready = false;
        final boolean showFail = GMMediationAdSdk.showFailures > 0;
        final boolean videoError = !showFail && GMMediationAdSdk.videoErrors > 0;
        final boolean earlyClose = !showFail && !videoError && GMMediationAdSdk.earlyCloses > 0;
        if (showFail) {
            GMMediationAdSdk.showFailures--;
        } else if (videoError) {
            GMMediationAdSdk.videoErrors--;
        } else if (earlyClose) {
            GMMediationAdSdk.earlyCloses--;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                GMRewardedAdListener l = listener;
                if (l == null) {
                    return;
                }
                if (showFail) {
                    l.onRewardedAdShowFail(new AdError(40001, "show failed"));
                    return;
                }
                l.onRewardedAdShow();
                if (videoError) {
                    l.onVideoError();
                } else if (!earlyClose) {
                    l.onRewardVerify(new RewardItem(true, "金币", 10));
                    l.onVideoComplete();
                }
                l.onRewardedAdClosed();
            }
        });
    }

    /** The eCPM info of this ad once loaded, else null. */
    public GMAdEcpmInfo getShowEcpm() {
        if (!loaded) {
            return null;
        }
        // Each loaded ad reports the same fixed eCPM of 100 and a request id built from the unit
        // id. In the real service these figures come from the ad actually served.
        return new GMAdEcpmInfo("100", adUnitId, "request-" + adUnitId);
    }

    public List<String> getAdLoadInfoList() {
        return new ArrayList<>();
    }
}
