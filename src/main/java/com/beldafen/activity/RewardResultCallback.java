package com.beldafen.activity;

import app.gameapi.GameApi;

/**
 * Uses the values stored from the ECPM submit; the arguments of its own call are ignored. Switches
 * to the UI thread because the runnable shows a dialog.
 */
public class RewardResultCallback implements GameApi.RewardCallback {
    public final EcpmSubmitCallback rewardCallback;

    public final int confidence;

    public final float x;

    public final float y;

    public RewardResultCallback(EcpmSubmitCallback rewardCallback, int confidence, float x, float y) {
        this.rewardCallback = rewardCallback;
        this.confidence = confidence;
        this.x = x;
        this.y = y;
    }

    @Override
    public void call(float x, float y, int confidence) {
        rewardCallback.adEventCallback.activity.activity.runOnUiThread(new RewardRunnable(this));
    }
}
