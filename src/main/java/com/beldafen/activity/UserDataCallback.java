/*
 * Final step of the deposit claim, run after fetchUserData answers. It ignores its own call
 * arguments and keeps the reward values passed in from RedArchCallback. If the deposit activity is
 * still valid, it posts RewardRunnable to the UI thread.
 */
package com.beldafen.activity;

import app.promo.AdBannerHelper;
import app.gameapi.GameApi;

public class UserDataCallback implements GameApi.RewardCallback{
    public final RedArchCallback redArchCallback;

    public final float walletCount;
    public final float allWalletCount;
    public final int count;

    public UserDataCallback(RedArchCallback redArchCallback, int count,float walletCount, float allWalletCount){
        this.redArchCallback = redArchCallback;
        this.count = count;
        this.walletCount = walletCount;
        this.allWalletCount = allWalletCount;
    }

    @Override
    public void call(float walletCount, float allWalletCount, int count) {
        if (!AdBannerHelper.isActivityValid(redArchCallback.listener.activity)) return;
        redArchCallback.listener.activity.runOnUiThread(new RewardRunnable(this));
    }
}
