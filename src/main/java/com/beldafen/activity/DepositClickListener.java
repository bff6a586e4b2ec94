/*
 * Handles taps on the deposit screen's receive button. It shows a toast and stops when the user's
 * saving pot is zero or today's pot is already claimed. Otherwise it disables the button against
 * repeat taps and requests the day task reward, handing the result to RedArchCallback.
 */
package com.beldafen.activity;

import app.gameapi.GameApi;
import app.wallet.WalletData;

import android.view.View;

import com.beldafen.util.TTToast;

public class DepositClickListener implements View.OnClickListener{
    public final RedPacketDepositActivity activity;

    public DepositClickListener(RedPacketDepositActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(WalletData.getInstance().userData.savingPot == 0){
            TTToast.show(activity.activity,"存钱罐暂时还没有");
            return;
        }
        if(WalletData.getInstance().dayPot != 0){
            TTToast.show(activity.activity,"今日已领，请明日再领");
            return;
        }
        activity.receiveButton.setEnabled(false);
        GameApi.fetchDayTaskRed(activity.activity,"1",new RedArchCallback(this));
    }
}
