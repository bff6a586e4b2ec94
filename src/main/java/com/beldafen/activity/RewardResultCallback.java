/*
 * Keeps the amounts and red-packet count from the ECPM submit and, once user data is fetched,
 * posts a RewardRunnable to the UI thread; the values passed to call itself are not used.
 */
package com.beldafen.activity;

import app.gameapi.GameApi;

public class RewardResultCallback implements GameApi.RewardCallback {
    public final EcpmSubmitCallback rewardCallback;

    public final int redArch;

    public final float walletCount;

    public final float allWalletCount;

    public RewardResultCallback(EcpmSubmitCallback rewardCallback, int redArch, float walletCount, float allWalletCount) {
        this.rewardCallback = rewardCallback;
        this.redArch = redArch;
        this.walletCount = walletCount;
        this.allWalletCount = allWalletCount;
    }

    @Override
    public void call(float walletCount, float allWalletCount, int redArch) {
        rewardCallback.adEventCallback.activity.activity.runOnUiThread(new RewardRunnable(this));
    }
}
