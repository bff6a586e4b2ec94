package com.beldafen.activity;

import app.gameapi.GameApi;

/**
 * After the ECPM submit returns, fetches user data and passes this call's amounts and red-packet
 * count forward along with the ad type.
 */
public class EcpmSubmitCallback implements GameApi.RewardCallback {

    public final AdEventCallback adEventCallback;

    public final String type;

    public EcpmSubmitCallback(AdEventCallback adEventCallback, String type) {
        this.adEventCallback = adEventCallback;
        this.type = type;
    }

    @Override
    public void call(float walletCount, float allWalletCount, int redArch) {
        GameApi.fetchUserData(adEventCallback.activity.activity,
                new RewardResultCallback(this, redArch, walletCount, allWalletCount));
    }
}
