/*
 * Runs the SDK's reward-video flow and the dialogs around it. createCashVideoDialog looks up an ad
 * slot id in ConfigPrefs, registers a callback under type "8" on the RewardVideoManager and shows
 * the ad. The callback reports an ECPM through GameApi.submitEcpm, and the ECPM is non-zero only
 * when the reward was verified. On a verified reward with a positive redArch, it posts
 * showDrawTheEndDialog to the UI thread. The two close buttons of that dialog go through the two
 * dismiss helpers, which reset the banner and interstitial flags on BeldaFenSDK before closing.
 */
package com.beldafen.dialog;

import app.ads.AdManager;
import app.ads.BannerAdManager;
import app.ads.InterstitialFullManager;
import app.ads.JsonCallback;
import app.ads.RewardVideoManager;
import app.gameapi.GameApi;
import app.listener.DialogDismissListener;
import app.listener.WeChatBindListener;
import app.promo.AdBannerHelper;
import app.promo.HeadEffectManager;
import app.promo.Logger;
import app.promo.ConfigPrefs;
import app.wallet.WalletData;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldafen.R;
import com.beldafen.sdk.BeldaFenSDK;

public class DialogManager {
    /**
     * Static, so it is shared across calls. createCashVideoDialog stores an activity only while
     * this is still null, and showBindWxDialog replaces it whenever a different activity is
     * passed.
     */
    public static Activity currentActivity;

    /**
     * Clears the banner's shown flag and reloads the banner, and clears the interstitial's
     * pendingShow, all before dismissing. The steps after dismissal depend on which activity hosts
     * the dialog.
     */
    public static void dismissDialogFromBanner(Dialog dialog,Activity activity,View view){
        BannerAdManager bannerAdManager = BeldaFenSDK.bannerAdManager;
        if(bannerAdManager!=null){
            bannerAdManager.shown = false;
            bannerAdManager.loadAd();
        }
        InterstitialFullManager interstitialIdAdManager = BeldaFenSDK.interstitialIdAdManager;
        if(interstitialIdAdManager!=null){
            interstitialIdAdManager.pendingShow = false;
        }
        dialog.dismiss();
        // Matching uses the exact fully qualified class name, so a subclass of a listed activity
        // does not match and still gets the reset.
        String text = activity.getClass().getName();
        if(!text.equals("com.beldafen.activity.WithdrawRedPacketActivity")
                && !text.equals("com.beldafen.activity.RedPacketDepositActivity")
                && !text.equals("com.beldafen.activity.EveryDayLotteryActivity")
                && !text.equals("com.beldafen.activity.EveryDayTaskActivity")
                && !text.equals("com.beldafen.activity.LuckyRedPacketActivity")){
            // The SDK is reset for every host except the five listed. LuckyRedPacketActivity skips
            // the reset and is finished instead.
            BeldaFenSDK.reset();
        }
        if(text.equals("com.beldafen.activity.LuckyRedPacketActivity")){
            activity.finish();
        }
    }

    /**
     * Same steps as dismissDialogFromBanner. showDrawTheEndDialog wires this one to lotteryClose
     * and the banner variant to getMoneyClose.
     */
    public static void dismissDialogFromInterstitial(Dialog dialog,Activity activity,View view){
        BannerAdManager bannerAdManager = BeldaFenSDK.bannerAdManager;
        if(bannerAdManager!=null){
            bannerAdManager.shown = false;
            bannerAdManager.loadAd();
        }
        InterstitialFullManager interstitialIdAdManager = BeldaFenSDK.interstitialIdAdManager;
        if(interstitialIdAdManager!=null){
            interstitialIdAdManager.pendingShow = false;
        }
        dialog.dismiss();
        String text = activity.getClass().getName();
        if(!text.equals("com.beldafen.activity.WithdrawRedPacketActivity")
                && !text.equals("com.beldafen.activity.RedPacketDepositActivity")
                && !text.equals("com.beldafen.activity.EveryDayLotteryActivity")
                && !text.equals("com.beldafen.activity.EveryDayTaskActivity")
                && !text.equals("com.beldafen.activity.LuckyRedPacketActivity")){
            BeldaFenSDK.reset();
        }
        if(text.equals("com.beldafen.activity.LuckyRedPacketActivity")){
            activity.finish();
        }
    }



    //开启广告
    public static void createCashVideoDialog(Activity activity){
        // Only the first activity is stored. Later calls leave currentActivity unchanged even when
        // a different activity is passed.
        if(currentActivity == null){
            currentActivity = activity;
        }
        ConfigPrefs configPrefs = ConfigPrefs.getInstance(activity);
        String adid =  configPrefs.getString("daily_draw_ad_id");
        Logger.log("adid:"+adid);
        // A null manager means no ad slot has an ad. In that case the else branch only logs and
        // resets the SDK, and no dialog or ECPM report follows.
        AdManager adManager = BeldaFenSDK.getAdManager(activity,adid);
        if(adManager != null){
            BeldaFenSDK.isShow = true;
            //设置广告回调处理监听器
            JsonCallback callback = new JsonCallback() {

                @Override
                public void call(final JSONObject jsonObject) {
                    Logger.log(jsonObject.toJSONString());
                    boolean isPlay = false;
                    // isPlay stays false unless the event carries the onRewardVerify key. Any
                    // other event, such as a close or a show failure, therefore takes the
                    // unrewarded branch.
                    if(jsonObject.containsKey("onRewardVerify")){
                        isPlay = jsonObject.getBooleanValue("rewardVerify");//是否观看完整个激励视频
                    }
                    String type = jsonObject.getString("type");
                    // The report starts from AdBannerHelper's base fields, then adds type, adid
                    // and dindan copied from the event, plus preEcpm under the key ECPM.
                    JSONObject params =  AdBannerHelper.buildBaseParams(activity);
                    params.put("type", type);
                    params.put("ECPM", jsonObject.getString("preEcpm"));
                    params.put("adid", jsonObject.getString("adid"));
                    params.put("dindan", jsonObject.getString("dindan"));
                    if (isPlay){
                        Logger.log("观看完激励视频 得奖励");
                        // Only this path passes a callback to submitEcpm, so only a verified
                        // reward can lead to the end dialog.
                        GameApi.submitEcpm(activity,new GameApi.RewardCallback(){
                            @Override
                            public void call(float walletCount, float allWalletCount, int redArch) {
                                // The end dialog appears only when redArch is above zero. It
                                // is posted to the UI thread because it creates views.
                                if (redArch > 0){
                                    activity.runOnUiThread(()->{
                                        showDrawTheEndDialog(activity, walletCount, allWalletCount, redArch);
                                    });
                                }

                                // Runs for every rewarded response, including when redArch is zero
                                // or negative and no dialog is shown.
                                HeadEffectManager.getInstance().refreshCountsSafely();
                            }
                        },params);
                    }else{
                        // Unrewarded plays are still reported, but with ECPM set to the string "0"
                        // and no callback, so they never open the end dialog.
                        params.remove("ECPM");
                        // 如果还是没有看完提前关闭了 那就是不给奖励
                        params.put("ECPM", "0");
                        GameApi.submitEcpm(activity,null,params);

                        String callMethod = jsonObject.getString("callMethod");
                        if ("onRewardedAdClosed".equals(callMethod)){
                            Logger.log("提前关闭广告 不得奖励");
                        }
                        if ("onRewardedAdShowFail".equals(callMethod)){
                            Logger.log("广告未展示 不得奖励");
                        }
                    }
                }
            };
            //设置广告回调监听器
            RewardVideoManager cashRVADManager = (RewardVideoManager) adManager;
            // The callback key and adType are both set to "8" before showAd is called.
            cashRVADManager.callbacks.put("8",callback);//观看激励视频的type需要传递8
            cashRVADManager.adType = "8";
            cashRVADManager.showAd();
        }else{
            Logger.log("DialogManager 所有广告位都没有加载到广告");
            BeldaFenSDK.reset();
        }
    }

    //绑定微信弹窗
    public static void showBindWxDialog(Activity activity){
        if(currentActivity != activity){
            currentActivity = activity;
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.activity_binding_wxactivity,null);
        dialog.setContentView(view);
        dialog.show();
        ImageButton imageButton = view.findViewById(R.id.bindingWXClose);//关闭按钮
        ImageButton wxButton = view.findViewById(R.id.bindingWXButton);//绑定微信按钮
        imageButton.setOnClickListener(new DialogDismissListener(dialog));

        wxButton.setOnClickListener(new WeChatBindListener(activity));
    }

    //拉取结束的界面
    public static void showDrawTheEndDialog( Activity activity, float amount, float balance, int drawNum) {
        // Any failure while building the dialog is caught and printed, so the caller sees no
        // exception and may see no dialog. This includes a missing view id or a null WalletData
        // user.
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // MATCH_PARENT in both directions makes the dialog window full-screen. The transparent
            // background from the step above leaves the layout to draw its own frame.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view = inflater.inflate(R.layout.activity_draw_the_end,null);
            dialog.setContentView(view);
            dialog.show();
            // The attributes are read again after show() and applied once more, with the window
            // centred.
            layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(layoutParams);
            TextView textView = view.findViewById(R.id.getCashText);//抽中金额
            LinearLayout bgLayout = view.findViewById(R.id.return_award_bg);//背景
            LinearLayout redPackLayout = view.findViewById(R.id.redPacketLl);//红包流程布局
            LinearLayout moneyLayout = view.findViewById(R.id.remainingBalanceLl);//余额布局
            TextView balanceText = view.findViewById(R.id.remainingBalanceText);//余额
            TextView rpNum = view.findViewById(R.id.redPacketNum);//红包券数
            TextView rollMoney = view.findViewById(R.id.getMoneyText);//获得红包券
            TextView money = view.findViewById(R.id.red_packet_remaining_text);//进度余额
            ImageView imageView = view.findViewById(R.id.getMoneyClose);//抽奖金额关闭按钮
            ImageView lotteryClose = view.findViewById(R.id.lotteryClose);//抽奖结束关闭按钮
            // An amount of zero or below selects the red-packet-only view. For example, amount 0
            // with drawNum 3 hides the balance row, shows "3" in rpNum and swaps the background.
            // Amount 0.5 instead fills the cash text with "+0.5元" and the balance line from the
            // balance argument.
            if(amount <=0){
                moneyLayout.setVisibility(View.GONE);
                redPackLayout.setVisibility(View.VISIBLE);
                rpNum.setText(""+drawNum);
                bgLayout.setBackgroundResource(R.drawable.get_red_package_bg2);
            }else{
                textView.setText("+"+amount+"元");
                balanceText.setText("余额:"+balance+"，满88元可以提现");
                rollMoney.setText("+"+drawNum+"红包券");
            }
            // This balance always comes from WalletData, not from the balance argument.
            money.setText("余额:"+WalletData.getInstance().userData.walletCount+"，满0.3元即可提现");
            // Both buttons dismiss the dialog and may reset the SDK or finish the activity,
            // depending on the host class.
            imageView.setOnClickListener((v)->{
                dismissDialogFromBanner(dialog,activity,v);
            });
            lotteryClose.setOnClickListener((v)->{
                dismissDialogFromInterstitial(dialog,activity,v);
            });
            FrameLayout lBannerLayout = view.findViewById(R.id.awardBannerContainer);//金额横幅广告
            FrameLayout lFeedLayout = view.findViewById(R.id.awardFeedContainer);//金额信息流广告
            // The ad containers are filled only after the dialog is already showing.
            AdBannerHelper.showBannerAndFeed(lBannerLayout,lFeedLayout,activity,true,true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
