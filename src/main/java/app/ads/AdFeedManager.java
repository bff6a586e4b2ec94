/*
 * Loads one express feed ad for a single ad unit and hands it to FeedAdListener. The listener
 * receives the target container through a ViewHolder and places the rendered ad there.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import java.util.List;

import app.promo.AdBannerHelper;
import app.promo.Logger;

/**
 * Loads the express feed ad of one unit and places it in a container through FeedAdListener.
 */
public class AdFeedManager {
    public final Context context;
    public final String adUnitId;

    /**
     * Carries the target container from loadAd to FeedAdListener.
     */
    public static class ViewHolder {
        public FrameLayout container;
    }

    public AdFeedManager(Activity activity, String adUnitId) {
        this.context = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(FrameLayout container) {
        ViewHolder holder = new ViewHolder();
        holder.container = container;
        // The requested size is the full screen width by 150 dp, for exactly one ad.
        GMAdSlotNative adSlot = new GMAdSlotNative.Builder()
                .setImageAdSize(context.getResources().getDisplayMetrics().widthPixels, AdBannerHelper.dp2px(context, 150))
                .setAdCount(1)
                .build();
        new GMUnifiedNativeAd(context, adUnitId).loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> ads) {
                // A null or empty result ends the load quietly; only the first ad is used.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                GMNativeAd nativeAd = ads.get(0);
                // The listener is set before render() so that the render outcome reaches it.
                nativeAd.setNativeAdListener(new FeedAdListener(AdFeedManager.this, holder, nativeAd));
                nativeAd.render();
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                // A failure is only logged, so the container stays empty.
                Logger.d("AdFeedManager load feed ad error : " + adError.code + ", " + adError.message);
            }
        });
    }
}
