/*
 * Runs the startup screen. Below Android 10 it first obtains READ_PHONE_STATE; then initViews
 * binds the views, wires the login button and starts SDK init behind a progress dialog. The init
 * result comes back through the main-thread handler, which either shows the real-name form or
 * moves on to checkLoginAndEnter. A logged-in user with a stored red-packet count sees a reward
 * dialog first, and each path into the game shown here goes through startMainActivity, which
 * closes this screen. Wx login leaves for authorization, and the resumeLogin flag makes onResume
 * re-check the login on return.
 */
package com.beldafen.activity;

import app.callback.CodeCallback;
import app.callback.LoginListener;
import app.gameapi.GameApi;
import app.login.PermissionCancelListener;
import app.login.PermissionSettingsListener;
import app.login.RealNameClickListener;
import app.promo.AdBannerHelper;
import app.promo.ConfigPrefs;
import app.promo.Logger;
import app.promo.WxLoginHelper;
import app.user.UserSession;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldafen.R;
import com.beldafen.sdk.BeldaFenSDK;
import com.beldafen.util.TTToast;

public class LoginActivity extends Activity {

    public Button loginButton;

    public FrameLayout loginImageLayout; // 开始场景背景图片

    public EditText certificationNameInput;

    public EditText idNumberInput;

    public Button certificationConfirmButton;

    public LinearLayout certificationLayout; // 实名认证LinearLayout

    public ImageView remindImage;

    /**
     * Stored config value: "0" hides the real-name views in initViews, and "1" makes the init
     * handler check whether certification is already recorded.
     */
    public String certificationType = "";

    public TextView healthGameText;

    public LinearLayout healthyGameCounselLayout;

    public Context context = this;

    public ProgressDialog progressDialog;

    /**
     * BeldaFenSDK.init reports its result here: what 1 means init succeeded and 2 means it failed.
     * The handler runs on the main looper so views can be touched. progressDialog is set in
     * initViews, which always runs before init is called.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Read again after init rather than reusing the value loaded in initViews.
                    // With "1" and no true whetherCertification stored (the default is false), the
                    // real-name form is shown and the method returns without calling
                    // checkLoginAndEnter.
                    certificationType = ConfigPrefs.getInstance(LoginActivity.this).getString("certificationType");
                    String text;
                    if ("1".equals(certificationType)) {
                        // 先获取实例，再读取静态配置
                        ConfigPrefs.getInstance(context);
                        if (!ConfigPrefs.prefs.getBoolean("whetherCertification", false)) {
                            Logger.log("需要实名认证");
                            certificationLayout.setVisibility(View.VISIBLE);
                            remindImage.setVisibility(View.VISIBLE);
                            certificationConfirmButton.setOnClickListener(new RealNameClickListener(LoginActivity.this, LoginActivity.this));
                            return;
                        }
                        text = "客户端告诉我不需要实名认证";
                    } else {
                        text = "服务器告诉我不需要实名认证";
                    }
                    Logger.log(text);
                    // Any type other than "1", or "1" with certification already recorded,
                    // continues to the login check.
                    checkLoginAndEnter();
                    break;
                // Retry runs initViews again, which builds a new progress dialog, rebinds the
                // views and calls init again; cancel closes this activity.
                case 2:
                    progressDialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("初始化失败，请重试");
                    builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            initViews();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    builder.show();
            }
        }

    };

    /**
     * Set when a Wx authorization request is sent; onResume clears it and re-checks login once,
     * after the user comes back from authorization.
     */
    public boolean resumeLogin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("LoginActivity onCreate");
        setContentView(R.layout.activity_login);
        // Below Android 10, READ_PHONE_STATE must be granted before initViews runs; both rationale
        // cases request it with code 123, the code onRequestPermissionsResult matches. From
        // Android 10 on the views start at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Logger.log("requestPermission");
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                Logger.log("checkSelfPermission");
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    Logger.log("shouldShowRequestPermissionRationale");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 123);
                } else {
                    Logger.log("requestPermissions");
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 123);
                }
            } else {
                // 展示控件
                initViews();
            }
        } else {
            // 展示控件
            initViews();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            // An empty result array, as on a cancelled request, counts as denied; denial shows a
            // non-cancelable dialog whose buttons go to the settings and cancel listeners, and
            // initViews does not run.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Logger.log("onRequestPermissionsResult granted");
                // 展示控件
                initViews();
            } else {
                Logger.log("onRequestPermissionsResult denied");
                new AlertDialog.Builder(this).setCancelable(false).setTitle("警告！")
                        .setMessage("请前往设置权限中打开相关权限，否则功能无法正常运行！")
                        .setPositiveButton("确定", new PermissionSettingsListener(this))
                        .setNeutralButton("取消", new PermissionCancelListener(this))
                        .show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Tapping the underlined health-game text hides it with INVISIBLE, which keeps its space, and
     * shows the counsel layout.
     */
    private void onHealthGameClick(View view) {
        healthGameText.setVisibility(View.INVISIBLE);
        healthyGameCounselLayout.setVisibility(View.VISIBLE);
    }

    /**
     * When not logged in, this only reveals the login button, so the user must tap it. When logged
     * in with a stored redarch count above 0, e.g. 5, the dialog reads "+5红包券" and its close
     * buttons enter the game; 0 or no stored value enters at once.
     */
    public void checkLoginAndEnter() {
        if (AdBannerHelper.isLoggedIn()) {
            Logger.log("登录成功，打开游戏主Activity");
            // 先获取实例，再读取静态配置
            ConfigPrefs.getInstance(LoginActivity.this);
            int redarchCount = ConfigPrefs.prefs.getInt("redarch", 0);
            if (redarchCount > 0) {
                showRedPacketDialog(redarchCount);
            } else {
                startMainActivity();
            }
        } else {
            loginButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The target class comes from WxLoginHelper; finish removes the login screen so Back from the
     * game does not return here, and the SDK timer starts only once the game is launched.
     */
    public final void startMainActivity() {
        Intent intent = new Intent(this, WxLoginHelper.getInstance(LoginActivity.this).targetClass);
        startActivity(intent);
        finish();
        BeldaFenSDK.startTimer();
    }


    /**
     * Can run more than once: from onCreate, after permission is granted, or from the init-failure
     * retry. Each run replaces the progress dialog and the click listeners.
     */
    public final void initViews() {

        // 弹出转圈进度框
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在初始化...");
        progressDialog.show();

        // 初始化控件
        loginButton = findViewById(R.id.login);
        loginImageLayout = findViewById(R.id.loginImage);
        certificationNameInput = findViewById(R.id.certificationName);
        idNumberInput = findViewById(R.id.idNumber);
        certificationConfirmButton = findViewById(R.id.certificationConfirm);
        certificationLayout = findViewById(R.id.certificationLin);
        remindImage = findViewById(R.id.remindImg);
        // 先获取实例，再读取静态配置
        ConfigPrefs.getInstance(LoginActivity.this);
        // With nothing stored the type defaults to "0", which hides the real-name views below.
        certificationType = ConfigPrefs.prefs.getString("certificationType", "0");
        healthGameText = findViewById(R.id.health_game);
        healthyGameCounselLayout = findViewById(R.id.healthy_game_counsel);
        healthGameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        healthGameText.setOnClickListener(view -> onHealthGameClick(view));

        if ("0".equals(certificationType)) { // 服务器告诉我不需要实名认证
            certificationLayout.setVisibility(View.GONE);
            remindImage.setVisibility(View.GONE);
        }
        // 设置背景图片
        Bitmap bitmap = AdBannerHelper.loadBitmap("image/poster.png", LoginActivity.this);
        int windowWidth = getResources().getDisplayMetrics().widthPixels;
        int windowHeight = getResources().getDisplayMetrics().heightPixels;
        if (bitmap != null) {
            // 将背景图片缩放到屏幕大小
            bitmap = Bitmap.createScaledBitmap(bitmap, windowWidth, windowHeight, true);
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            // 显示背景图片
            loginImageLayout.setBackground(drawable);
        }

        // 登录按钮点击事件
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Activation is checked before any login; if it failed, the tap only shows a toast
                // asking the user to reopen the app.
                if (!AdBannerHelper.isActivated()) {
                    Logger.log("激活失败");
                    TTToast.show(LoginActivity.this, "激活没有成功，请重新打开应用");
                    return;
                }
                String loginType = UserSession.getInstance().loginType;
                // An empty or null loginType makes the tap do nothing. "0" logs in through GameApi
                // and re-checks on success; "1" enters directly when Wx is already bound,
                // otherwise starts Wx authorization and leaves the check to onResume.
                if (!TextUtils.isEmpty(loginType)) {
                    switch (loginType) {
                        case "0":
                            GameApi.login(LoginActivity.this, new LoginListener() {
                                @Override
                                public void onFailed(int errCode) {
                                    TTToast.show(LoginActivity.this, "登录失败：" + errCode);
                                }

                                @Override
                                public void onSuccess() {
                                    Logger.log("登录成功");
                                    checkLoginAndEnter();
                                }
                            });
                            break;
                        case "1":
                            if (AdBannerHelper.isWxBound()) {
                                checkLoginAndEnter();
                            } else {
                                WxLoginHelper.getInstance(LoginActivity.this).sendAuthRequest();
                                resumeLogin = true;
                            }
                            break;
                        default:
                            TTToast.show(LoginActivity.this, "未知登录方式");
                            break;
                    }
                }
            }
        });

        // 激活
        BeldaFenSDK.init(getApplication(), new CodeCallback() {
            // Success and failure only post messages 1 and 2 to the main-thread handler; init is
            // started after every view and listener above is bound, since the handler uses them.
            @Override
            public void onInitSuccess() {
                Logger.log("初始化成功");
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onInitFailed(int errCode) {
                handler.sendEmptyMessage(2);
                Logger.log("初始化失败errCode = " + errCode);
            }
        });
    }

    /**
     * Guards showRedPacketDialog against opening a second dialog on top of an open one.
     */
    public boolean dialogShowing = false;

    /**
     * dialogShowing blocks a second dialog while one is open; the close buttons and Back reset it.
     * If building the dialog throws, the user goes straight to the main activity.
     */
    public final void showRedPacketDialog(int redPacketCount) {
        try {
            if (dialogShowing) {
                return;
            }
            dialogShowing = true;
            Dialog dialog = new Dialog(this);
            // Back cancels the dialog; resetting the flag here lets it show again, and the user
            // stays on the login screen.
            dialog.setOnCancelListener(d -> dialogShowing = false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // FILL_PARENT in both directions with a transparent background makes the dialog cover
            // the screen with only the inflated layout visible.
            params.width = WindowManager.LayoutParams.FILL_PARENT;
            params.height = WindowManager.LayoutParams.FILL_PARENT;
            window.setAttributes(params);

            View view = LayoutInflater.from(this).inflate(R.layout.activity_draw_the_end, null);
            dialog.setContentView(view);
            dialog.show();

            // Gravity is applied after show by writing the window attributes back again.
            params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(params);

            ImageView getMoneyClose = view.findViewById(R.id.getMoneyClose);
            ImageView lotteryClose = view.findViewById(R.id.lotteryClose);
            getMoneyClose.setOnClickListener(v -> onGetMoneyCloseClick(dialog, v));
            lotteryClose.setOnClickListener(v -> onLotteryCloseClick(dialog, v));
            ((TextView) view.findViewById(R.id.getMoneyText)).setText("+" + redPacketCount + "红包券");
        } catch (Throwable t) {
            // Any failure while building or showing the dialog, including an Error, skips the
            // reward dialog and enters the game so the user is not left on this screen.
            t.printStackTrace();
            startMainActivity();
        }
    }

    /**
     * Both close buttons act the same: dismiss, clear the guard and enter the game.
     */
    private void onGetMoneyCloseClick(Dialog dialog, View view) {
        dialog.dismiss();
        dialogShowing = false;
        startMainActivity();
    }

    private void onLotteryCloseClick(Dialog dialog, View view) {
        dialog.dismiss();
        dialogShowing = false;
        startMainActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so only the first resume after an authorization request re-checks login.
        if (resumeLogin) {
            resumeLogin = false;
            checkLoginAndEnter();
        }
    }

}
