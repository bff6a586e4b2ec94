/*
 * Shows a full-screen splash ad before the login screen. onCreate sets a poster background, then
 * either loads the ad config at once or first asks for four permissions, whose grant leads back to
 * loadAdConfig. loadAdConfig reads the ad ids, opens LoginActivity directly when the app id is
 * empty, and otherwise initialises the SDK and queues loadSplashAd. Listener callbacks and the
 * lifecycle flags paused, stopped, adClicked and timeoutReached decide when goToLogin runs.
 * goToLogin saves the ad and its on-screen geometry in the SplashAdManager singleton, which
 * MinWindowListener later reads to shrink the ad into a floating window.
 */
package com.beldafen.activity;

import app.ad.login.MinWindowCallback;
import app.login.SplashLoadCallback;
import app.promo.AdBannerHelper;
import app.promo.ConfigPrefs;
import app.promo.Logger;
import app.ad.window.MinWindowAnimListener;
import app.ad.window.SplashAdManager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.bytedance.msdk.adapter.util.UIUtils;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashMinWindowListener;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.beldafen.R;

import java.lang.ref.SoftReference;

/**
 * 开屏广告页面
 */
public class OpenAdActivity extends Activity {
    /**
     * Set to the activity itself in the constructor, so it is usable for singleton lookups before
     * onCreate runs.
     */
    public Context context;
    public FrameLayout splashContainer;
    /**
     * Stays null until loadAdConfig reads it; while null, loadSplashAd returns without creating or
     * requesting an ad.
     */
    public String openAdId = null;
    /**
     * Written through setTimeoutReached; when it, paused and adClicked are all true, onAdDismiss
     * does not navigate and onResume does instead.
     */
    public boolean timeoutReached = false;
    public boolean adClicked = false;
    public boolean paused = false;
    /**
     * Set true in onStop; once true, the next onResume goes to login whatever the other flags
     * hold.
     */
    public boolean stopped = false;
    /**
     * Replaced with a new instance on every loadSplashAd call, including the reloads triggered by
     * onAdShowFail.
     */
    public GMSplashAd splashAd;
    public MinWindowListener minWindowListener;
    public static final int DEFAULT_VALUE = 0;

    // 开屏广告监听器
    public GMSplashAdListener splashAdListener = new GMSplashAdListener() {
        // If the ad was clicked, the timeout reached and the activity paused (for example, a
        // landing page opened), dismissal leaves this screen alone so onResume can navigate when
        // the user returns.
        @Override
        public void onAdDismiss() {
            Logger.log("onAdDismiss开屏广告倒计时结束关闭");
            if(!(timeoutReached && paused && adClicked)){
                goToLogin();
            }
        }

        @Override
        public void onAdSkip() {
            Logger.log("onAdSkip开屏广告点击跳过按钮");
            goToLogin();
        }

        @Override
        public void onAdShow() {
            Logger.log("onAdShow开屏广告展示");
        }

        @Override
        public void onAdClicked() {
            setAdClicked(OpenAdActivity.this,true);
            Logger.log("onAdClicked开屏广告被点击");
        }

        // Instead of leaving, a failed show requests a fresh ad with the same slot settings.
        @Override
        public void onAdShowFail(AdError adError) {
            Logger.log("onAdShowFail开屏广告展示失败");
            loadSplashAd(OpenAdActivity.this);
        }
    };

    /**
     * 跳转到登录界面
     */
    public final void goToLogin() {
        // The geometry is captured only when an ad exists and its view is the container's first
        // child, because that view's location and the decor size feed the floating window's size
        // calculation.
        if(splashAd != null && splashContainer != null && splashContainer.getChildCount() > 0){
            // 进入最小化浮窗：记录广告view的位置和窗口尺寸
            SplashAdManager splashAdManager = SplashAdManager.getInstance(context);
            View adView = splashContainer.getChildAt(0);
            View decorView = getWindow().getDecorView();
            // A SoftReference lets the manager hold the ad without keeping it reachable under
            // memory pressure.
            splashAdManager.splashAdRef = new SoftReference<>(splashAd);
            // getLocationOnScreen fills the manager's existing two-element array with the view's x
            // and y.
            adView.getLocationOnScreen(splashAdManager.splashLocation);
            splashAdManager.decorWidth = decorView.getWidth();
            splashAdManager.decorHeight = decorView.getHeight();
            splashAdManager.calculateMinWindowSize(splashAdManager.appContext);
        }
        Logger.log("mTTSplashAd：" + splashAd);
        Logger.log("mSplashContainer：" + splashContainer);
        Logger.log("mSplashContainer：" + splashContainer.getChildCount());
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        // 设置无动画
        overridePendingTransition(0, 0);
        // Runs after the geometry above has been read, so the ad view's location was taken while
        // it was still attached.
        splashContainer.removeAllViews();
        finish();

    }
    /**
     * Returns its flag argument unchanged; the activity parameter is not read.
     */
    public static boolean checkFlag(OpenAdActivity activity, boolean flag) {
        return flag;
    }


    /**
     * Both setters assign the flag on the given activity and return the value just stored.
     */
    public static boolean setTimeoutReached(OpenAdActivity activity, boolean b) {
        activity.timeoutReached = b;
        return activity.timeoutReached;
    }

    public static boolean setAdClicked(OpenAdActivity activity, boolean b) {
        activity.adClicked = b;
        return activity.adClicked;
    }

    public OpenAdActivity() {
        context = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_ad);
        Logger.log("进来了OpenAdActivity");
        splashContainer = findViewById(R.id.splash_container);

        // Loads the poster from assets; when it is null, no background is set. It is stretched to
        // the exact display size without keeping its aspect ratio, for example to 1080x2340 on
        // such a screen.
        Bitmap background = AdBannerHelper.loadBitmap("image/poster.png",this);
        // 设置全屏背景图片
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        if (background != null) {
            Bitmap newImage = Bitmap.createScaledBitmap(background, width, height, true);
            BitmapDrawable d = new BitmapDrawable(getResources(), newImage);
            splashContainer.setBackground(d);
        }
        Intent intent = getIntent();
        // With no intent, the activity only shows the poster and never loads config or ads.
        if (intent == null){
            return;
        }
        // Ads load immediately only if all four permissions are already granted; otherwise the
        // request below hands control to onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // 所有权限都已授予，可以执行操作
            loadAdConfig();
        } else {
            // 如果没有权限，请求用户授予权限
            Logger.log("requestPermissions");

            // The request code 123 must match the check in onRequestPermissionsResult, or the
            // result is ignored and nothing loads.
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE
                    },
                    123); // 自定义请求码
        }

    }
    /**
     * Reached either from onCreate or after permissions are granted.
     */
    public void loadAdConfig(){
        openAdId = ConfigPrefs.getInstance(this).getString("open_ad_id");
        String appId = ConfigPrefs.getInstance(context).getString("ad_appid");
        Logger.log("加载开屏广告appId："+appId);
        Logger.log("加载开屏广告openAdId："+openAdId);
        // 判断appId是否为空
        if (appId == null || "".equals(appId)){
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // The SDK is initialised before the load, which post queues on the container's message
        // queue so it runs after the current callback returns.
        AdBannerHelper.initAdSdk(context);
        // 加载开屏广告
        splashContainer.post(new Runnable() {
            @Override
            public void run() {
                loadSplashAd(OpenAdActivity.this);
            }
        });
    }


    /**
     * Static so the show-fail callback and other callers can restart loading for a given activity.
     * It first clears the singleton's minWindowActive so an earlier floating window state does not
     * carry over. It then builds a screen-sized slot with a 3000 ms timeout.
     */
    public static void loadSplashAd(OpenAdActivity activity) {
        // 重置浮动窗口状态
        SplashAdManager.getInstance(activity.context).minWindowActive = false;
        if(activity.openAdId == null){
            return;
        }

        // 创建开屏广告对象
        activity.splashAd = new GMSplashAd(activity, activity.openAdId);

        // 绑定广告对象和监听器
        activity.splashAd.setAdSplashListener(activity.splashAdListener);

        // 配置广告加载参数
        GMAdSlotSplash slotSplash = new GMAdSlotSplash.Builder()
                .setImageAdSize(UIUtils.getScreenWidth(activity), UIUtils.getScreenHeight(activity)) // 设置广告大小
                .setSplashPreLoad(true) // 开启预加载
                .setMuted(false) // 开启声音
                .setVolume(1f) // 设置音量
                .setTimeOut(3000) // 请求超时时间
                .setSplashButtonType(1) // 设置按钮类型
                .setDownloadType(1) // 设置下载类型
                .setSplashShakeButton(true) // 开屏广告支持摇一摇
                .build();

        // 发起广告请求
        activity.splashAd.loadAd(slotSplash, null, new SplashLoadCallback(activity));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        splashContainer.removeAllViews();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Read together with timeoutReached and adClicked in onResume and onAdDismiss.
        paused = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant check looks only at indexes 0 and 1, write storage and coarse location, so
        // those two decide loading. Any other outcome finishes the activity without opening login.
        if (requestCode == 123) { // 检查你的请求码
            if (grantResults.length > 1 &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED&&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户同意了权限请求，可以执行操作
                Logger.log("onRequestPermissionsResult granted");
                loadAdConfig();
            } else {
                // 用户拒绝了权限请求
                Logger.log("onRequestPermissionsResult denied");

                // 关闭当前界面
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        // The flags are checked before super.onResume. Example: the user leaves during the ad,
        // onStop sets stopped, and on return the user goes straight to login.
        if (stopped){
            goToLogin();
        } else if(timeoutReached && paused && adClicked){
            goToLogin();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Inner class, so it reaches the outer context field. It holds the target activity through a
     * SoftReference.
     */
    public class MinWindowListener implements GMSplashMinWindowListener{
        public SoftReference<Activity> activityRef;
        public GMSplashAd splashAd;

        public View splashView;

        /**
         * When true, the ad view is animated into a floating window inside the target activity's
         * content view. When false, onMinWindowStart just calls goToLogin.
         */
        public boolean showInCurrent = false;

        public MinWindowListener(Activity activity, GMSplashAd splashAd, View view, boolean showInCurrent){
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.splashView = view;
            this.showInCurrent = showInCurrent;
        }

        @Override
        public void onMinWindowStart() {
            Logger.log("onMinWindowStart");
            // Marks the floating window as active in the singleton; loadSplashAd resets this to
            // false.
            SplashAdManager.getInstance(context).minWindowActive = true;
            if(showInCurrent){
                Logger.log("onMinWindowStart mShowInCurrent true");
                if(activityRef.get() != null && splashAd != null && splashView != null){
                    SplashAdManager splashAdManager = SplashAdManager.getInstance(context);
                    ViewGroup targetContainer = activityRef.get().findViewById(android.R.id.content);
                    GMSplashAd ad = this.splashAd;
                    View view = this.splashView;
                    MinWindowCallback callback = new MinWindowCallback(this);
                    // 执行最小化浮窗逻辑
                    if (ad != null && view != null && targetContainer != null
                            && !ad.showWindowDirect(splashAdManager.windowRect, splashAdManager.windowDirectListener)) {
                        int[] minWindowSize = ad.getMinWindowSize();
                        // The SDK gives the size in dp, converted here to px. Without a valid
                        // pair, the sizes already stored in the manager are used.
                        if (minWindowSize != null && minWindowSize.length >= 2) {
                            splashAdManager.minWindowWidth = AdBannerHelper.dp2px(splashAdManager.appContext, minWindowSize[0]);
                            splashAdManager.minWindowHeight = AdBannerHelper.dp2px(splashAdManager.appContext, minWindowSize[1]);
                        }
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        Context viewContext = targetContainer.getContext();
                        int width = view.getWidth();
                        int height = view.getHeight();
                        int containerWidth = targetContainer.getWidth();
                        int containerHeight = targetContainer.getHeight();
                        // A container that is not laid out yet reports 0, so the decor size
                        // recorded in goToLogin is used instead.
                        int targetWidth = containerWidth == 0 ? splashAdManager.decorWidth : containerWidth;
                        int targetHeight = containerHeight == 0 ? splashAdManager.decorHeight : containerHeight;
                        int minWidth = splashAdManager.minWindowWidth;
                        // Example: a minWidth of 300 px and a view width of 1080 px give scaleX of
                        // about 0.278.
                        float scaleX = (float) minWidth / width;
                        int minHeight = splashAdManager.minWindowHeight;
                        float scaleY = (float) minHeight / height;
                        // 浮窗靠左或靠右放置在底部
                        float targetX = splashAdManager.minWindowSide == 0
                                ? splashAdManager.horizontalMargin
                                : targetWidth - splashAdManager.horizontalMargin - minWidth;
                        // Example: a targetHeight of 2340, a bottomMargin of 100 and a minHeight
                        // of 500 place the top edge at y = 1740. On the right side, a targetWidth
                        // of 1080, a margin of 30 and a minWidth of 300 give x = 750.
                        float targetY = targetHeight - splashAdManager.bottomMargin - minHeight;
                        // The view must leave its old parent first, because ViewGroup.addView
                        // throws if the child already has one.
                        ViewParent parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(view);
                        }
                        // The view is added at full size and then scaled. The pivot at (0,0)
                        // shrinks it toward its top-left corner, so x and y place that corner at
                        // the target point.
                        targetContainer.addView(view, new FrameLayout.LayoutParams(width, height));
                        FrameLayout animationLayout = new FrameLayout(viewContext);
                        view.setPivotX(0f);
                        view.setPivotY(0f);
                        // 将广告view缩放平移到浮窗位置
                        view.animate().scaleX(scaleX).scaleY(scaleY).x(targetX).y(targetY).setInterpolator(new OvershootInterpolator(0f))
                                .setDuration(splashAdManager.animationDuration)
                                .setListener(new MinWindowAnimListener(splashAdManager, callback, view, targetContainer, targetX, location, targetY, animationLayout));
                    }
                }
            } else {
                Logger.log("onMinWindowStart mShowInCurrent false");
                goToLogin();
            }
        }

        @Override
        public void onMinWindowPlayFinish() {
            Logger.log("onMinWindowPlayFinish");
            // Clears the singleton's ad reference, then opens login from the referenced activity
            // if it has not been collected.
            if(showInCurrent){
                SplashAdManager splashAdManager = SplashAdManager.getInstance(context);
                splashAdManager.splashAdRef = null;
                if(activityRef.get() != null){
                    Intent intent = new Intent(activityRef.get().getApplicationContext(), LoginActivity.class);
                    activityRef.get().startActivity(intent);
                    activityRef.get().finish();
                }
            }
        }
    }
}
