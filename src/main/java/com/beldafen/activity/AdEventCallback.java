/*
 * Turns a rewarded-ad event into an ECPM report. It logs the event, builds base parameters with
 * the ad type, ECPM, order and ad id, and submits them. A verified reward submits with an
 * EcpmSubmitCallback carrying the type, which leads through the user-data fetch to the reward
 * display. Anything else submits ECPM "0" with no callback and logs why no reward was given.
 */
package com.beldafen.activity;

import app.ads.JsonCallback;
import app.gameapi.GameApi;
import app.promo.AdBannerHelper;
import app.promo.Logger;

import com.alibaba.fastjson.JSONObject;

public class AdEventCallback implements JsonCallback {

    public final BaseActivity activity;

    public AdEventCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(JSONObject data) {
        Logger.log(data.toJSONString());
        boolean rewardVerify = true;
        // The reward path needs both the key onRewardVerify and a true rewardVerify value; without
        // that key the result is false.
        if (data.containsKey("onRewardVerify")) {
            rewardVerify = data.getBooleanValue("rewardVerify");
        } else {
            rewardVerify = false;
        }
        String type = data.getString("type");
        JSONObject extend = AdBannerHelper.buildBaseParams(activity.activity);
        extend.put("type", type);
        extend.put("ECPM", data.getString("preEcpm"));
        extend.put("dindan", data.getString("dindan"));
        extend.put("adid", data.getString("adid"));
        if (rewardVerify) {
            Logger.log("观看完激励视频 得奖励");
            GameApi.submitEcpm(activity.activity,
                    new EcpmSubmitCallback(this, type), extend);
        } else {
            extend.remove("ECPM");
            extend.put("ECPM", "0");
            GameApi.submitEcpm(activity.activity, null, extend);
            String callMethod = data.getString("callMethod");
            // For a closed ad, an onRewardVerify key that is present and true logs an invalid
            // view, and a missing key logs an early close.
            if ("onRewardedAdClosed".equals(callMethod)) {
                if (data.containsKey("onRewardVerify")) {
                    if (data.getBooleanValue("onRewardVerify")) {
                        Logger.log("无效观看 不得奖励");
                    }
                } else {
                    Logger.log("提前关闭广告 不得奖励");
                }
            }
            if ("onRewardedAdShowFail".equals(callMethod)) {
                Logger.log("广告未展示 不得奖励");
            }
        }
    }
}
