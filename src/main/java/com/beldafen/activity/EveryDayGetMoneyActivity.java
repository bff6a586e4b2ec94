/*
 * Sets up the daily-money page on creation: a transparent window background, the list adapter, the
 * close button, then the ad placements.
 */
package com.beldafen.activity;

import app.promo.AdBannerHelper;
import app.wallet.WalletData;
import app.withdraw.RedPacketAdapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import com.beldafen.R;

/**
 * 每日领钱: the day amounts of WalletData, listed through RedPacketAdapter.
 */
public class EveryDayGetMoneyActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_every_day_get_money);
        // The adapter goes into BaseActivity's field and gets listHandler, so a finished
        // withdrawal can re-enable its button and redraw this list.
        adapter = new RedPacketAdapter(this, WalletData.getInstance().dayAmounts, listHandler);
        ((ListView) findViewById(R.id.everyDayGetMoneyList)).setAdapter(adapter);
        findViewById(R.id.everyDayGetMoneyClose).setOnClickListener(v -> finish());
        // Both flags are true, so the banner and the feed are each tried, subject to their stored
        // rates.
        AdBannerHelper.showBannerAndFeed(findViewById(R.id.everyDayGetMoneyBannerContainer), findViewById(R.id.everyDayGetMoneyFeedContainer), this, true, true);
    }
}
