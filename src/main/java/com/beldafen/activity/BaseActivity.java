package com.beldafen.activity;

import android.app.Activity;

import com.beldafen.sdk.BeldaFenSDK;

/**
 * A page the SDK opened: when it goes, BeldaFenSDK's page flag is freed.
 */
public class BaseActivity extends Activity {
    public Activity activity = this;

    @Override
    public void onDestroy() {
        super.onDestroy();
        BeldaFenSDK.reset();
    }
}
