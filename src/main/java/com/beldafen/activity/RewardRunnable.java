/*
 * Applies a reward result on the UI thread from one of two sources, chosen by constructor: the ad
 * chain through RewardResultCallback, or a UserDataCallback whose listener activity owns the
 * deposit views. The field for the other source stays null, and run picks its branch by testing
 * it.
 */
package com.beldafen.activity;

import app.promo.HeadEffectManager;
import app.wallet.WalletData;

import android.view.View;

import com.beldafen.dialog.DialogManager;
import com.beldafen.util.TTToast;

/**
 * Runs on the UI thread. Types "7", "8" and "9" show the result dialog only when redArch is
 * above 0. Type "7" also refreshes the head counts. Built from a UserDataCallback, it ends the
 * piggy-bank claim instead.
 */
public class RewardRunnable implements Runnable {

    public final RewardResultCallback resultCallback;

    public final UserDataCallback rewardCallback;

    public RewardRunnable(RewardResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        this.rewardCallback = null;
    }

    public RewardRunnable(UserDataCallback rewardCallback){
        this.resultCallback = null;
        this.rewardCallback = rewardCallback;
    }

    @Override
    public void run() {
        // Checked first, since resultCallback is null on the deposit path.
        if (rewardCallback != null) {
            runDeposit();
            return;
        }
        if ("8".equals(
                resultCallback.rewardCallback.type) ||
                "7".equals(
                        resultCallback.rewardCallback.type) ||
                "9".equals(
                        resultCallback.rewardCallback.type)) {
            // The dialog shows the amounts saved from the ECPM submit, not the ones from the
            // user-data fetch.
            if (resultCallback.redArch > 0) {
                DialogManager.showDrawTheEndDialog(
                        resultCallback.rewardCallback.adEventCallback.activity.activity,
                        resultCallback.walletCount, resultCallback.allWalletCount, resultCallback.redArch);
            }
        }
        if ("7"
                .equals(resultCallback.rewardCallback.type)) {
            HeadEffectManager.getInstance().refreshCountsSafely();
        }
    }

    /**
     * The receive button is re-enabled and the pot amount refreshed from WalletData on every
     * outcome; a count above 0 also swaps the receive button for the tomorrow button, otherwise a
     * failure toast is shown.
     */
    public void runDeposit() {
        rewardCallback.redArchCallback.listener.activity.receiveButton.setEnabled(true);
        rewardCallback.redArchCallback.listener.activity.depositText.setText(""+WalletData.getInstance().userData.savingPot);
        if (rewardCallback.count > 0){
            DialogManager.showDrawTheEndDialog(rewardCallback.redArchCallback.listener.activity,rewardCallback.walletCount,rewardCallback.allWalletCount,rewardCallback.count);
            rewardCallback.redArchCallback.listener.activity.receiveButton.setVisibility(View.GONE);
            rewardCallback.redArchCallback.listener.activity.tomorrow_receive_button.setVisibility(View.VISIBLE);
        } else {
            TTToast.show(rewardCallback.redArchCallback.listener.activity.activity,"领取失败");
        }
        HeadEffectManager.getInstance().refreshCountsSafely();
    }
}
