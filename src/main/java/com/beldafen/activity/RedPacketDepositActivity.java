/*
 * Shows the saving pot dialog over a transparent window and displays userData.savingPot. It swaps
 * the receive button for a tomorrow button when today's pot was taken or either saving pot value
 * is zero. It wires the close and receive buttons, with DepositClickListener handling receive, and
 * loads banner and feed ads.
 */
package com.beldafen.activity;

import app.promo.AdBannerHelper;
import app.promo.Logger;
import app.wallet.WalletData;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beldafen.R;

public class RedPacketDepositActivity extends BaseActivity {
    public ImageButton closeButton;
    public ImageButton receiveButton;
    public ImageButton tomorrow_receive_button;
    public TextView depositText;


    /**
     * Holds this activity so DepositClickListener and the callbacks after it can reach it through
     * listener.activity.activity.
     */
    public Activity activity;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("RedPacketDepositActivity onCreate");
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_red_packet_deposit);
        closeButton = findViewById(R.id.redPacketDepositClose);
        receiveButton = findViewById(R.id.receiveButton);
        tomorrow_receive_button = findViewById(R.id.tomorrow_receive_button);
        depositText = findViewById(R.id.redPacketDepositText);
        activity = this;
        // Any one of the three conditions hides the receive button, so users who cannot claim see
        // only the tomorrow button.
        if(WalletData.getInstance().dayPot != 0 || WalletData.getInstance().userData.savingPot == 0 || WalletData.getInstance().savingPot == 0){
            receiveButton.setVisibility(View.GONE);
            tomorrow_receive_button.setVisibility(View.VISIBLE);

        }
        // Concatenating with an empty string turns the number into text.
        depositText.setText(""+WalletData.getInstance().userData.savingPot);


        // 设置关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("点击关闭");
                RedPacketDepositActivity.this.finish();
            }
        });
        receiveButton.setOnClickListener(new DepositClickListener(this));

        // 获取 banner 广告容器并加载广告
        AdBannerHelper.showBannerAndFeed(findViewById(R.id.depositBannerContainer), findViewById(R.id.depositFeedContainer),this,true,false);
    }
}
