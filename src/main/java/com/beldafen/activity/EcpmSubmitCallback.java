package com.beldafen.activity;

import app.gameapi.GameApi;

/**
 * After the ECPM submit returns, fetches user data and passes this call's x, y and confidence
 * forward along with the ad type.
 */
public class EcpmSubmitCallback implements GameApi.RewardCallback {

    public final AdEventCallback adEventCallback;

    public final String type;

    public EcpmSubmitCallback(AdEventCallback adEventCallback, String type) {
        this.adEventCallback = adEventCallback;
        this.type = type;
    }

    @Override
    public void call(float x, float y, int confidence) {
        GameApi.fetchUserData(adEventCallback.activity.activity,
                new RewardResultCallback(this, confidence, x, y));
    }
}
