/*
 * Keeps one banner ad from the mediation SDK loaded and, once asked, shows it in a container view.
 * loadAd waits for the SDK config through a callback, then builds a fresh GMBannerAd and loads it.
 * When the load succeeds, the ad is shown if showBanner was already called; when it fails, a retry
 * is scheduled on the main-thread handler after 5 seconds. The flags bannerLoaded, loading and
 * shown are shared by all callbacks and decide whether a call loads, waits or shows. The container
 * field must be assigned before showBanner runs with a loaded ad, since it is used there without a
 * null check.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

import app.promo.Logger;

public class BannerAdManager {
    public GMBannerAd bannerAd;
    public Activity activity;
    public ViewGroup container;
    /**
     * Bound to the main looper, so delayed reloads run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted by the load-failure callback; it simply retries loadAd.
     */
    public Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            BannerAdManager.this.loadAd();
        }
    };
    public  boolean bannerLoaded;
    public GMBannerAdLoadCallback loadCallback = new GMBannerAdLoadCallback() {
        /**
         * 当广告加载失败后的回调
         *
         * @param adError 详细的广告错误信息
         */
        @Override
        public void onAdFailedToLoad(AdError adError) {
            // Clearing both flags lets the delayed loadAd start a new request instead of returning
            // early.
            bannerLoaded = false;
            loading = false;
            Logger.d( "AdBannerManager1 load banner ad error : "
                    + adError.code + ", " + adError.message);
            if (container != null) {
                container.removeAllViews();
            }

            // Removing first keeps at most one retry pending, so repeated failures do not stack up
            // reloads.
            handler.removeCallbacks(reloadRunnable);
            handler.postDelayed(reloadRunnable,5000);
        }
        /**
         * 当广告加载成功后的回调
         */
        @Override
        public void onAdLoaded() {
            Logger.d("AdBannerManager1 banner load success ");
            bannerLoaded = true;
            loading = false;
            handler.removeCallbacks(reloadRunnable);
            // shown is set by showBanner, so a show requested before the ad arrived is carried out
            // now.
            if (shown){
                showBanner();
            }
        }
    };
    public boolean loading = false;

    public GMBannerAdListener bannerListener = new GMBannerAdListener() {
        @Override
        public void onAdClicked() {
            Logger.d("AdBannerManager1 onAdClicked");
        }

        @Override
        public void onAdOpened() {
            Logger.d("AdBannerManager1 onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            Logger.d("AdBannerManager1 onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            Logger.d("AdBannerManager1 onAdClosed");
        }

        @Override
        public void onAdShow() {
            Logger.d("AdBannerManager1 onAdShow");
            // A banner counts as used once shown, so the next showBanner call loads a new one
            // instead of reusing it.
            bannerLoaded = false;
        }

        @Override
        public void onAdShowFail(AdError adError) {
            Logger.d("AdBannerManager1 onAdShowFail");
            bannerLoaded = false;
            loadAd();
        }
    };
    public GMSettingConfigCallback configCallback = this::onConfigLoaded;

    /**
     * Does nothing when an ad is already loaded or a request is in flight; otherwise it destroys
     * the previous ad object and starts a new request. Without SDK config it registers
     * configCallback, which calls back here once the config arrives.
     */
    public void loadAd() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            if (bannerLoaded) {
                Logger.d("AdBannerManager1 load Success");
            } else {
                if (!loading) {
                    handler.removeCallbacks(reloadRunnable);
                    Logger.d("AdBannerManager1 load Banner ad 当前config配置存在，直接加载广告");
                    loading = true;
                    // The previous ad is destroyed before its reference is overwritten, so only
                    // one GMBannerAd is live at a time.
                    if (bannerAd != null){
                        bannerAd.destroy();
                    }
                    bannerAd = new GMBannerAd(activity, adUnitId);
                    bannerAd.setAdBannerListener(bannerListener);
                    GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                            .setBannerSize(6)
                            .setImageAdSize(300, 75)
                            .setAllowShowCloseBtn(true)
                            .setBidNotify(true)
                            .build();
                    bannerAd.loadAd(adSlot, loadCallback);
                } else {
                    Logger.d("AdBannerManager1 Banner 正在加载");
                }
            }
        } else {
            Logger.d("AdBannerManager1 load Banner ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }
    }

    private void onConfigLoaded(){
        loadAd();
    }

    public   boolean shown = false;
    public final  String adUnitId;

    public BannerAdManager(Activity activity, String adUnitId){
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * Records that the banner should be visible, then either puts the loaded view into the
     * container or triggers a load; after a successful load, onAdLoaded calls back here because
     * shown stays true.
     */
    public void showBanner(){
        shown = true;
        if (bannerLoaded) {
            container.removeAllViews();
            if (bannerAd == null){
                return;
            }
            // An ad that loaded but is no longer ready is dropped and reloaded, and onAdLoaded
            // then shows the replacement.
            if (!bannerAd.isReady()){
                Logger.d("AdBannerManager1 广告已经无效，重新加载展示");
                bannerLoaded = false;
                loadAd();
                return;
            }
            View adView = bannerAd.getBannerView();
            if (adView != null) {
                container.addView(adView);

            } else {
                //无有效广告，重新加载
                Logger.d("AdBannerManager1 重新加载展示");
                loadAd();
            }
        } else {
            Logger.d("AdBannerManager1 请先加载广告");
            loadAd();
        }
    }
}
