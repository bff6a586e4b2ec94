package com.beldafen.activity;

import app.promo.AdBannerHelper;
import app.wallet.WalletData;
import app.withdraw.RedPacketAdapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.beldafen.R;

/**
 * 每日领钱: the day amounts of WalletData, listed through RedPacketAdapter.
 */
public class EveryDayGetMoneyActivity extends BaseActivity {
    public RedPacketAdapter adapter;

    /**
     * Message 1 arrives when a withdrawal returns: its button is enabled again and the list redrawn.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ((View) msg.obj).setEnabled(true);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_every_day_get_money);
        adapter = new RedPacketAdapter(this, WalletData.getInstance().dayAmounts, handler);
        ((ListView) findViewById(R.id.everyDayGetMoneyList)).setAdapter(adapter);
        findViewById(R.id.everyDayGetMoneyClose).setOnClickListener(v -> finish());
        AdBannerHelper.showBannerAndFeed(findViewById(R.id.everyDayGetMoneyBannerContainer), findViewById(R.id.everyDayGetMoneyFeedContainer), this, true, true);
    }
}
