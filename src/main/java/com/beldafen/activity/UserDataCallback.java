package com.beldafen.activity;

import app.promo.AdBannerHelper;
import app.gameapi.GameApi;

public class UserDataCallback implements GameApi.RewardCallback{
    public final RedArchCallback redArchCallback;

    public final float dialogX;
    public final float dialogY;
    public final int count;

    public UserDataCallback(RedArchCallback redArchCallback, int count,float dialogX, float dialogY){
        this.redArchCallback = redArchCallback;
        this.count = count;
        this.dialogX = dialogX;
        this.dialogY = dialogY;
    }

    @Override
    public void call(float dialogX, float dialogY, int count) {
        // Stops when the activity is no longer alive, so no views of a finished screen are
        // touched.
        if (!AdBannerHelper.isActivityValid(redArchCallback.listener.activity)) return;
        // Views are updated on the main thread whichever thread delivers this callback.
        redArchCallback.listener.activity.runOnUiThread(new RewardRunnable(this));
    }
}
