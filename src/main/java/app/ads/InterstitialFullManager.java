/*
 * Loads and shows a full-screen interstitial ad for one slot through the mediation ad SDK, keeping
 * at most one load running at a time. loadAd waits for the SDK config via configCallback when it
 * is missing; otherwise it replaces the current ad and requests a new one. loadCallback then
 * updates the loaded and loading flags, schedules retryTask on the main handler five seconds after
 * a failure, and calls showAd once the creative is cached if a show was requested. showAd sets
 * pendingShow and either shows a ready ad on showActivity or starts a load. adListener reloads
 * after a failed show or after the ad closes.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

import app.promo.Logger;
import app.user.UserSession;

public class InterstitialFullManager {

    //是否在广告缓存完成后立即展示
    public boolean pendingShow = false;

    // 插全屏广告
    public GMInterstitialFullAd interstitialAd;

    public Activity activity;
    public String slotId;

    /**
     * Activity the ad is displayed on; the constructor does not set it, so callers must assign it
     * before calling showAd.
     */
    public Activity showActivity;

    /**
     * True once the SDK reports load or cache success; cleared after showing or on load failure,
     * so a second showAd starts a new load instead of reusing the shown ad.
     */
    public boolean loaded;
    /**
     * Bound to the main looper so retryTask runs loadAd on the UI thread, whatever thread the
     * failure callback came from.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public InterstitialFullManager(Activity activity, String adId) {
        this.activity = activity;
        this.slotId = adId;
    }

    /**
     * Set when a request starts and cleared by each loadCallback outcome; while it is true,
     * further loadAd calls only log.
     */
    public boolean loading = false;

    /**
     * Posted five seconds after a load failure and removed whenever a load starts or succeeds, so
     * at most one retry is queued.
     */
    public Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            loadAd();
        }
    };

    /**
     * Requests a fresh ad, or defers until the SDK config arrives: configCallback calls back into
     * this method, so the real load runs only after the config has loaded.
     */
    public void loadAd() {
        //检查配置是否存在
        if (GMMediationAdSdk.configLoadSuccess()) {
            //如果正在加载中不需要调用loadAd
            if (!loading) {
                // This call is itself the new attempt, so any queued retry is dropped.
                mainHandler.removeCallbacks(retryTask);
                Logger.info("AdInterstitialFullManager load InterstitialFull ad 当前config配置存在，直接加载广告");
                loading = true;
                // A new GMInterstitialFullAd is built for every load, so the previous one, even if
                // cached and unshown, is destroyed here.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
                interstitialAd = new GMInterstitialFullAd(activity, slotId);
                // Slot settings include a 600x600 image size, half volume and the current
                // UserSession user ID, which is read at load time and is null if init has not
                // stored one yet.
                GMAdSlotInterstitialFull adSlot = new GMAdSlotInterstitialFull.Builder()
                        .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                        .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                        .setImageAdSize(600, 600)
                        .setVolume(0.5f)
                        .setUserID(UserSession.getInstance().userId)
                        .setOrientation(1)
                        .build();
                // The result arrives in loadCallback, which clears loading in every branch.
                interstitialAd.loadAd(adSlot, loadCallback);
            } else {
                Logger.info("AdInterstitialFullManager InterstitialFull 正在加载 不加载");
            }
        } else {
            Logger.info("AdInterstitialFullManager load InterstitialFull ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(configCallback);
        }

    }

    /**
     * Shows the ad only if a load has completed and the SDK reports it ready; otherwise it starts
     * a load, and the cached callback calls back here because pendingShow is now set.
     */
    public void showAd() {
        Logger.info("AdInterstitialFullManager InterstitialFull showInterFullAd");
        pendingShow = true;

        if (loaded) {
            if (interstitialAd != null && interstitialAd.isReady()) {
                // The show listener is attached just before showing, so close and show-failure
                // callbacks trigger the next load.
                interstitialAd.setAdInterstitialFullListener(adListener);
                //展示广告
                interstitialAd.showAd(showActivity);
                //重置加载状态
                loaded = false;
            } else {
                // Loaded but not ready, or no ad object: fetch a new one, which will be shown once
                // cached.
                Logger.info("AdInterstitialFullManager InterstitialFull 当前广告不满足show的条件");
                loadAd();
            }
        } else {
            Logger.info("AdInterstitialFullManager InterstitialFull 请先加载广告");
            //加载广告
            loadAd();
        }
    }


    /**
     * 广告加载回调，加载素材成功回调的时候说明已经可以拿到广告了。
     * */
    public GMInterstitialFullAdLoadCallback loadCallback = new GMInterstitialFullAdLoadCallback() {
        @Override
        public void onInterstitialFullAdLoad() {
            // Only updates state; an automatic show waits for onInterstitialFullCached.
            loaded = true;
            loading = false;
            Logger.info("AdInterstitialFullManager 插全屏加载成功！");
            mainHandler.removeCallbacks(retryTask);
        }

        @Override
        public void onInterstitialFullCached() {
            loaded = true;
            Logger.info("AdInterstitialFullManager onFullVideoCached....缓存成功！");
            loading = false;
            mainHandler.removeCallbacks(retryTask);
            // A caller asked for an ad before it was ready; showAd sets pendingShow again and
            // clears loaded after showing.
            if (pendingShow){
                showAd();
            }
        }

        @Override
        public void onInterstitialFullLoadFail(AdError adError) {
            loaded = false;
            loading = false;
            Logger.info("AdInterstitialFullManager load interaction ad error : " + adError.code + ", " + adError.message);
            //此处实现重试逻辑
            mainHandler.removeCallbacks(retryTask);
            mainHandler.postDelayed(retryTask, 5000);
        }
    };


    /**
     * Registered by loadAd only when the config is missing; configLoad calls loadAd again, which
     * now finds the config and starts the load.
     */
    public GMSettingConfigCallback configCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Logger.info("AdInterstitialFullManager load InterstitialFull ad 在config 回调中加载广告");
            //要保证config配置回来后在load广告
            loadAd();
        }
    };

    /*****插全屏广告展示相关回调******/
    public GMInterstitialFullAdListener adListener = new GMInterstitialFullAdListener() {

        /*******广告展示回调*******/
        @Override
        public void onInterstitialFullShow() {
            Logger.info("AdInterstitialFullManager onInterstitialFullShow");
        }

        /*******广告失败展示回调*******/
        @Override
        public void onInterstitialFullShowFail(AdError adError) {
            Logger.info("AdInterstitialFullManager onInterstitialFullShowFail");
            // pendingShow stays set, so the replacement ad is shown as soon as it is cached.
            loadAd();
        }

        /*******广告点击回调*******/
        @Override
        public void onInterstitialFullClick() {
            Logger.info("AdInterstitialFullManager onInterstitialFullClick");
        }

        /*******广告关闭回调*******/
        @Override
        public void onInterstitialFullClosed() {
            Logger.info("AdInterstitialFullManager onInterstitialFullClosed");
            // Cleared before preloading, so the next ad is cached silently until showAd is called
            // again.
            pendingShow = false;
            //广告展示关闭，加载下一条广告
            loadAd();
        }

        /*******广告信息回调*******/
        @Override
        public void onAdOpened() {
            // 打开应用内广告页
            Logger.info("onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            Logger.info("AdInterstitialFullManager onAdLeftApplication");

        }

        @Override
        public void onVideoError() {
            Logger.info("AdInterstitialFullManager onVideoError");
        }

        @Override
        public void onSkippedVideo() {
            Logger.info("AdInterstitialFullManager onSkippedVideo");
        }

        @Override
        public void onVideoComplete() {
            Logger.info("AdInterstitialFullManager onVideoComplete");
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            Logger.info("AdInterstitialFullManager onRewardVerify");
        }
    };
}
