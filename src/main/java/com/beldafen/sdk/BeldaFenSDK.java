/*
 * A static entry point for a game to use reward-video ads and a set of reward pages that are
 * opened by class name. setMainActivity must run first: it stores the context, and most methods
 * return early without it. init clears cached state and posts an activation request on GameApi's
 * executor. loadRewardAd preloads one reward manager per configured ad id into adManagerMap, and
 * it also builds the interstitial and banner managers. showRewardAd asks getAdManager for a ready
 * manager, attaches a JsonCallback that reports ECPM and maps the outcome to a result code, and
 * relies on reset to clear isShow. Each page launcher runs the same chain of gates before it
 * starts its activity.
 */
package com.beldafen.sdk;

import app.callback.CodeCallback;
import app.callback.LoginListener;
import app.promo.AdBannerHelper;
import app.promo.ConfigPrefs;
import app.promo.HeadEffectManager;
import app.promo.Logger;
import app.base.util.RandomSource;
import app.promo.WxLoginHelper;
import app.ads.AdManager;
import app.ads.BannerAdManager;
import app.ads.AdFeedManager;
import app.ads.InterstitialFullManager;
import app.ads.JsonCallback;
import app.ads.RewardVideoManager;
import app.gameapi.EncryptedPostTask;
import app.gameapi.GameApi;
import app.gameapi.InitResponseHandler;
import app.user.UserSession;
import app.wallet.WalletData;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.beldafen.util.TTToast;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.tencent.mm.opensdk.utils.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * All state lives in static fields, so every caller in the process shares one ad cache, one
 * context and one isShow flag.
 */
public class BeldaFenSDK {
    /**
     * Used only by the deprecated loadRewardAd(activity, type). It holds at most one manager,
     * which is replaced when a different ad id is requested, and it is never placed in
     * adManagerMap, so getAdManager does not see it.
     */
    private static RewardVideoManager adManager;
    public static AdFeedManager adFeedManager;
    /**
     * Set only by setMainActivity. Activities are started from this context, and the methods that
     * check it do nothing, or return a -3 code, while it is null.
     */
    private static Context mContext;
    /**
     * Assigned only by the loadRewardAd overloads. showRewardAd compares the caller's activity to
     * it by identity and fails with code 12 on a mismatch, so preloading must happen first, from
     * the same activity.
     */
    private static Activity mActivity;
    /**
     * Maps an ad id to its reward manager. preLoadAd fills it, init clears it, and an id that
     * appears in several config slots still gets only one manager.
     */
    private static HashMap<String, RewardVideoManager> adManagerMap = new HashMap<>();
    /**
     * Wall-clock millis of the last reset. The startTimer task measures its interval from here.
     * Before any reset it is 0, so the first interval test passes at once.
     */
    private static long closeTime;
    public static HashMap<String, AdManager> adManagerMapTemp = new HashMap<>();
    /**
     * Extra reward ad ids that loadRewardAd preloads after the fixed slots. init clears the list,
     * and nothing in this class adds to it.
     */
    public static List<String> gamePropList = new ArrayList<>();
    /**
     * Allows one SDK screen or reward ad at a time. The launchers refuse to open anything while it
     * is true and set it just before starting their activity, and only reset clears it.
     */
    public static boolean isShow = false;
    public static BannerAdManager bannerAdManager;
    public static InterstitialFullManager interstitialIdAdManager;
    /**
     * startTimer reads this only once, when it decides whether to schedule. A timer that is
     * already running keeps firing even if the flag is turned off later.
     */
    private static boolean autoShowLevelRedPack = true; //默认开启自动弹窗
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 重置界面显示状态并记录关闭时间
     */
    public static void reset() {
        isShow = false;
        // Stamping the close time here makes the auto popup wait a full interval after any screen
        // or ad closes.
        closeTime = System.currentTimeMillis();
    }

    /**
     * 获取已加载好的激励广告，顺序随机
     *
     * @param activity 上下文activity
     * @param type     广告类型
     * @return 可用的广告，没有则返回null
     */
    public static AdManager getAdManager(Activity activity, String type) {
        // An empty map means nothing has been preloaded. This call starts the preload and still
        // returns null, because the ads it starts are not ready yet.
        if (adManagerMap.size() > 0) {
            // The shuffle works on an array snapshot, so the map itself is left unchanged.
            RewardVideoManager[] managers = adManagerMap.values().toArray(new RewardVideoManager[0]);
            Logger.log("admanager顺序：" + Arrays.toString(managers));
            Random random = RandomSource.random;
            // 打乱广告位顺序
            for (int i = managers.length - 1; i >= 0; i--) {
                int index = random.nextInt(i + 1);
                RewardVideoManager temp = managers[index];
                managers[index] = managers[i];
                managers[i] = temp;
            }
            Logger.log("admanager打乱后顺序：" + Arrays.toString(managers));
            for (RewardVideoManager manager : managers) {
                GMRewardAd rewardAd;
                // A manager counts as ready only if its load succeeded, it holds a reward ad, and
                // that ad reports isReady. Assigning inside the && chain reads the field once and
                // skips the later tests if the load failed.
                boolean ready = manager.loadSuccess && (rewardAd = manager.rewardAd) != null && rewardAd.isReady();
                if (ready) {
                    String adId = manager.adId;
                    Logger.log("可用AdId:" + manager.adId);
                    // The chosen id is saved through GameApi before returning, so later reporting
                    // can tell which slot was used.
                    GameApi.saveAdId(mContext, adId);
                    return manager;
                }
                // A manager that loaded but is not ready saves "-1". The loop then goes on, and if
                // no later manager is ready, the empty save at the end replaces that value.
                if (manager.loadSuccess) {
                    GMRewardAd loadedAd = manager.rewardAd;
                    if (loadedAd != null && !loadedAd.isReady()) {
                        Logger.log("load 成功，但是 isReady=false");
                        GameApi.saveAdId(mContext, "-1");
                    }
                }
                Logger.log("AdId:" + manager.adId + ",该广告位没有加载到广告 加载一次广告");
                // Each manager that is not ready is asked to load again, so a later call may find
                // it ready. The loop continues to the next manager rather than waiting.
                manager.loadAd();
            }
        } else {
            loadRewardAd(activity);
        }
        // Reached only when no manager was ready or the map was empty, so the saved ad id is
        // cleared to an empty string.
        GameApi.saveAdId(mContext, "");
        return null;
    }

    /**
     * 服务器是否允许展示广告
     *
     * @return true允许
     */
    public static boolean hasAd() {
        // A missing key defaults to "1", so ads are allowed until the server config stores some
        // other value.
        return "1".equals(ConfigPrefs.getInstance(mContext).getString("showAd", "1"));
    }

    /**
     * sdk初始化
     *
     * @param app  应用
     * @param code 初始化回调
     */
    public static void init(Application app, final CodeCallback code) {
        // These clears run before the null checks. A call to init before setMainActivity still
        // wipes the preloaded managers and the prop list.
        reset();
        adManagerMap.clear();
        gamePropList.clear();

        // The checks run in order: context, callback, application. A missing context or callback
        // is only logged, and only a null application reports a code (100002) through the
        // callback.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        if (code == null) {
            Logger.log("回调为空");
            return;
        }

        if (app == null) {
            Logger.log("初始化context为空");
            code.onInitFailed(100002);
            return;
        }
        DeviceIdentifier.register(app);
        Context context = mContext;
        ThreadPoolExecutor executor = GameApi.executor;
        // The request runs asynchronously. init returns at once, and the activation result reaches
        // the caller only through this handler, which holds the callback.
        InitResponseHandler responseHandler = new InitResponseHandler(context, code);
        JSONObject params = AdBannerHelper.buildBaseParams(context);
        // The base device and app parameters are serialized to a JSON string and sent as an
        // encrypted POST to the activation endpoint.
        EncryptedPostTask task = new EncryptedPostTask("https://api.game-service.example/brickgame/activation", params.toJSONString(), responseHandler);
        // The request runs on GameApi's shared executor, off the caller's thread.
        executor.execute(task);
    }

    /**
     * @param activity 上下文
     *                 预加载广告
     */
    public static void loadRewardAd(Activity activity) {
        // Any Throwable from the ad classes is caught and printed so it never reaches the game. A
        // failure in one slot, however, skips every slot after it.
        try {
            if (mContext == null) {
                Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
                return;
            }
            if (!hasAd()) {
                Logger.log("服务器控制 不允许调用");
                return;
            }
            // This activity becomes the one that showRewardAd will accept.
            if (mActivity != activity) {
                mActivity = activity;
            }

            String adRdId;
            // 每日领钱广告位
            adRdId = ConfigPrefs.getInstance(activity).getString("daily_cash_ad_id");
            if (!TextUtils.isEmpty(adRdId)) {
                preLoadAd(activity, adRdId);
            }
            // 每日抽奖广告位
            adRdId = ConfigPrefs.getInstance(activity).getString("daily_draw_ad_id");
            if (!TextUtils.isEmpty(adRdId)) {
                preLoadAd(activity, adRdId);
            }

            // 等级红包广告位
            adRdId = ConfigPrefs.getInstance(activity).getString("level_ad_id");
            if (!TextUtils.isEmpty(adRdId)) {
                preLoadAd(activity, adRdId);
            }
            // 提现广告位
            adRdId = ConfigPrefs.getInstance(activity).getString("cash_out_ad_id");
            if (!TextUtils.isEmpty(adRdId)) {
                preLoadAd(activity, adRdId);
            }

            // Unlike the fixed slots, these ids are passed on without an empty check.
            for (int i = 0; i < gamePropList.size(); i++) {
                adRdId = gamePropList.get(i);
                preLoadAd(activity, adRdId);
            }
            adRdId = ConfigPrefs.getInstance(activity).getString("interstitial_ad_id");
            Logger.log("准备加载interstitialAdId广告位：" + adRdId);
            if (!TextUtils.isEmpty(adRdId)) {
                // The interstitial and banner managers are rebuilt and reloaded on every call.
                // They are kept in their own fields rather than in adManagerMap.
                interstitialIdAdManager = new InterstitialFullManager(activity, adRdId);
                interstitialIdAdManager.loadAd();
            }
            String adId = ConfigPrefs.getInstance(activity).getString("banner_ad_id");
            Logger.log("准备加载banner广告位：" + adId);
            if (!TextUtils.isEmpty(adId)) {
                bannerAdManager = new BannerAdManager(activity, adId);
                bannerAdManager.loadAd();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 预加载处理
     *
     * @param activity 上下文activity
     * @param adRdId   广告id
     */
    private static void preLoadAd(Activity activity, String adRdId) {
        // An existing manager is kept even if its last load failed. getAdManager is what asks such
        // a manager to load again.
        RewardVideoManager manager = adManagerMap.get(adRdId);
        Logger.log("AdId:" + adRdId);
        if (manager == null) {
            Logger.log("没有预加载该广告位，预加载");
            manager = new RewardVideoManager(activity, adRdId);
            manager.loadAd();
            // The manager is stored only after loadAd has been started, so the map always holds
            // managers that have begun loading.
            adManagerMap.put(adRdId, manager);
        } else {
            Logger.log("已预加载该广告位，不用加载");
        }
    }

    /**
     * 重复加载激励广告
     *
     * @param activity 上下文activity
     * @param gamePropType 道具类型
     */
    @Deprecated
    public static void loadRewardAd(Activity activity, String gamePropType) {
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        if (!hasAd()) {
            Logger.log("服务器控制 不允许调用");
            return;
        }
        if (mActivity != activity) {
            mActivity = activity;
        }
        // The config key is built from the prop type. For example, type "3" reads
        // "game_props_ad_id_3".
        String adId = ConfigPrefs.getInstance(activity).getString("game_props_ad_id_" + gamePropType);
        if (!TextUtils.isEmpty(adId)) {
            // When the same id is already held, the load is skipped. A different id replaces the
            // manager and loses the previous one.
            if (adManager != null && adId.equals(adManager.adId)) {
                Logger.log("已预加载该广告位，不用加载");
                return;
            }
            adManager = new RewardVideoManager(activity, adId);
            // Type "20" is the same value showRewardAd uses when it registers its result callback.
            adManager.adType = "20";
            adManager.loadAd();
        } else {
            // An empty id means the prop type has no configured slot, so the game is shown a toast
            // naming the type.
            TTToast.show(activity, "gamePropType:" + gamePropType + " 不合法，请检查gamePropType");
        }
    }

    /**
     * 登录
     *
     * @param listener 登录监听
     */
    public static void login(LoginListener listener) {
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        // Login is refused with 100001 until activation has succeeded.
        if (!AdBannerHelper.isActivated()) {
            Logger.log("激活异常 不允许登录");
            listener.onFailed(100001);
            return;
        }
        // An existing session returns success at once, with no network call.
        if (AdBannerHelper.isLoggedIn()) {
            Logger.info("已经登录，不需要重新登录");
            listener.onSuccess();
            return;
        }
        Logger.info("激活成功,开始登录");
        // The session's login type picks the path: "0" logs in through GameApi, "1" opens the
        // login page, and any other value fails with 100101.
        String loginType = UserSession.getInstance().loginType;
        switch (loginType) {
            case "0": //直接登录
                Logger.log("直接登录");
                GameApi.login(mContext, listener);
                break;
            case "1": //微信登录
                Logger.info("微信登录");
                // The listener is parked on the helper so the login page can report back. If the
                // page class is not found, the method returns and the listener is never called.
                WxLoginHelper.getInstance(mContext.getApplicationContext()).listener = listener;
                Class clss = AdBannerHelper.findClass("com.beldafen.activity.LoginActivity");
                if (clss == null) return;
                Intent intent = new Intent(mContext, clss);
                // The flag is needed because mContext may not be an Activity, and Android requires
                // a new task to start an activity from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            default:
                Logger.log("未知登录方式");
                listener.onFailed(100101);
                break;
        }
    }

    /**
     * 调用激励广告
     *
     * @param activity     上下文activity
     * @param gamePropType 道具类型
     * @param callback     激励结果回调
     */
    public static void showRewardAd(Activity activity, int gamePropType, final RewardAdCallback callback) {
        // isShow is set first, so page launchers stay blocked while the ad flow runs. Each failure
        // path calls reset, and a shown ad leaves reset to the result callback.
        isShow = true;
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
        } else {
            if (hasAd()) {
                int failCode;
                // Result codes: 12 if the activity is not the preloaded one, 13 if no manager is
                // ready, 14 if showAd returns false. The callback adds 10 for closing early, 11
                // for a show failure and 15 for a video error.
                if (mActivity == activity) {
                    AdManager manager = getAdManager(activity, "0");
                    if (manager != null) {
                        final JsonCallback jsonCallback = new JsonCallback() {
                            @Override
                            public void call(JSONObject result) {
                                boolean rewardVerify = false;
                                // The reward flag is read only when the result contains the
                                // "onRewardVerify" key. The value itself comes from
                                // "rewardVerify", so a result without that key counts as not
                                // rewarded.
                                if (result.containsKey("onRewardVerify")) {
                                    rewardVerify = result.getBooleanValue("rewardVerify");
                                }
                                String type = result.getString("type");
                                String callMethod = result.getString("callMethod");
                                if (callback != null) {
                                    // The report is built from the base parameters plus the
                                    // result's type, its preEcpm (sent as ECPM), dindan and adid.
                                    JSONObject params = AdBannerHelper.buildBaseParams(activity);
                                    params.put("type", type);
                                    params.put("ECPM", result.getString("preEcpm"));
                                    params.put("dindan", result.getString("dindan"));
                                    params.put("adid", result.getString("adid"));
                                    if (rewardVerify) {
                                        Logger.log("观看完激励视频 得奖励");
                                        GameApi.submitEcpm(activity, null, params);
                                        callback.onSuccess();
                                    } else {
                                        // An unrewarded view is still submitted, but with ECPM
                                        // forced to "0".
                                        params.remove("ECPM");
                                        params.put("ECPM", "0");
                                        GameApi.submitEcpm(activity, null, params);
                                        // Only these two callMethod values produce a failure code.
                                        // Any other value submits the report but leaves the
                                        // callback without a result.
                                        if ("onRewardedAdClosed".equals(callMethod)) {
                                            if (result.getBoolean("onVideoError")) {
                                                Logger.log("视频播放失败");
                                                callback.onFailed(15);
                                            } else {
                                                Logger.log("提前关闭广告 不得奖励");
                                                callback.onFailed(10);
                                            }
                                        }
                                        if ("onRewardedAdShowFail".equals(callMethod)) {
                                            Logger.log("广告未展示 不得奖励");
                                            callback.onFailed(11);
                                        }
                                    }
                                }
                                // reset runs on every callback invocation, even when no callback
                                // was given, which releases isShow and restarts the timer
                                // interval.
                                reset();
                            }
                        };
                        RewardVideoManager rewardManager = (RewardVideoManager) manager;
                        // Registering under key "20" and setting adType to "20" routes this
                        // manager's events to the callback above. Any earlier callback stored
                        // under the same key is replaced.
                        rewardManager.callbacks.put("20", jsonCallback);
                        rewardManager.adType = "20";
                        // A successful show returns without reset. isShow stays true until the
                        // ad's result arrives through the callback.
                        if (rewardManager.showAd()) {
                            Logger.log("展示成功");
                            isShow = true;
                            return;
                        }
                        failCode = 14;
                    } else {
                        Logger.log("后台没有配置该广告位");
                        failCode = 13;
                    }
                } else {
                    failCode = 12;
                }
                // This line is reached from the 12, 13 and 14 cases, so the failure is reported
                // once and the show state is cleared.
                callback.onFailed(failCode);
                reset();
                return;
            }
            // When the server disallows ads, no callback is called, and only reset runs.
            Logger.log("服务器控制 不允许调用");
        }
        reset();
    }

    /**
     * 设置是否自动弹出等级红包
     *
     * @param enable 是否自动弹出
     */
    @Deprecated
    public static void setAutoShowLevelRedPack(boolean enable) {
        autoShowLevelRedPack = enable;
    }

    /**
     * 启动定时弹窗
     */
    public static void startTimer() {
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        // Both server keys have defaults, so with no config the popup is on with a 15-second
        // interval. A zero or negative interval disables it.
        boolean isOpen = ConfigPrefs.getInstance(mContext).getBoolean("autoShowLuckRedPack", true);
        int interval = ConfigPrefs.getInstance(mContext).getInt("autoShowLuckRedPackInterval", 15);
        if (isOpen && interval > 0 && autoShowLevelRedPack) {
            Logger.log("startTimer 开启自动弹窗");
            // Each call creates a new Timer with its own background thread, so calling this twice
            // schedules two tasks.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The task ticks every second. With interval 15, the first tick more than
                    // 15000 ms after closeTime calls levelRedPack. While that page is open, isShow
                    // blocks further launches, and after reset another 15 seconds must pass.
                    if (System.currentTimeMillis() - closeTime > interval * 1000) {
                        BeldaFenSDK.levelRedPack();
                    }
                }
            }, 1000, 1000);//第一个参数是执行的内容,第二个参数是指几毫秒后执行,第三个参数是每间隔多少毫秒时间执行一次.
        }
    }

    /**
     * 调用激励广告
     *
     * @param activity 上下文activity
     * @param callback 激励结果回调
     */
    @Deprecated
    public static void showRewardAd(Activity activity, final RewardAdCallback callback) {
        // Unlike the newer overload, this one ignores the result of showAd, never reports 13 or
        // 14, treats a video error as an early close (10), and calls nothing when no ad is ready.
        isShow = true;
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            reset();
            return;
        }
        if (!hasAd()) {
            Logger.log("服务器控制 不允许调用");
            reset();
            return;
        }
        if (mActivity == activity) {
            // The cast holds because getAdManager only returns managers taken from adManagerMap,
            // which contains RewardVideoManager values only.
            RewardVideoManager manager = (RewardVideoManager) getAdManager(activity, "");
            if (manager != null) {
                final JsonCallback jsonCallback = new JsonCallback() {
                    @Override
                    public void call(JSONObject result) {
                        boolean rewardVerify = false;
                        if (result.containsKey("onRewardVerify")) {
                            rewardVerify = result.getBooleanValue("rewardVerify");
                        }
                        String type = result.getString("type");
                        String callMethod = result.getString("callMethod");
                        if (callback != null) {
                            JSONObject params = AdBannerHelper.buildBaseParams(activity);
                            params.put("type", type);
                            params.put("ECPM", result.getString("preEcpm"));
                            params.put("dindan", result.getString("dindan"));
                            params.put("adid", result.getString("adid"));
                            if (rewardVerify) {
                                Logger.log("观看完激励视频 得奖励");
                                GameApi.submitEcpm(activity, null, params);
                                callback.onSuccess();
                            } else {
                                params.remove("ECPM");
                                params.put("ECPM", "0");
                                GameApi.submitEcpm(activity, null, params);
                                if ("onRewardedAdClosed".equals(callMethod)) {
                                    Logger.log("提前关闭广告 不得奖励");
                                    callback.onFailed(10);
                                }
                                if ("onRewardedAdShowFail".equals(callMethod)) {
                                    Logger.log("广告未展示 不得奖励");
                                    callback.onFailed(11);
                                }
                            }
                        }
                        reset();
                    }
                };
                manager.callbacks.put("20", jsonCallback);
                manager.adType = "20";
                // The show result is not checked. The method returns without reset and leaves that
                // to the callback.
                manager.showAd();
                return;
            }
            // No callback is called here. The caller learns of the missing ad only through isShow
            // being reset.
            Logger.log("暂无广告");
        } else {
            callback.onFailed(12);
        }
        reset();
    }

    /**
     * 设置应用的context
     *
     * @param context              应用的上下文
     * @param leadingActivityClass 入口activity的class
     */
    public static void setMainActivity(Context context, Class leadingActivityClass) {
        // This must be the first call, since most methods check mContext. It also gives the login
        // helper the class of the game's entry activity.
        mContext = context;
        WxLoginHelper.getInstance(mContext).targetClass = leadingActivityClass;
    }

    /**
     * 等级红包
     */
    public static void levelRedPack() {
        // The gates run in order: context, activation, server ad flag, login, user data, isShow,
        // class lookup. Each failed gate only logs and returns.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("初始化失败，不允许展示视频广告");
            return;
        }
        // This local shadows the static isShow field, which is why the later check names the class
        // explicitly.
        boolean isShow = hasAd();
        if (!isShow) {
            Logger.log("服务器控制 不允许调用");
            return;
        }
        //未登陆不允许点击按钮
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.log("还没有登录，不允许展示视频广告");
            return;
        }
        //获取用户数据
        if (!AdBannerHelper.hasUserData()) {
            //获取用户数据
            Logger.log("还没有用户数据");
            // Missing user data starts a fetch with no callback and returns. The page is not
            // opened when the data arrives, so the caller must call again.
            GameApi.fetchUserData(mContext, null);
            return;
        }
        if (BeldaFenSDK.isShow) {
            Logger.log("当前有界面没有退出");
            return;
        }
        // The page is looked up by class name, so a build without that activity logs and does
        // nothing.
        Class clss = AdBannerHelper.findClass("com.beldafen.activity.LuckyRedPacketActivity");
        if (clss == null) {
            Logger.log("没有找到 com.beldafen.activity.LuckyRedPacketActivity");
            return;
        }

        // The flag is set before the start request and stays true until reset runs, so a second
        // launcher call in between is refused.
        BeldaFenSDK.isShow = true;
        Intent intent = new Intent(mContext, clss);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 每日领钱
     */
    public static void dailyCash() {
        // Same gate chain as levelRedPack, except the server ad flag is checked before activation.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        boolean isShow = hasAd();
        if (!isShow) {
            Logger.log("服务器控制 不允许调用");
            return;
        }
        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("初始化失败，不允许点击每日领钱");
            return;
        }
        //未登陆不允许点击按钮
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.log("还没有登录，不允许点击每日领钱");
            return;
        }
        //获取用户数据
        if (!AdBannerHelper.hasUserData()) {
            //获取用户数据
            Logger.log("还没有用户数据，正在获取用户数据");
            // The fetch starts here, but the page opens only on a later call once the data has
            // arrived.
            GameApi.fetchUserData(mContext, null);
            return;
        }

        if (BeldaFenSDK.isShow) {
            Logger.log("当前有界面没有退出");
            return;
        }
        Class clss = AdBannerHelper.findClass("com.beldafen.activity.EveryDayGetMoneyActivity");
        if (clss == null) {
            Logger.log("没有找到 com.beldafen.activity.EveryDayGetMoneyActivity");
            return;
        }

        // isShow is set before the start request so that overlapping launcher calls are refused.
        BeldaFenSDK.isShow = true;
        Intent intent = new Intent(mContext, clss);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 提现页面
     */
    public static void cashOut() {
        // Same gate chain as dailyCash, opening the withdraw page.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        boolean isShow = hasAd();
        if (!isShow) {
            Logger.log("服务器控制 不允许调用");
            return;
        }
        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("初始化失败，不允许提现");
            return;
        }

        //未登陆不允许点击按钮
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.log("还没有登录，不允许提现");
            return;
        }

        if (!AdBannerHelper.hasUserData()) {
            //获取用户数据
            Logger.log("还没有用户数据，正在获取用户数据");
            GameApi.fetchUserData(mContext, null);
            return;
        }

        // This is the same static flag that showRewardAd sets, so the page cannot open while a
        // reward ad is playing.
        if (BeldaFenSDK.isShow) {
            Logger.log("当前有其他界面没有退出");
            return;
        }
        Class clss = AdBannerHelper.findClass("com.beldafen.activity.WithdrawRedPacketActivity");
        if (clss == null) {
            Logger.log("没有找到 com.beldafen.activity.WithdrawRedPacketActivity");
            return;
        }

        BeldaFenSDK.isShow = true;

        Intent intent = new Intent(mContext, clss);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 红包存钱罐
     */
    public static void piggyBank() {
        // Same gate chain as dailyCash, opening the deposit page.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        boolean isShow = hasAd();
        if (!isShow) {
            Logger.log("服务器控制 不允许调用");
            return;
        }
        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("初始化失败，不允许点击红包存钱罐");
            return;
        }

        //未登陆不允许点击按钮
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.log("还没有登录，不允许点击红包存钱罐");
            return;
        }

        if (!AdBannerHelper.hasUserData()) {
            //获取用户数据
            Logger.log("还没有用户数据，正在获取用户数据");
            GameApi.fetchUserData(mContext, null);
            return;
        }

        if (BeldaFenSDK.isShow) {
            Logger.log("当前有界面没有退出");
            return;
        }
        Class clss = AdBannerHelper.findClass("com.beldafen.activity.RedPacketDepositActivity");
        if (clss == null) {
            Logger.log("没有找到 com.beldafen.activity.RedPacketDepositActivity");
            return;
        }

        BeldaFenSDK.isShow = true;
        Intent intent = new Intent(mContext, clss);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 每日抽奖
     */
    public static void luckyDraw() {
        // Same gate chain as dailyCash, opening the lottery page.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        boolean isShow = hasAd();
        if (!isShow) {
            Logger.log("服务器控制 不允许调用");
            return;
        }
        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("初始化失败，不允许抽奖");
            return;
        }

        //未登陆不允许点击按钮
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.log("还没有登录，不允许抽奖");
            return;
        }

        if (!AdBannerHelper.hasUserData()) {
            //获取用户数据
            Logger.log("还没有用户数据，正在获取用户数据");
            GameApi.fetchUserData(mContext, null);
            return;
        }

        if (BeldaFenSDK.isShow) {
            Logger.log("当前有其他界面没有退出");
            return;
        }
        Class clss = AdBannerHelper.findClass("com.beldafen.activity.EveryDayLotteryActivity");
        // Unlike the other launchers, a missing class returns here without a log line.
        if (clss == null) {
            return;
        }
        BeldaFenSDK.isShow = true;
        Intent intent = new Intent(mContext, clss);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 每日任务
     */
    public static void dailyTask() {
        // Same gates as levelRedPack, with activation checked before the server ad flag.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("初始化失败，不允许展示视频广告");
            return;
        }
        boolean isShow = hasAd();
        if (!isShow) {
            Logger.log("服务器控制 不允许调用");
            return;
        }
        //未登陆不允许点击按钮
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.log("还没有登录，不允许展示视频广告");
            return;
        }

        //获取用户数据
        if (!AdBannerHelper.hasUserData()) {
            //获取用户数据
            Logger.log("还没有用户数据");
            GameApi.fetchUserData(mContext, null);
            return;
        }

        if (BeldaFenSDK.isShow) {
            Logger.log("当前有其他界面没有退出");
            return;
        }
        Class clss = AdBannerHelper.findClass("com.beldafen.activity.EveryDayTaskActivity");
        if (clss == null) {
            Logger.log("没有找到 com.beldafen.activity.EveryDayTaskActivity");
            return;
        }

        BeldaFenSDK.isShow = true;
        Intent intent = new Intent(mContext, clss);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 麻将提现
     */
    public static void mahjongWithdraw() {
        // Same gate chain as dailyCash, opening the withdraw interface page.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        boolean isShow = hasAd();
        if (!isShow) {
            Logger.log("服务器控制 不允许调用");
            return;
        }
        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("初始化失败，不允许点击麻将提现");
            return;
        }

        //未登陆不允许点击按钮
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.log("还没有登录，不允许点击麻将提现");
            return;
        }

        if (!AdBannerHelper.hasUserData()) {
            //获取用户数据
            Logger.log("还没有用户数据，正在获取用户数据");
            GameApi.fetchUserData(mContext, null);
            return;
        }

        if (BeldaFenSDK.isShow) {
            Logger.log("当前有界面没有退出");
            return;
        }
        Class clss = AdBannerHelper.findClass("com.beldafen.activity.WithdrawInterfaceActivity");
        if (clss == null) {
            Logger.log("没有找到 com.beldafen.activity.WithdrawInterfaceActivity");
            return;
        }

        BeldaFenSDK.isShow = true;
        Intent intent = new Intent(mContext, clss);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 邀请好友
     */
    public static void invite() {
        // Same gate chain as dailyCash, opening the invite page.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        boolean isShow = hasAd();
        if (!isShow) {
            Logger.log("服务器控制 不允许调用");
            return;
        }
        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("初始化失败，不允许邀请好友");
            return;
        }

        //未登陆不允许点击按钮
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.log("还没有登录，不允许邀请好友");
            return;
        }

        if (!AdBannerHelper.hasUserData()) {
            //获取用户数据
            Logger.log("还没有用户数据，正在获取用户数据");
            GameApi.fetchUserData(mContext, null);
            return;
        }

        if (BeldaFenSDK.isShow) {
            Logger.log("当前有其他界面没有退出");
            return;
        }
        Class clss = AdBannerHelper.findClass("com.beldafen.activity.InviteFriendActivity");
        if (clss == null) {
            Logger.log("没有找到 com.beldafen.activity.InviteFriendActivity");
            return;
        }

        BeldaFenSDK.isShow = true;
        Intent intent = new Intent(mContext, clss);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 钱包
     */
    public static void wallet() {
        // Same gates as dailyTask: activation is checked before the server ad flag.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("初始化失败，不允许展示视频广告");
            return;
        }
        boolean isShow = hasAd();
        if (!isShow) {
            Logger.log("服务器控制 不允许调用");
            return;
        }
        //未登陆不允许点击按钮
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.log("还没有登录，不允许展示视频广告");
            return;
        }

        //获取用户数据
        if (!AdBannerHelper.hasUserData()) {
            //获取用户数据
            Logger.log("还没有用户数据");
            GameApi.fetchUserData(mContext, null);
            return;
        }

        if (BeldaFenSDK.isShow) {
            Logger.log("当前有其他界面没有退出");
            return;
        }
        Class clss = AdBannerHelper.findClass("com.beldafen.activity.MyWalletActivity");
        if (clss == null) {
            Logger.log("没有找到 com.beldafen.activity.MyWalletActivity");
            return;
        }

        BeldaFenSDK.isShow = true;
        Intent intent = new Intent(mContext, clss);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 启动悬浮窗
     */
    public static void floatingWindow() {
        // Same gate chain as dailyCash, opening the floating window page.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        boolean isShow = hasAd();
        if (!isShow) {
            Logger.log("服务器控制 不允许调用");
            return;
        }
        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("初始化失败，不允许启动悬浮窗");
            return;
        }

        //未登陆不允许点击按钮
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.log("还没有登录，不允许启动悬浮窗");
            return;
        }

        if (!AdBannerHelper.hasUserData()) {
            //获取用户数据
            Logger.log("还没有用户数据，正在获取用户数据");
            GameApi.fetchUserData(mContext, null);
            return;
        }

        if (BeldaFenSDK.isShow) {
            Logger.log("当前有其他界面没有退出");
            return;
        }
        Class clss = AdBannerHelper.findClass("com.beldafen.activity.SuspensionWindowInterfaceActivity");
        if (clss == null) {
            Logger.log("没有找到 com.beldafen.activity.SuspensionWindowInterfaceActivity");
            return;
        }

        BeldaFenSDK.isShow = true;
        Intent intent = new Intent(mContext, clss);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 登陆状态
     *
     * @return true已经登录
     */
    public static boolean getLoginStatus() {
        // Reports only whether the context, activation and login gates pass. It ignores the server
        // ad flag and user data, and the login state is never refreshed here.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return false;
        }
        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("激活异常");
            return false;
        }

        //未登陆不允许点击按钮
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.info("还没有登录");
            return false;
        }
        return true;
    }

    /**
     * 存钱罐点数
     *
     * @return 点数
     * -1	初始化失败
     * -2	没有登录
     * -3	没有调用setMainActivity
     * -4	服务器不允许调用
     */
    public static int getBankPoint() {
        // Errors come back as negative numbers, checked in this order: -3, -4, -1, -2.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return -3;
        }
        if (!hasAd()) {
            Logger.log("服务器控制 不允许调用");
            return -4;
        }
        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("初始化失败，不允许获取存钱罐点数");
            return -1;
        }
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.log("还没有登录，不允许获取存钱罐点数");
            return -2;
        }
        if (!AdBannerHelper.hasUserData()) {
            //获取用户数据
            Logger.log("还没有用户数据，正在获取用户数据");
            GameApi.fetchUserData(mContext, null);
            // While user data is being fetched, this returns 0, the same value as an empty pot.
            return 0;
        }
        // The value is read from the cached wallet user data, which is loaded through
        // GameApi.fetchUserData.
        return WalletData.getInstance().userData.savingPot;
    }

    /**
     * 当前红包积分
     *
     * @return 积分
     * -1	初始化失败
     * -2	没有登录
     * -3	没有调用setMainActivity
     * -4	服务器不允许调用
     */
    public static int getCurrentCashPoint() {
        // Same gate order and codes as getBankPoint.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return -3;
        }
        if (!hasAd()) {
            Logger.log("服务器控制 不允许调用");
            return -4;
        }
        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("初始化失败，不允许查询当前红包积分");
            return -1;
        }
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.log("还没有登录，不允许查询当前红包积分");
            return -2;
        }
        if (!AdBannerHelper.hasUserData()) {
            //获取用户数据
            Logger.log("还没有用户数据，正在获取用户数据");
            GameApi.fetchUserData(mContext, null);
            return 0;
        }
        // The value comes from the redArch field of the cached user data.
        return WalletData.getInstance().userData.redArch;
    }

    /**
     * 钱包数值
     *
     * @return 数值字符串
     * "-1"	初始化失败
     * "-2"	没有登录
     * "-3"	没有调用setMainActivity
     * "-4"	服务器不允许调用
     */
    public static String getWalletCount() {
        // Same gates as getBankPoint, but every code is returned as a string.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return "-3";
        }
        if (!hasAd()) {
            Logger.log("服务器控制 不允许调用");
            return "-4";
        }
        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("初始化失败，不允许获取存钱罐点数");
            return "-1";
        }
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.log("还没有登录，不允许获取存钱罐点数");
            return "-2";
        }
        if (!AdBannerHelper.hasUserData()) {
            //获取用户数据
            Logger.log("还没有用户数据，正在获取用户数据");
            GameApi.fetchUserData(mContext, null);
            return "0";
        }
        // Concatenating with "" turns the cached count into its decimal string form.
        return "" + WalletData.getInstance().userData.walletCount;
    }

    /**
     * 隐藏banner
     */
    public static void dismissBanner() {
        // Removes the head effect view. bannerAdManager is not used here, and there is no context
        // or server flag check.
        HeadEffectManager.getInstance().removeHeadEffect();
    }

    /**
     * 展示banner
     *
     * @param activity 上下文activity
     */
    public static void showBanner(Activity activity) {
        // Shows the head effect on the given activity, with no context, server flag or login
        // checks.
        HeadEffectManager.getInstance().showHeadEffectSafely(activity);
    }

    /**
     * 显示看视频领取弹窗
     *
     * @param activity 上下文activity
     */
    public static void cashVideo(Activity activity) {
        // Same gates as the page launchers, except that isShow is neither checked nor set, so this
        // dialog can appear over another SDK screen.
        if (mContext == null) {
            Log.e("BeldaFenSDK", "没有调用setMainActivity接口");
            return;
        }
        boolean isShow = hasAd();
        if (!isShow) {
            Logger.log("服务器控制 不允许调用");
            return;
        }

        //判断是否允许初始化成功
        if (!AdBannerHelper.isActivated()) {
            Logger.log("初始化失败，不允许看视频");
            return;
        }

        //未登陆不允许点击按钮
        if (!AdBannerHelper.isLoggedIn()) {
            Logger.log("还没有登录，不允许看视频");
            return;
        }

        if (!AdBannerHelper.hasUserData()) {
            //获取用户数据
            Logger.log("还没有用户数据，正在获取用户数据");
            GameApi.fetchUserData(mContext, null);
            return;
        }

        Class clss = AdBannerHelper.findClass("com.beldafen.dialog.DialogManager");
        if (clss == null) {
            return;
        }
        try {
            // The dialog factory is found by reflection as a static method taking an Activity.
            // setAccessible allows a non-public method, and the null target works only because the
            // method is static.
            Method method = clss.getDeclaredMethod("createCashVideoDialog", Activity.class);
            method.setAccessible(true);
            method.invoke(null, activity);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.log("启动待领取失败");
        }
    }
}
