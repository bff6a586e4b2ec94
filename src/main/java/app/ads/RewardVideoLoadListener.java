/*
 * Handles the load results of a reward video for its RewardVideoManager, setting loadSuccess and
 * clearing the manager's loading flag on every callback. On failure it schedules owner.loadAd() on
 * the manager's main handler after the adLoadInterval preference, so a failing slot keeps retrying
 * until a load succeeds.
 */
package app.ads;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;

import app.promo.ConfigPrefs;
import app.promo.Logger;

public class RewardVideoLoadListener implements GMRewardedAdLoadCallback {

    public final RewardVideoManager owner;

    public RewardVideoLoadListener(RewardVideoManager owner){
        this.owner = owner;
    }

    @Override
    public void onRewardVideoAdLoad() {
        Logger.b("ADManager load onRewardVideoAdLoad,加载成功");
        owner.loadSuccess = true;
        RewardVideoManager.setLoading(owner, false);
    }

    @Override
    public void onRewardVideoLoadFail(AdError adError) {
        owner.loadSuccess = false;
        // Seconds to wait, defaulting to 10; multiplied into milliseconds below, so 10 gives a
        // 10000 ms delay.
        int duration = ConfigPrefs.getInstance(owner.activity).getInt("adLoadInterval", 10);
        Logger.b("ADManager加载 RewardVideo ad error : " + adError.code + ", " + adError.message + "," + duration + "s后继续加载该广告位");
        if(owner.rewardAd != null){
            Logger.b("ADManager reward ad loadinfos: " + owner.rewardAd.getAdLoadInfoList());
        }
        // Cleared before the retry is posted, so the loading state is already false when loadAd
        // runs again.
        RewardVideoManager.setLoading(owner, false);
        owner.mainHandler.postDelayed(()->{
            retryLoad();
        }, duration * 1000);
    }

    private void retryLoad() {
        owner.loadAd();
    }

    @Override
    public void onRewardVideoCached() {
        Logger.b("ADManager load onRewardVideoCached 缓存成功，可以展示广告了");
        owner.loadSuccess = true;
        RewardVideoManager.setLoading(owner, false);
    }
}
