// Plain stand-in of the ad-mediation service's banner ad, so the app runs without that service.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

public class GMBannerAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private GMBannerAdListener listener;
    private TextView bannerView;
    private boolean ready = false;
    private boolean destroyed = false;

    /**
     * The ad unit id and the load slot are ignored in this stub, unlike the real service, which
     * loads an ad for that unit.
     */
    public GMBannerAd(Activity activity, String adUnitId) {
        this.activity = activity;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(GMAdSlotBanner slot, final GMBannerAdLoadCallback callback) {
        if (GMMediationAdSdk.loadFailures > 0) {
            GMMediationAdSdk.loadFailures--;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        callback.onAdFailedToLoad(new AdError(20005, "no ad filled"));
                    }
                }
            });
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                ready = true;
                callback.onAdLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** The banner's view once loaded (null before); handing it out counts as showing it. */
    public View getBannerView() {
        if (bannerView == null) {
            if (!ready) {
                return null;
            }
            // The banner here is a plain text label, not ad content fetched from an ad network as
            // in the real service.
            bannerView = new TextView(activity);
            bannerView.setText("广告 banner");
            bannerView.setGravity(Gravity.CENTER);
            bannerView.setTextColor(Color.BLACK);
            bannerView.setBackgroundColor(0xFFFFD54F);
            ready = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && !destroyed) {
                        listener.onAdShow();
                    }
                }
            });
        }
        return bannerView;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }
}
