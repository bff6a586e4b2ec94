// Plain stand-in of the ad-mediation service's feed ad loader, so the app runs without that service.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    /**
     * The ad unit id is ignored in this stub, unlike the real loader, which requests its ads for
     * that unit.
     */
    public GMUnifiedNativeAd(Context context, String adUnitId) {
        this.context = context;
    }

    /** Answers with slot.getAdCount() ads, or a failure while GMMediationAdSdk.loadFailures lasts. */
    public void loadAd(GMAdSlotNative slot, final GMNativeAdLoadCallback callback) {
        final boolean fail = GMMediationAdSdk.loadFailures > 0;
        if (fail) {
            GMMediationAdSdk.loadFailures--;
        }
        final int count = slot == null ? 1 : slot.getAdCount();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fail) {
                    callback.onAdLoadedFail(new AdError(20005, "no ad filled"));
                    return;
                }
                List<GMNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new GMNativeAd(context));
                }
                callback.onAdLoaded(ads);
            }
        });
    }
}
