/*
 * Shows the wallet balance and handles withdrawal requests. onCreate reads the cached user data
 * from WalletData and, once the balance reaches 88, enlarges the panel and reveals the sign-in and
 * invite requirements step by step. A withdraw tap checks the entered amount, balance, sign-in
 * days and invitee count in that order and toasts the first unmet rule. Only when all pass does it
 * call GameApi.withdraw with the button disabled; the handler re-enables it and refreshes the
 * balance when the call reports back.
 */
package com.beldafen.activity;

import app.gameapi.GameApi;
import app.promo.AdBannerHelper;
import app.promo.HeadEffectManager;
import app.promo.Logger;
import app.wallet.WalletData;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldafen.R;
import com.beldafen.util.TTToast;

public class MyWalletActivity extends BaseActivity {

    public float withdrawAmount;

    public TextView balanceText;

    public LinearLayout walletSizeLayout;

    public LinearLayout withdrawRequireLayout;

    public TextView withdrawDayText;

    public TextView withdrawPersonText;

    public ImageButton closeButton;

    public ImageButton withdrawButton;

    public EditText withdrawMoneyInput;

    public WalletData.UserData userData;

    /**
     * Message 1 comes from the withdraw callback; it rereads userData from WalletData rather than
     * trusting the copy held here, then refreshes HeadEffectManager's counts.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                withdrawButton.setEnabled(true);
                userData = WalletData.getInstance().userData;
                balanceText.setText("余额:￥" + userData.walletCount + "元");
                HeadEffectManager.getInstance().refreshCountsSafely();
            }
        }
    };

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * Example: input "100" with a balance of 90 and 5 sign-ins passes the amount and balance
     * checks and toasts the 7-day sign-in rule; with 7 sign-ins and 12 invitees it toasts the
     * 30-friend rule instead.
     */
    private void onWithdrawClick(View v) {
        String text = "";
        if (!TextUtils.isEmpty(withdrawMoneyInput.getText().toString())) {
            // Text that is not a number counts as 0, below the minimum.
            try {
                withdrawAmount = Float.parseFloat(withdrawMoneyInput.getText().toString());
            } catch (NumberFormatException e) {
                withdrawAmount = 0;
            }
            if (withdrawAmount >= 88) {
                if (userData.walletCount
                        >= 88f) {
                    if (userData.signIn >= 7) {
                        if (userData.inviterChildren.size() >= 30) {
                            // Disabled so repeated taps cannot send a second request; only the
                            // handler's message 1 turns it back on.
                            withdrawButton.setEnabled(false);
                            GameApi.withdraw(this,
                                    "5", "", (walletCount, allWalletCount, redArch) -> {
                                        handler.sendEmptyMessage(1);
                                    });
                            return;
                        } else {
                            text = "邀请30个好友即可提现";
                        }
                    } else {
                        text = "连续签到7天即可提现";
                    }
                } else {
                    text = "满88元即可提现";
                }
            } else {
                text = "最低提现88元";
            }
        } else {
            text = "请输入提现金额";
        }
        TTToast.show(this, text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_my_wallet);

        balanceText = findViewById(R.id.myWalletBalance);
        walletSizeLayout = findViewById(R.id.myWalletSize);
        closeButton = findViewById(R.id.myWalletClose);
        withdrawRequireLayout = findViewById(R.id.withdrawRequire);
        withdrawDayText = findViewById(R.id.withdrawDayText);
        withdrawPersonText = findViewById(R.id.withdrawPersonText);
        withdrawButton = findViewById(R.id.myWalletWithdraw);
        withdrawMoneyInput = findViewById(R.id.edit_withdraw_money);

        // The same layout params object is edited and set back; both size branches use 300 by 380
        // dp, so the sign-in branch changes only which texts are visible.
        ViewGroup.LayoutParams layoutParams = walletSizeLayout.getLayoutParams();
        userData = WalletData.getInstance().userData;
        Logger.log("userData：" + userData);
        balanceText.setText("余额:￥" + userData.walletCount + "元");
        // Below 88 the panel keeps its layout size and the requirement texts keep their layout
        // visibility.
        if (userData.walletCount >= 88) {
            layoutParams.width = AdBannerHelper.dp2px(this, 300);
            layoutParams.height = AdBannerHelper.dp2px(this, 380);
            walletSizeLayout.setLayoutParams(layoutParams);
            withdrawRequireLayout.setVisibility(View.VISIBLE);
            withdrawDayText.setText("连续签到7天即可提现，已经打卡" + userData.signIn + "/7次");
            if (userData.signIn >= 7) {
                layoutParams.width = AdBannerHelper.dp2px(this, 300);
                layoutParams.height = AdBannerHelper.dp2px(this, 380);
                walletSizeLayout.setLayoutParams(layoutParams);
                withdrawPersonText.setVisibility(View.VISIBLE);
                // The invitee count is the size of the inviterChildren list, shown against the
                // target of 30.
                withdrawPersonText.setText("邀请30个好友即可提现，已经邀请" + userData.inviterChildren.size() + "/30人");
            }
        }
        closeButton.setOnClickListener(this::onCloseClick);
        withdrawButton.setOnClickListener(this::onWithdrawClick);
        AdBannerHelper.showBannerAndFeed(findViewById(R.id.myWalletBannerContainer),
                findViewById(R.id.myWalletFeedContainer), this, true, true);
    }
}
