/*
 * Loads and shows rewarded video ads for one ad unit through the mediation SDK and reports what
 * happens. loadAd builds a slot carrying user and channel data as custom data for each ad network,
 * plus a per-load trade number, and hands the load result to RewardVideoLoadListener. showAd shows
 * a ready ad and attaches rewardAdListener. The listener fills resultJson during a show, copies it
 * to callbackJson, and passes that to the JsonCallback registered in callbacks under adType when
 * the ad closes or fails to show. Lifecycle events also go to the game API and analytics when
 * statisticsType is 1.
 */
package app.ads;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.gameapi.EncryptedPostTask;
import app.gameapi.GameApi;
import app.gameapi.ReportCallback;
import app.promo.AdBannerHelper;
import app.promo.ConfigPrefs;
import app.promo.Logger;
import app.user.UserSession;

public class RewardVideoManager implements AdManager {
    public String adId;
    public Activity activity;
    public   boolean isPortrait = true;
    public   boolean rewardVerified = false;
    public  JSONObject resultJson;
    public GMSettingConfigCallback configCallback = this::onConfigLoaded;
    /**
     * Read from the ConfigPrefs key "statistics" with default 1; lifecycle events are reported
     * only when it equals 1.
     */
    public int statisticsType;
    /**
     * Key into callbacks; the default "-1" stays in place until other code sets it.
     */
    public String adType = "-1";
	/**
	 * Set by loadAd and never cleared in this class; setLoading lets other code reset it, and
	 * while it is true loadAd starts no new request.
	 */
	public boolean loading = false;
	public  GMRewardAd rewardAd;
	public  JSONObject callbackJson;

    public  boolean loadSuccess;

    public   boolean videoError = false;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Maps an ad type to the callback that receives the result record of a show of that type.
     */
    public HashMap<String,JsonCallback> callbacks = new HashMap<String,JsonCallback>();

    /**
     * Starts at most one load at a time. Each load creates a new GMRewardAd and a new resultJson,
     * so state from the previous show is replaced. Without SDK config it registers configCallback
     * and loads again when the config arrives.
     */
    public  void loadAd() {
        GMAdSlotRewardVideo rewardVideoAdSlot = null;
        // 1：竖屏，2：横屏
        int mOrientation = isPortrait ? 1 : 2;
		if (GMMediationAdSdk.configLoadSuccess()) {
			Logger.d("ADManager 当前config配置存在，直接加载广告");
			if (!loading) {
				loading = true;
				videoError = false;
				Logger.d("ADManager adId:" + adId);
				rewardAd = new GMRewardAd(activity, adId);
				resultJson = new JSONObject();
				// A random UUID with the current time appended gives each load its own trade
				// number. It goes into both the custom data and resultJson, so the show report can
				// send the same value.
				String tradeNo = UUID.randomUUID().toString() + System.currentTimeMillis();
				GMAdSlotRewardVideo.Builder builder = new GMAdSlotRewardVideo.Builder()
						.setMuted(true)
						.setVolume(0.0f)
						.setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
						.setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
						.setUserID(UserSession.getInstance().userId)//用户id
						.setUseSurfaceView(true)//使用SurfaceView播放视频
						.setOrientation(mOrientation);
				JSONObject ritidJO = new JSONObject();
				HashMap<String, String> customData = new HashMap<>();
				ritidJO.put("openid", UserSession.getInstance().openId);
				ritidJO.put("user_id", UserSession.getInstance().userId);
				ritidJO.put("dindan", tradeNo);
				ritidJO.put("adid", adId);
				ritidJO.put("sdkVersion", "1");
				// The return value is unused. The call comes before reading
				// ConfigPrefs.prefs on the next line.
				ConfigPrefs.getInstance(activity);
				ritidJO.put("first_channelid", ConfigPrefs.prefs.getString("first_channelid", "-1"));
				ritidJO.put("game_id", AdBannerHelper.getMetaValue(activity, "GAME_ID"));
				ritidJO.put("channel_id", AdBannerHelper.getMetaValue(activity, "CHANNEL_ID"));
				String ritidJO_str = ritidJO.toJSONString();
				// The same JSON string is attached under each network's key, so whichever network
				// fills the slot receives identical data.
				customData.put("pangle", ritidJO_str);
				customData.put("gdt", ritidJO_str);
				customData.put("ks", ritidJO_str);
				customData.put("baidu", ritidJO_str);
				customData.put("sigmob", ritidJO_str);
				customData.put("mintegral", ritidJO_str);
				resultJson.put("dindan", tradeNo);
				Logger.d("ADManager set customData:" + ritidJO_str);
				builder.setCustomData(customData);
				rewardVideoAdSlot = builder.build();
				rewardAd.loadAd(rewardVideoAdSlot, new RewardVideoLoadListener(this));
			} else {
				Logger.d("正在加载");
			}
		} else {
			Logger.d("ADManager 当前config配置不存在，正在请求config配置....");
			GMMediationAdSdk.registerConfigCallback(configCallback);
		}
    }

    @Override
    public boolean equals(Object o) {
        RewardVideoManager adRewardVideoManager = (RewardVideoManager) o;
        return this.adId.equals(adRewardVideoManager.adId);
    }

    public GMRewardedAdListener rewardAdListener = new GMRewardedAdListener() {
        //激励视频达到奖励次数回调
        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            Logger.d(rewardItem.getRewardName() + "," + rewardItem.getAmount() + "," + rewardItem.rewardVerify());
            rewardVerified = true;
            resultJson.put("onRewardVerify", true);
            resultJson.put("rewardVerify", rewardVerified);
            resultJson.put("type", adType);
            resultJson.put("adid", adId);
            resultJson.put("onVideoError", videoError);
            Logger.d("newResultJson:" + resultJson.toJSONString());
            // The snapshot is taken before loadAd below, because loadAd replaces resultJson with
            // an empty object; onRewardedAdClosed later sends this snapshot.
            callbackJson = new JSONObject();
            for (Map.Entry<String, Object> entry : resultJson.entrySet()) {
                callbackJson.put(entry.getKey(), entry.getValue());
            }
            // Starts loading the next ad right after the reward, unless a load is still marked in
            // progress.
            loadAd();
            if(statisticsType == 1) {
                GameApi.reportStep(activity, "onRewardVerify");
                MobclickAgent.onEvent(activity, "onRewardVerify");
            }
        }
        //视频播放完成
        @Override
        public void onVideoComplete() {
            Logger.i("ADManager onVideoComplete");
            if(statisticsType == 1) {
                GameApi.reportStep(activity, "onVideoComplete");
                MobclickAgent.onEvent(activity, "onVideoComplete");
            }
        }
        /**
         *  激励视频开始出错
         *
         */
        @Override
        public void onVideoError() {
            Logger.i("ADManager onVideoError");
            // Stays true until the next loadAd resets it and is copied into each result record as
            // onVideoError.
            videoError = true;
            if(statisticsType == 1) {
                GameApi.reportStep(activity, "onVideoError");
                MobclickAgent.onEvent(activity, "onVideoError");
            }
        }
        //广告的展示页被关闭
        @Override
        public void onRewardedAdClosed() {
            Logger.i( "ADManager onRewardedAdClosed");
            // The callback is looked up by the current adType; if none is registered, the result
            // is dropped and only the statistics step runs.
            JsonCallback callback = callbacks.get(adType);
            if (callback != null) {
                // Null when neither onRewardVerify nor onRewardedAdShowFail has run yet, in which
                // case the callback gets this show's record with type, adid and onVideoError.
                if (callbackJson == null) {
                    callbackJson = new JSONObject();
                    callbackJson.putAll(resultJson);
                    callbackJson.put("type", adType);
                    callbackJson.put("adid", adId);
                    callbackJson.put("onVideoError", videoError);
                }
                // Marks which event delivered the record; the same callbackJson may already hold
                // the fields copied in onRewardVerify.
                callbackJson.put("callMethod", "onRewardedAdClosed");
                callback.call(callbackJson);
            }

            if(statisticsType == 1) {
                GameApi.reportStep(activity, "onRewardedAdClosed");
                MobclickAgent.onEvent(activity, "onRewardedAdClosed");
            }
        }
        //广告的展示页开启
        @Override
        public void onRewardedAdShow() {
            Logger.i( "ADManager onRewardedAdShow 提交看广告时间");
            String ritId = "";
            String requestId = "";
            // These defaults stay in place when there is no ad object or no eCPM info, and an
            // empty eCPM string is also turned into "-1".
            String preEcpm = "-1";
            if (rewardAd != null) {
                GMAdEcpmInfo showEcpm = rewardAd.getShowEcpm();
                if (showEcpm != null) {
                    ritId = showEcpm.getAdNetworkRitId();
                    requestId = showEcpm.getRequestId();
                    preEcpm = showEcpm.getPreEcpm();
                    if (TextUtils.isEmpty(preEcpm)) {
                        preEcpm = "-1";
                    }
                    resultJson.put("preEcpm", preEcpm);
                    Logger.d("ADManager 代码位：" + ritId + ",requestId:" + requestId + ",ecpm:" + preEcpm);
                } else {
                    resultJson.put("preEcpm", "-1");
                }
            } else  {
                resultJson.put("preEcpm", "-1");
            }
            // 上报看广告时间
            String tradeNo = resultJson.getString("dindan");
            // dindan was stored by loadAd, so the report carries the same trade number that went
            // into the ad's custom data.
            Logger.d("上报看广告时间");
            JSONObject params = AdBannerHelper.buildBaseParams(activity);
            params.put("openid", UserSession.getInstance().openId);
            params.put("dindan", tradeNo);
            params.put("adId", adId);
            params.put("ritId", ritId);
            params.put("requestId", requestId);
            EncryptedPostTask task = new EncryptedPostTask("https://api.adreport.example/brickgame/callbackadvtime",
                    params.toJSONString(), new ReportCallback());
            // The report runs on GameApi.executor rather than directly in this callback.
            GameApi.executor.execute(task);
            if(statisticsType == 1) {
                MobclickAgent.onEvent(activity, "onRewardedAdShow");
            }
        }
        //广告的播放页播放失败的回调
        @Override
        public void onRewardedAdShowFail(com.bytedance.msdk.api.AdError error) {
            // Zero and an empty message are logged when the SDK passes no error.
            int errCode = 0;
            String errMsg = "";
            if (error != null) {
                errCode = error.thirdSdkErrorCode;
                errMsg = error.thirdSdkErrorMessage;
            }
            Logger.i("ADManager 激励onRewardedAdShowFail, errCode: " + errCode + ", errMsg: " + errMsg);
            JsonCallback callback = callbacks.get(adType);
            resultJson.put("rewardVerify", rewardVerified);
            resultJson.put("adid", adId);
            resultJson.put("onVideoError", videoError);
            // The copy is taken before loadAd below swaps in a new resultJson, so the callback
            // gets this show's fields.
            callbackJson = new JSONObject();
            for (Map.Entry<String, Object> entry : resultJson.entrySet()) {
                callbackJson.put(entry.getKey(), entry.getValue());
            }
            if (callback != null) {
                callbackJson.put("callMethod", "onRewardedAdShowFail");
                callback.call(callbackJson);
            }
            loadAd();
        }
        //广告的播放页面点击跳过按钮
        @Override
        public void onSkippedVideo() {
            Logger.i("ADManager onSkippedVideo");
            if(statisticsType == 1) {
                GameApi.reportStep(activity, "onSkippedVideo");
                MobclickAgent.onEvent(activity, "onSkippedVideo");
            }
        }
        //广告的播放页的广告发生了点击行为
        @Override
        public void onRewardClick() {
            Logger.i( "ADManager onRewardClick");
        }
    };

    /**
     * Orientation is read once here. A configuration that is neither landscape nor portrait leaves
     * isPortrait at its default of true.
     */
    public RewardVideoManager(Activity context, String adId) {
        this.adId = adId;
        this.activity = context;
        this.statisticsType = ConfigPrefs.getInstance(context).getInt("statistics", 1);
        if (context.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE){
            isPortrait = false;
        } else if (context.getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT){
            isPortrait = true;
        }
    }

    /**
     * Sets the flag and returns its new value, giving code outside this class a way to reset
     * loading.
     */
    public static boolean setLoading(RewardVideoManager manager, boolean loading) {
        manager.loading = loading;
        return manager.loading;
    }

    private void onConfigLoaded(){
        Logger.d("ADManager 在config 回调中加载广告");
        loadAd();
    }

    /**
     * Returns false and starts a load when no ready ad exists, so the caller must try again later.
     * On success it clears the previous show's reward flag and snapshot before attaching the
     * listener, so onRewardedAdClosed builds its record from this show only.
     */
    public boolean showAd(){
        if( !loadSuccess || rewardAd == null || !rewardAd.isReady()) {
            Logger.d("ADManager showFailed loadSuccess=" + loadSuccess +",mttRewardAd=" + rewardAd +", mttRewardAd.isReady():" + (rewardAd != null && rewardAd.isReady()));
            loadAd();
            return false;
        }
        rewardVerified = false;
        callbackJson = null;
        rewardAd.setRewardAdListener(rewardAdListener);
        rewardAd.showRewardAd(activity);
        Logger.d(activity.toString());
        return true;

    }

    public String toString() {
        return "ADManager{" +
                "adId='" + adId + '\'' +
                '}';
    }

}
