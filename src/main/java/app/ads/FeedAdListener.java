/*
 * Handles render events for one native express ad in a feed item. When rendering succeeds, it
 * sizes the ad view and places it in the holder's container, replacing whatever was there; the
 * other events are only logged. Each instance binds one ad to one view holder, and the owner
 * supplies the context used for screen metrics.
 */
package app.ads;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;

import app.promo.Logger;

public class FeedAdListener implements GMNativeExpressAdListener {
    public final AdFeedManager owner;
    public final AdFeedManager.ViewHolder holder;
    public final GMNativeAd nativeAd;

    public FeedAdListener(AdFeedManager owner, AdFeedManager.ViewHolder holder, GMNativeAd nativeAd) {
        this.owner = owner;
        this.holder = holder;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdClick() {
        Logger.d("AdFeedManager onAdClick");
    }

    @Override
    public void onAdShow() {
        Logger.d("AdFeedManager onAdShow");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Logger.d("AdFeedManager onRenderFail   code=" + code + ",msg=" + msg);
    }

    @Override
    public void onRenderSuccess(float width, float height) {
        Logger.d("AdFeedManager 模板广告渲染成功:width=" + width + ",height=" + height);
        if (holder.container != null) {
            View adView = nativeAd.getExpressView();


            int feedWidth;
            int feedHeight;
            // The SDK may report the LayoutParams constants MATCH_PARENT (-1) and WRAP_CONTENT
            // (-2) as the size; those are passed through unchanged.
            if (width == ViewGroup.LayoutParams.MATCH_PARENT && height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                feedWidth = ViewGroup.LayoutParams.MATCH_PARENT;
                feedHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // Otherwise the ad is scaled to the full screen width, keeping its aspect ratio: a
                // 600x300 render on a 1080-pixel-wide screen gives 1080x540.
                DisplayMetrics dm = owner.context.getResources().getDisplayMetrics();
                feedWidth = dm.widthPixels;
                feedHeight = (int) (feedWidth * height / width);
            }

            if (adView != null) {
                ViewParent parent = adView.getParent();
                // A view can have only one parent, so it is detached from any earlier container
                // first; addView would throw otherwise.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(adView);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(feedWidth, feedHeight);
                holder.container.removeAllViews();
                holder.container.addView(adView, params);
            }
        }
    }


}
