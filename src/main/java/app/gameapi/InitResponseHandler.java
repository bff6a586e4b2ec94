/*
 * Handles the reply of the initialization request. On status 1 it puts the token, login type and
 * user ID into UserSession, then persists ad slot IDs, rates and flags into ConfigPrefs and
 * registers game prop ad IDs. It optionally starts Umeng analytics, creates the WeChat API object
 * and initialises the ad SDK. It then either starts the risk device SDK, which continues through
 * RiskCheckListener, or logs in directly and reports init success either way. Any other status, or
 * a null reply, calls AdBannerHelper.onInitFailed and reports code 100004 or 100005 respectively.
 */
package app.gameapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldafen.sdk.BeldaFenSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import net.security.device.api.SecurityDevice;

import app.ads.JsonCallback;
import app.callback.CodeCallback;
import app.callback.LoginListener;
import app.promo.AdBannerHelper;
import app.promo.ConfigPrefs;
import app.promo.Logger;
import app.promo.WxLoginHelper;
import app.user.UserSession;

final public class InitResponseHandler implements JsonCallback {
    public final Context context;
    public final CodeCallback loginCallback;

    public InitResponseHandler(Context context, CodeCallback listener) {
        this.context = context;
        this.loginCallback = listener;
    }

    @Override
    public void call(JSONObject json) {
        if (json != null) {
            Logger.info("初始化接口请求成功");
            // getInteger returns an Integer, so a reply without status throws a
            // NullPointerException out of call when it is unboxed.
            int jsonStatus = json.getInteger("status");
            if (jsonStatus == 1) {
                String token = json.getString("token");
                String againstType = json.getString("against_type");

                String loginType = json.getString("login_type");

                String userId = json.getString("user_id");
                String wxAppId = json.getString("wx_appid");
                String wxScope = json.getString("wx_scope");
                String aliAppKey = json.getString("a_li_app_key");
                String adAppid = json.getString("ad_appid");

                String dailyDrawAdId = json.getString("daily_draw_ad_id");
                String cashOutAdId = json.getString("cash_out_ad_id");
                String dailyCashAdId = json.getString("daily_cash_ad_id");
                String levelAdId = json.getString("level_ad_id");
                String gamePropsAdId = json.getString("game_props_ad_id");
                String certificationType = json.getString("certificationType");
                String bannerAdId = json.getString("banner_ad_id");
                String openAdId = json.getString("open_ad_id");
                String interstitialAdId = json.getString("interstitial_ad_id");
                String feedAdId = json.getString("feed_ad_id");
                String showAd = json.getString("showAd");
                // getIntValue yields 0 for a missing key, unlike the getInteger reads below, which
                // keep their defaults.
                int feedAdRate = json.getIntValue("feedAdRate");

                int statistics = json.getIntValue("statistics");
                // Only an explicit false disables the automatic red pack; a missing key gives
                // null, which counts as enabled.
                boolean autoShowLuckRedPack = !Boolean.FALSE.equals(json.getBoolean("autoShowLuckRedPack"));
                int autoShowLuckRedPackInterval = json.getIntValue("autoShowLuckRedPackInterval");
                // When the key is missing, unboxing the null from getInteger throws and the catch
                // leaves the initial value; for example, no bannerRate key stores 100.
                int bannerRate = 100;
                try {
                    bannerRate = json.getInteger("bannerRate");
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                int interstitialRate = 100;
                try {
                    interstitialRate = json.getInteger("interstitialRate");
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                int loadAdsInterval = 10;
                try {
                    loadAdsInterval = json.getInteger("adLoadInterval");
                } catch (Throwable th) {
                    th.printStackTrace();
                }

                // Token and login type are kept only in memory; user_id is also persisted through
                // ConfigPrefs.
                UserSession.getInstance().token = token;
                ConfigPrefs.getInstance(context).putString("against_type", againstType);
                UserSession.getInstance().loginType = loginType;
                UserSession.getInstance().userId = userId;
                ConfigPrefs.getInstance(context).putString("user_id", userId);
                ConfigPrefs.getInstance(context).putString("wx_appid", wxAppId);
                ConfigPrefs.getInstance(context).putString("wx_scope", wxScope);
                ConfigPrefs.getInstance(context).putString("a_li_app_key", aliAppKey);
                ConfigPrefs.getInstance(context).putString("ad_appid", adAppid);
                ConfigPrefs.getInstance(context).putString("daily_draw_ad_id", dailyDrawAdId);
                ConfigPrefs.getInstance(context).putString("cash_out_ad_id", cashOutAdId);
                ConfigPrefs.getInstance(context).putString("daily_cash_ad_id", dailyCashAdId);
                ConfigPrefs.getInstance(context).putString("level_ad_id", levelAdId);
                ConfigPrefs.getInstance(context).putString("game_props_ad_id", gamePropsAdId);
                ConfigPrefs.getInstance(context).putString("certificationType", certificationType);
                ConfigPrefs.getInstance(context).putString("banner_ad_id", bannerAdId);
                ConfigPrefs.getInstance(context).putString("open_ad_id", openAdId);
                ConfigPrefs.getInstance(context).putString("interstitial_ad_id", interstitialAdId);
                ConfigPrefs.getInstance(context).putString("feed_ad_id", feedAdId);
                ConfigPrefs.getInstance(context).putInt("bannerRate", bannerRate);
                ConfigPrefs.getInstance(context).putInt("interstitialRate", interstitialRate);
                ConfigPrefs.getInstance(context).putInt("feedAdRate", feedAdRate);
                ConfigPrefs.getInstance(context).putInt("statistics", statistics);
                ConfigPrefs.getInstance(context).putInt("adLoadInterval", loadAdsInterval);
                ConfigPrefs.getInstance(context).putBoolean("autoShowLuckRedPack", autoShowLuckRedPack);
                ConfigPrefs.getInstance(context).putInt("autoShowLuckRedPackInterval", autoShowLuckRedPackInterval);
                // Written only when non-empty, so a previously stored showAd survives a reply that
                // omits it.
                if (!TextUtils.isEmpty(showAd)) {
                    ConfigPrefs.getInstance(context).putString("showAd", showAd);
                }

                // Each ID is appended to BeldaFenSDK.gamePropList and stored under
                // game_props_ad_id_0, game_props_ad_id_1 and so on; indexed keys beyond the new
                // array size are left as they were.
                JSONArray gamePropArray = json.getJSONArray("game_props_ad_ids");
                if (gamePropArray != null && gamePropArray.size() > 0) {
                    for (int i = 0; i < gamePropArray.size(); i++) {
                        BeldaFenSDK.gamePropList.add(gamePropArray.getString(i));
                        ConfigPrefs.getInstance(context).putString("game_props_ad_id_" + i, gamePropArray.getString(i));
                    }
                }


                String appkey = json.getString("umengAppkey");
                // Analytics starts only when the reply carries an app key; the channel is read via
                // AdBannerHelper.getMetaValue under CHANNEL_ID.
                if (!TextUtils.isEmpty(appkey)) {
                    UMConfigure.init(context, appkey, AdBannerHelper.getMetaValue(context, "CHANNEL_ID"), UMConfigure.DEVICE_TYPE_PHONE, "");
                }

                // Built from the wx_appid just received and stored on WxLoginHelper, whose
                // sendAuthRequest WeChatBindListener later calls.
                IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppId, false);
                WxLoginHelper.getInstance(context.getApplicationContext()).wxApi = api;

                Logger.info("初始化聚合appId：" + ConfigPrefs.getInstance(context).getString("ad_appid"));
                // Runs after the prefs writes above, so the ad_appid logged from ConfigPrefs is
                // the one from this reply.
                AdBannerHelper.initAdSdk(context);

                // Preset before activation continues down one of the two branches below.
                UserSession.getInstance().statusMessage = "failed active";
                // Only the string "1" selects the risk-check path, which passes the stored
                // a_li_app_key and hands loginCallback to RiskCheckListener; any other value,
                // including null, logs in directly.
                if ("1".equals(againstType)) {
                    Logger.info("需要进行反作弊处理");
                    SecurityDevice.getInstance().init(context,
                            ConfigPrefs.getInstance(context).getString("a_li_app_key"),
                            new RiskCheckListener(context, loginCallback));

                } else {
                    Logger.info("不需要进行反作弊");
                    GameApi.login(context, new LoginListener() {
                        @Override
                        public void onFailed(int i) {
                            Logger.info("init login failed");
                            // Login failure still reports onInitSuccess, so init completes whether
                            // or not login succeeds; the failure code is not passed on.
                            loginCallback.onInitSuccess();
                        }

                        @Override
                        public void onSuccess() {
                            Logger.info("init login success");
                            loginCallback.onInitSuccess();
                        }
                    });
                }
            } else {
                Logger.info("服务器判定初始化失败");
                AdBannerHelper.onInitFailed(context);
                // 100004 marks a reply whose status was not 1.
                loginCallback.onInitFailed(100004);
            }
        } else {
            Logger.info("激活请求失败");

            AdBannerHelper.onInitFailed(context);

            // 100005 marks a missing or unparsable reply, which EncryptedPostTask delivers as
            // null.
            loginCallback.onInitFailed(100005);
        }
    }
}
