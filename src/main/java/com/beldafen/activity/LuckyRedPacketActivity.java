/*
 * Shows a transparent lucky red-packet screen with banner and feed ads. Tapping open plays a
 * rewarded video whose events reach an AdEventCallback made with this activity; either close
 * button just finishes the screen.
 */
package com.beldafen.activity;

import app.ads.JsonCallback;
import app.ads.RewardVideoManager;
import app.promo.AdBannerHelper;
import app.promo.ConfigPrefs;
import app.promo.Logger;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.beldafen.R;
import com.beldafen.sdk.BeldaFenSDK;

public class LuckyRedPacketActivity extends BaseActivity {

    public RewardVideoManager adManager;

    public Activity activity;

    /**
     * Built once per activity instance and reused for every open tap.
     */
    public JsonCallback adCallback = new AdEventCallback(this);

    private void onOpenRedPacketClick(View v) {
        // The ad id comes from the stored key level_ad_id; when no manager is returned for it, the
        // tap only logs and no ad is shown.
        String adid = ConfigPrefs.getInstance(LuckyRedPacketActivity.this)
                .getString("level_ad_id");
        Logger.log("adid:" + adid);

        adManager = (RewardVideoManager) BeldaFenSDK
                .getAdManager(LuckyRedPacketActivity.this, adid);
        if (adManager != null) {
            // The callback is stored under "7", the same value set as adType, and both are set
            // before showAd is called.
            adManager.callbacks.put("7", adCallback);
            adManager.adType = "7";
            adManager.showAd();
        } else {
            Logger.log("LuckyRedPacketActivity 所有广告位都没有加载到广告");
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onCloseClick2(View view) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("LuckyRedPacketActivity onCreate");

        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.activity_lucky_red_packet);

        activity = this;

        ImageButton mClose;
        ImageButton openRedPacket;
        ImageButton mClose2;
        mClose = findViewById(R.id.luckyRedPacketClose);
        openRedPacket = findViewById(R.id.openRedPacket);
        mClose2 = findViewById(R.id.luckyRedPacketClose2);
        openRedPacket.setOnClickListener(this::onOpenRedPacketClick);
        mClose.setOnClickListener(this::onCloseClick);
        mClose2.setOnClickListener(this::onCloseClick2);

        AdBannerHelper.showBannerAndFeed(findViewById(R.id.luckyBannerContainer), findViewById(R.id.luckyFeedContainer), this, false, true);
    }
}
