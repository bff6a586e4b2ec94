/*
 * Builds the withdrawal page on creation: a transparent window, the records list with its adapter,
 * a close button and the ad placements.
 */
package com.beldafen.activity;

import app.promo.AdBannerHelper;
import app.withdraw.CashOutAdapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import com.beldafen.R;

/**
 * 提现: the draw records of WalletData, listed through CashOutAdapter. Its reward ad (type 8)
 * goes through AdEventCallback.
 */
public class WithdrawRedPacketActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_withdraw_red_packet);
        // CashOutAdapter gets an AdEventCallback tied to this page for its ads. It also gets
        // listHandler, so the inherited adapter field is redrawn when a withdrawal returns.
        adapter = new CashOutAdapter(this, new AdEventCallback(this), listHandler);
        ((ListView) findViewById(R.id.withdrawRedPacketList)).setAdapter(adapter);
        findViewById(R.id.withdrawRedPacketClose).setOnClickListener(v -> finish());
        AdBannerHelper.showBannerAndFeed(findViewById(R.id.withdrawRedPacketBannerContainer), findViewById(R.id.withdrawRedPacketFeedContainer), this, true, true);
    }
}
