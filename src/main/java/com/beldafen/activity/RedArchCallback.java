package com.beldafen.activity;

import app.promo.Logger;
import app.gameapi.GameApi;

public class RedArchCallback implements GameApi.RewardCallback{
    public final DepositClickListener listener;

    public RedArchCallback(DepositClickListener listener){
        this.listener = listener;
    }

    @Override
    public void call(float walletCount, float allWalletCount, int count) {
        Logger.log("redArch:"+count);
        // The reward count and amounts are carried into the next callback, because
        // UserDataCallback ignores its own arguments.
        GameApi.fetchUserData(listener.activity.activity, new UserDataCallback(this,count,walletCount,allWalletCount));
    }
}
