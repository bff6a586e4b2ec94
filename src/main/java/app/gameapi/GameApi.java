/*
 * Sends requests to the game server and keeps the WalletData singleton in step with the results.
 * Each request is built as an EncryptedPostTask that carries a target URL, a JSON body and a
 * JsonCallback, and runs on one shared thread pool. Six of the seven requests start their body
 * from AdBannerHelper.buildBaseParams and add identity values from UserSession. The openid that
 * later calls send is the one login stores from its response. fetchUserData copies the server's
 * user record into WalletData, and login, withdraw and submitEcpm call it after a successful
 * response. Outcomes reach callers through RewardCallback or LoginListener, with fixed numeric
 * codes for failures.
 */
package app.gameapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldafen.util.TTToast;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.ads.JsonCallback;
import app.callback.LoginListener;
import app.promo.AdBannerHelper;
import app.promo.ConfigPrefs;
import app.promo.Logger;
import app.user.UserSession;
import app.wallet.WalletData;

public class GameApi {

    /**
     * Ten fixed threads share an unbounded LinkedBlockingQueue. Because the core and maximum sizes
     * match, the pool never grows past ten, and extra tasks wait in the queue. The AbortPolicy
     * therefore only rejects tasks once the pool has been shut down. The 5000 ms keep-alive only
     * matters if core-thread timeout is enabled. Requests from this class and from
     * RiskCheckListener are all submitted here.
     */
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 10, 5000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.AbortPolicy());

    /**
     * 获取 用户数据
     * @param callback 成功或失败
     */
    public static void fetchUserData(final Context context, final RewardCallback callback) {
        // Sends openid and token. When the status is "1", it copies the response into WalletData
        // one field group at a time. If a callback is given, it is called with (0, 0, 0) on every
        // path: success, server failure and null response alike. Callers therefore learn only that
        // the request finished and must read WalletData for the outcome.
        Logger.log("获取用户数据");
        JSONObject jsonObject = AdBannerHelper.buildBaseParams(context);
        jsonObject.put("openid", UserSession.getInstance().openId);
        jsonObject.put("token", UserSession.getInstance().token);
        // The body is serialised to a string at this point, so later changes to jsonObject would
        // not be sent.
        EncryptedPostTask updateTask = new EncryptedPostTask(
                "https://api.gameserver.example/brickgame/userdata",
                jsonObject.toJSONString(),
                new JsonCallback() {
                    @Override
                    public void call(JSONObject userDataJson) {
                        Logger.log("获取userDataJson成功" + userDataJson);
                        if (userDataJson != null) {
                            String status = userDataJson.getString("status");
                            // A missing status reads as null and takes the failure branch, which
                            // leaves every WalletData field untouched.
                            if ("1".equals(status)) {
                                Logger.logSuccess("获取userData成功");
                                WalletData walletData = WalletData.getInstance();
                                // Each field group below has its own try. A malformed or missing
                                // group is printed and skipped while the others still update. A
                                // group that fails before its first assignment keeps the values
                                // from the previous fetch.
                                try {
                                    walletData.dayPot = userDataJson.getIntValue("day_pot");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // getJSONObject returns null when the key is absent. A missing
                                    // choujiang_cishu therefore throws a NullPointerException on
                                    // the next line, the catch absorbs it, and dayCounter stays as
                                    // it was.
                                    JSONObject lotteryJson = userDataJson.getJSONObject("choujiang_cishu");
                                    walletData.dayCounter.count = lotteryJson.getIntValue("cishu");
                                    walletData.dayCounter.total = lotteryJson.getIntValue("rand");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // If an exception occurs part way through this block, the
                                // assignments made before it are kept.
                                try {
                                    walletData.catvdCountToday = userDataJson.getIntValue("catvd_cishu_day");
                                    walletData.savingPot = userDataJson.getIntValue("kelingqu_pot_day");
                                    walletData.catvAmount = userDataJson.getDoubleValue("catv_amount");
                                    // 以下字段只读取不保存
                                    userDataJson.getIntValue("window_interface_gold_count");
                                    userDataJson.getIntValue("cash_coupon");
                                    userDataJson.getIntValue("all_withdraw_count_text");
                                    userDataJson.getString("all_withdraw_money_text");
                                    // "class" is parsed last, so a missing or non-numeric value
                                    // throws only after the three stored fields are set; the
                                    // parsed number itself is discarded.
                                    Integer.parseInt(userDataJson.getString("class"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // The list is cleared only when the array is present. A
                                    // missing day_get_amount keeps the old entries, while an
                                    // exception inside the loop leaves only the items before the
                                    // bad one.
                                    JSONArray amountArray = userDataJson.getJSONArray("day_get_amount");
                                    if (amountArray != null) {
                                        walletData.dayAmounts.clear();
                                        for (int i = 0; i < amountArray.size(); i++) {
                                            JSONObject item = amountArray.getJSONObject(i);
                                            // The entry is created through walletData.new, so each
                                            // DayGetAmount is an inner-class instance bound to
                                            // this WalletData.
                                            WalletData.DayGetAmount dayAmount = walletData.new DayGetAmount();
                                            dayAmount.amount = item.getString("amount");
                                            dayAmount.ratio = item.getString("bili");
                                            dayAmount.id = item.getString("id");
                                            walletData.dayAmounts.add(dayAmount);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    JSONObject taskJson = userDataJson.getJSONObject("day_task_data");
                                    // Without day_task_data, all of dayTask keeps its values from
                                    // the previous fetch.
                                    if (taskJson != null) {
                                        walletData.dayTask.watchVideoDone = taskJson.getIntValue("watch_video_already");
                                        walletData.dayTask.watchVideoTotal = taskJson.getIntValue("watch_video_total");
                                        walletData.dayTask.dayLogin = taskJson.getBooleanValue("day_login");
                                        // "draw_download_app" 只读取不保存
                                        taskJson.getBooleanValue("draw_download_app");
                                        // The draw flags are stored under other names:
                                        // draw_playgame_customspass goes to taskFinished and
                                        // draw_watch_video goes to rewardReceived.
                                        walletData.dayTask.taskFinished = taskJson.getBooleanValue("draw_playgame_customspass");
                                        walletData.dayTask.rewardReceived = taskJson.getBooleanValue("draw_watch_video");
                                        walletData.dayTask.downloadAppDone = taskJson.getIntValue("download_app_already");
                                        walletData.dayTask.downloadAppTotal = taskJson.getIntValue("download_app_total");
                                        walletData.dayTask.playgameCustomsPassDone = taskJson.getIntValue("playgame_customspass_already");
                                        walletData.dayTask.playgameCustomsPassTotal = taskJson.getIntValue("playgame_customspass_total");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // "dw_data" feeds two lists, drawRecords here and withdrawArchs below.
                                    // Each has its own try, so a bad "count" that aborts
                                    // withdrawArchs leaves drawRecords complete.
                                    JSONArray tierArray = userDataJson.getJSONArray("dw_data");
                                    if (tierArray != null) {
                                        walletData.drawRecords.clear();
                                        for (int i = 0; i < tierArray.size(); i++) {
                                            JSONObject item = tierArray.getJSONObject(i);
                                            WalletData.DrawRecord tier = walletData.new DrawRecord();
                                            tier.amount = item.getString("amount");
                                            tier.redArch = item.getIntValue("red_arch");
                                            tier.status = item.getString("status");
                                            tier.id = item.getString("id");
                                            walletData.drawRecords.add(tier);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    JSONArray tierArray = userDataJson.getJSONArray("dw_data");
                                    if (tierArray != null) {
                                        walletData.withdrawArchs.clear();
                                        for (int i = 0; i < tierArray.size(); i++) {
                                            JSONObject item = tierArray.getJSONObject(i);
                                            WalletData.WithdrawArchData tierOption = walletData.new WithdrawArchData();
                                            tierOption.withdrawMoney = item.getString("amount");
                                            // Integer.parseInt throws on a missing or non-numeric
                                            // "count". That ends the loop, and withdrawArchs keeps
                                            // only the earlier items.
                                            tierOption.withdrawCount = Integer.parseInt(item.getString("count"));
                                            tierOption.tier = item.getString("dangwei");
                                            tierOption.redArch = item.getIntValue("red_arch");
                                            // 默认选中第一档
                                            tierOption.selected = i == 0;
                                            walletData.withdrawArchs.add(tierOption);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    JSONArray couponArray = userDataJson.getJSONArray("temp_cash_coupon");
                                    if (couponArray != null) {
                                        // Both count and lv go through Integer.parseInt. A missing
                                        // or non-numeric value in either stops the loop, and
                                        // cashArchs then holds only the coupons before that item.
                                        // red_arch uses getIntValue instead, which reads a missing
                                        // value as 0.
                                        walletData.cashArchs.clear();
                                        for (int i = 0; i < couponArray.size(); i++) {
                                            JSONObject item = couponArray.getJSONObject(i);
                                            WalletData.CashArchData coupon = walletData.new CashArchData();
                                            coupon.withdrawMoney = item.getString("amount");
                                            coupon.count = Integer.parseInt(item.getString("count"));
                                            coupon.cashArch = item.getIntValue("red_arch");
                                            coupon.level = Integer.parseInt(item.getString("lv"));
                                            coupon.archId = item.getString("id");
                                            walletData.cashArchs.add(coupon);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    JSONArray withdrawArray = userDataJson.getJSONArray("withdraw_list");
                                    if (withdrawArray != null) {
                                        // withdraw_list is rebuilt in the server's order. A
                                        // missing list keeps the previous records.
                                        walletData.withdrawRecords.clear();
                                        for (int i = 0; i < withdrawArray.size(); i++) {
                                            JSONObject item = withdrawArray.getJSONObject(i);
                                            WalletData.WithdrawRecord record = walletData.new WithdrawRecord();
                                            record.withdrawType = item.getString("remark");
                                            record.applyTime = item.getString("addtime");
                                            record.withdrawMoney = item.getString("amount");
                                            walletData.withdrawRecords.add(record);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    JSONObject userJson = userDataJson.getJSONObject("user_data");
                                    // Without user_data, every userData field keeps its previous
                                    // value, including the invitee list.
                                    if (userJson != null) {
                                        walletData.userData.invitationCode = userJson.getString("Invitation_code");
                                        walletData.userData.amount = userJson.getString("amount");
                                        walletData.userData.dayRedArch = userJson.getIntValue("day_red_arch");
                                        walletData.userData.inviter = userJson.getString("inviter");
                                        walletData.userData.inviterAmount = userJson.getString("inviter_amount");
                                        walletData.userData.redArch = userJson.getIntValue("red_arch");
                                        walletData.userData.savingPot = userJson.getIntValue("saving_pot");
                                        walletData.userData.loginType = userJson.getString("login_type");
                                        // Rounds to two decimals. For example, 3.456 times 100
                                        // gives 345.6, Math.round gives 346, and dividing by 100.0
                                        // gives 3.46, which is cast back to float. A missing
                                        // walletCount reads as 0.
                                        walletData.userData.walletCount = (float) (Math.round(userJson.getFloatValue("walletCount") * 100.0F) / 100.0);
                                        walletData.userData.signIn = userJson.getIntValue("sign_in");
                                        walletData.userData.nickName = userJson.getString("nick_name");
                                        walletData.userData.avatarUrl = userJson.getString("header");
                                        walletData.userData.inviterUrl = userJson.getString("inviter_url");
                                        walletData.userData.cashOutTotal = userJson.getString("cash_out_total");
                                        walletData.userData.canCashOutTotal = userJson.getString("can_cash_out_total");
                                        walletData.userData.alreadyCashOutTotal = userJson.getString("already_cash_out_total");
                                        // inviter_childs sits inside user_data. It is only reached
                                        // when none of the user_data reads above threw.
                                        JSONArray inviteeArray = userJson.getJSONArray("inviter_childs");
                                        if (inviteeArray != null) {
                                            walletData.userData.inviterChildren.clear();
                                            for (int i = 0; i < inviteeArray.size(); i++) {
                                                JSONObject item = inviteeArray.getJSONObject(i);
                                                WalletData.InviterChild invitee = walletData.new InviterChild();
                                                invitee.name = item.getString("name");
                                                invitee.headerUrl = item.getString("header");
                                                // getLongValue reads a missing invite_time as 0.
                                                invitee.inviteTime = item.getLongValue("invite_time");
                                                invitee.cashOutTotal = item.getString("cash_out_total");
                                                walletData.userData.inviterChildren.add(invitee);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Reached after all the groups above, whether or not any of them
                                // failed.
                                if (callback != null)
                                    callback.call(0, 0, 0);
                            } else {
                                Logger.log("获取userData失败");
                                if (callback != null)
                                    callback.call(0, 0, 0);
                            }
                        } else {
                            Logger.log("获取userData网络请求失败");
                            if (callback != null)
                                callback.call(0, 0, 0);
                        }
                    }
                });
        GameApi.executor.execute(updateTask);
    }

    /**
     * 通知 服务器正在操作
     */
    public static void reportStep(final Context context, final String step) {
        // Reports a named step and only logs the reply. Nothing is returned to the caller, and a
        // null response is ignored.
        Logger.log("上报操作 step:" + step);
        JSONObject jsonObject = AdBannerHelper.buildBaseParams(context);
        jsonObject.put("openid", UserSession.getInstance().openId);
        jsonObject.put("step", step);
        EncryptedPostTask updateTask = new EncryptedPostTask(
                "https://api.gameserver.example/brickgame/step",
                jsonObject.toJSONString(),
                new JsonCallback() {
                    @Override
                    public void call(JSONObject response) {
                        if (response != null) {
                            Logger.log("STEP:" + response.toJSONString());
                        }
                    }
                });
        GameApi.executor.execute(updateTask);
    }

    /**
     * Sends the stored invite data and login details. On success it stores the server openid
     * before fetching user data, because fetchUserData sends it as its openid.
     */
    public static void login(final Context context, final LoginListener listener) {
        //登录
        JSONObject jsonObject = AdBannerHelper.buildBaseParams(context);
        // No openid is sent here, because the openid arrives in the response. The inviter and code
        // values are read from ConfigPrefs and sent as stored.
        jsonObject.put("token", UserSession.getInstance().token);
        jsonObject.put("user_id", UserSession.getInstance().userId);
        jsonObject.put("inviter", ConfigPrefs.getInstance(context).getString("inviter"));
        jsonObject.put("login_type", UserSession.getInstance().loginType);
        jsonObject.put("code", ConfigPrefs.getInstance(context).getString("code"));
        EncryptedPostTask updateTask = new EncryptedPostTask(
                "https://api.gameserver.example/brickgame/login",
                jsonObject.toJSONString(),
                new JsonCallback() {
                    @Override
                    public void call(JSONObject response) {
                        if (response != null) {
                            String status = response.getString("status");
                            if ("1".equals(status)) {
                                Logger.logSuccess("登录成功");

                                String openId = response.getString("openid");
                                String firstChannelId = response.getString("first_channelid");
                                // statusMessage is set on each of the three outcomes, to success,
                                // failed or failed_net.
                                UserSession.getInstance().statusMessage = "success";
                                UserSession.getInstance().openId = openId;
                                ConfigPrefs.getInstance(context).putString("first_channelid", firstChannelId);
                                // redarch is written on every successful login, with 0 when
                                // red_arch is absent, so a value from an earlier login never
                                // survives a response that omits it.
                                if (response.containsKey("red_arch")) {
                                    int redarch = response.getIntValue("red_arch");
                                    ConfigPrefs.getInstance(context).putInt("redarch", redarch);
                                } else {
                                    ConfigPrefs.getInstance(context).putInt("redarch", 0);
                                }
                                // onSuccess fires only from fetchUserData's callback, which runs
                                // on every fetch outcome. A login therefore reports success even
                                // if the user-data fetch fails. With no listener, null is passed
                                // and the fetch still runs.
                                GameApi.fetchUserData(context, listener!=null ?new RewardCallback() {
                                    @Override
                                    public void call(float walletCount, float allWalletCount, int redarch) {
                                        listener.onSuccess();
                                    }
                                }:null);

                            } else {
                                Logger.log("登录失败");
                                UserSession.getInstance().statusMessage = "failed";
                                if (listener != null) {
                                    // 100102 means the server answered with a status other than
                                    // "1". 100103 below means no response arrived.
                                    listener.onFailed(100102);
                                }
                            }
                        } else {
                            Logger.log("登录网络请求失败");
                            UserSession.getInstance().statusMessage = "failed_net";
                            if (listener != null) {
                                listener.onFailed(100103);
                            }
                        }
                    }
                });
        GameApi.executor.execute(updateTask);
    }

    //提现
    // tier 档位区
    public static void withdraw(final Context context, final String type, final String tier, final RewardCallback callback) {
        // Results are shown to the user as toasts. The callback is only reached on success,
        // through fetchUserData, so it receives (0, 0, 0) after the refresh instead of any amount
        // from this response.
        Logger.log("提现");
        JSONObject jsonObject = AdBannerHelper.buildBaseParams(context);
        jsonObject.put("openid", UserSession.getInstance().openId);
        // When tier is null or empty, dangwei is left out of the body entirely.
        if (!TextUtils.isEmpty(tier)) {
            jsonObject.put("dangwei", tier);
        }
        jsonObject.put("type", type);
        EncryptedPostTask updateTask = new EncryptedPostTask(
                "https://api.gameserver.example/brickgame/redget",
                jsonObject.toJSONString(),
                new JsonCallback() {
                    @Override
                    public void call(JSONObject response) {
                        // msg starts as the network-failure text and is replaced by the server's
                        // msg once a response exists. It is what the final toast shows in any case
                        // that does not return early.
                        String msg = "提现失败 网络请求失败";
                        if (response != null) {
                            String status = response.getString("status");
                            msg = response.getString("msg");
                            if ("1".equals(status)) {
                                msg = "提现成功";
                                Logger.logSuccess("提现成功");
                                // The refresh is queued on the executor, and the toasts below do
                                // not wait for it to finish.
                                GameApi.fetchUserData(context,new RewardCallback() {
                                    @Override
                                    public void call(float walletCount, float allWalletCount, int redArch) {
                                        callback.call(walletCount, allWalletCount, redArch);
                                    }
                                });//重新拉取userdata
                                // Types 4 and 5 show a review-pending toast and return. Other
                                // types fall through and show 提现成功 as the final toast.
                                if ("4".equals(type) || "5".equals(type)) {
                                    TTToast.show(context, "已提交提现申请，系统审核中");
                                    return;
                                }
                            } else {
                                // On failure, type 4 with status 2 and type 5 with status 2 or 3
                                // each show a fixed toast. Type 5 with any other status returns
                                // with no toast at all. Every other failure falls through and
                                // shows the server's msg.
                                if ("2".equals(status) && "4".equals(type)) {
                                    TTToast.show(context, "邀请二十个好友即可提现");
                                    return;
                                }
                                if ("5".equals(type)) {
                                    if ("2".equals(status)) {
                                        TTToast.show(context, "请连续签到七天后即可提现");
                                    } else if ("3".equals(status)) {
                                        TTToast.show(context, "邀请三十个好友即可提现");
                                    }
                                    return;
                                }
                                Logger.log("提现失败");
                            }
                        } else {
                            Logger.log("提现失败 网络请求失败");
                        }
                        TTToast.show(context, msg);
                    }
                });
        GameApi.executor.execute(updateTask);
    }

    //提交ecpm
    public static void submitEcpm(final Context context, final RewardCallback listener, JSONObject jsonObject) {
        // Adds five identity fields to the caller's own jsonObject, so the caller's object is
        // changed. The body does not start from buildBaseParams, so it carries only what the
        // caller put in plus these fields.
        jsonObject.put("token", UserSession.getInstance().token);
        jsonObject.put("user_id", UserSession.getInstance().userId);
        jsonObject.put("inviter", ConfigPrefs.getInstance(context).getString("inviter"));
        jsonObject.put("login_type", UserSession.getInstance().loginType);
        jsonObject.put("openid", UserSession.getInstance().openId);
        EncryptedPostTask updateTask = new EncryptedPostTask(
                "https://api.gameserver.example/brickgame/game_task",
                jsonObject.toJSONString(),
                new JsonCallback() {
                    @Override
                    public void call(JSONObject response) {
                        Logger.log("广告结束返回数据：" + response);

                        if (response != null) {
                            String status = response.getString("status");
                            String mes = response.getString("msg");
                            if ("1".equals(status)) {
                                Logger.logSuccess("提交ecpm成功");
                                // On success, the listener waits for the user-data refresh but
                                // receives values from this response, which the inner callback
                                // captures. It gets walletCount, allwalletCount and redarch, each
                                // 0 when absent.
                                GameApi.fetchUserData(context,new RewardCallback() {
                                    @Override
                                    public void call(float walletCount, float allWalletCount, int redArch) {
                                        if(listener!=null){
                                            listener.call(response.containsKey("walletCount")?response.getFloat("walletCount"):0.0f,
                                                    response.containsKey("allwalletCount")?response.getFloat("allwalletCount"):0.0f,
                                                    response.containsKey("redarch")?response.getIntValue("redarch"):0);
                                        }
                                    }
                                });
                                // The return skips the failure call at the end.
                                return;
                            } else {
                                TTToast.show(context, mes);
                                Logger.log("提交ecpm 服务器返回失败");
                            }
                        } else {
                            Logger.log("提交ecpm 网络请求失败");
                        }
                        // A server failure, which also shows the server's msg as a toast, and a
                        // null response both end here with redarch -1.
                        if (listener != null)
                            listener.call(0, 0, -1);
                    }
                });
        GameApi.executor.execute(updateTask);
    }


    //平台填充率
    public static void reportFillRate(final Context context, final String adID) {
        // Like reportStep, this only logs the response and gives nothing back to the caller.
        Logger.log("上报填充率 adId:" + adID);
        JSONObject jsonObject = AdBannerHelper.buildBaseParams(context);
        jsonObject.put("openid", UserSession.getInstance().openId);
        jsonObject.put("adId", adID);
        EncryptedPostTask updateTask = new EncryptedPostTask(
                "https://api.gameserver.example/brickgame/fill",
                jsonObject.toJSONString(),
                new JsonCallback() {
                    @Override
                    public void call(JSONObject response) {

                        if (response != null) {
                            Logger.log("FILL:" + response.toJSONString());
                        }
                    }
                });
        GameApi.executor.execute(updateTask);
    }


    /**
     * 获取红包券
     */
    public static void fetchDayTaskRed(final Context context, final String type, final RewardCallback callback) {
        // The outcome is coded in the callback's third argument, with both floats set to -1. It
        // carries the server's redarch on status "1", -1 on any other status, and -2 on a null
        // response. The amount comes from "redarch", not "red_arch" as in fetchUserData, and a
        // missing value reads as 0.
        Logger.log("提交红包券来源");
        JSONObject jsonObject = AdBannerHelper.buildBaseParams(context);
        jsonObject.put("openid", UserSession.getInstance().openId);
        jsonObject.put("token", UserSession.getInstance().token);
        jsonObject.put("type", type);
        EncryptedPostTask updateTask = new EncryptedPostTask(
                "https://api.gameserver.example/brickgame/getday_task_red",
                jsonObject.toJSONString(),
                new JsonCallback() {
                    @Override
                    public void call(JSONObject response) {

                        if (response != null) {
                            String status = response.getString("status");
                            if ("1".equals(status)) {
                                Logger.logSuccess("红包券来源 返回成功");
                                int redarch = response.getIntValue("redarch");
                                if (callback != null)
                                    callback.call(-1, -1, redarch);
                            } else {
                                Logger.log("红包券来源 返回失败");
                                if (callback != null) callback.call(-1, -1, -1);
                            }
                        } else {
                            Logger.log("红包券来源网络请求失败");
                            if (callback != null) callback.call(-1, -1, -2);
                        }
                    }
                });
        GameApi.executor.execute(updateTask);
    }

    /**
     * 保存当前可用的广告位id
     */
    public static void saveAdId(Context context, String adId) {
        // Written under the key ad_id; nothing in this class reads it back.
        ConfigPrefs.getInstance(context).putString("ad_id", adId);
    }

    /**
     * Shared result callback, where each caller fixes the meaning of the values. fetchUserData
     * always passes zeros. submitEcpm passes amounts, or redarch -1 on failure. fetchDayTaskRed
     * uses -1 and -2 as failure codes.
     */
    public interface RewardCallback {
        void call(float walletCount, float allWalletCount, int redarch);
    }
}
