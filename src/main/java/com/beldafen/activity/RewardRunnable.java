package com.beldafen.activity;

import app.promo.HeadEffectManager;
import app.wallet.WalletData;

import com.beldafen.dialog.DialogManager;

/**
 * Runs on the UI thread. Types "7", "8" and "9" show the result dialog only when confidence is
 * above 0. Type "7" also refreshes the head counts.
 */
public class RewardRunnable implements Runnable {

    public final RewardResultCallback resultCallback;

    public RewardRunnable(RewardResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void run() {
        if ("8".equals(
                resultCallback.rewardCallback.type) ||
                "7".equals(
                        resultCallback.rewardCallback.type) ||
                "9".equals(
                        resultCallback.rewardCallback.type)) {
            if (resultCallback.confidence > 0) {
                DialogManager.showDrawTheEndDialog(
                        resultCallback.rewardCallback.adEventCallback.activity.activity,
                        resultCallback.x, resultCallback.y, resultCallback.confidence);
            }
        }
        if ("7"
                .equals(resultCallback.rewardCallback.type)) {
            int redarch1 = WalletData.getInstance().userData.redArch;
            int confidence1 = WalletData.getInstance().drawRecords.get(0).amount;
            HeadEffectManager.getInstance().refreshCountsSafely();
        }
    }
}
