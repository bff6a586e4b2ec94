package com.beldafen.activity;

import app.promo.HeadEffectManager;
import app.wallet.WalletData;

import android.view.View;

import com.beldafen.dialog.DialogManager;
import com.beldafen.util.TTToast;

public class RewardRunnable implements Runnable{
    public final UserDataCallback rewardCallback;

    public RewardRunnable(UserDataCallback rewardCallback){
        this.rewardCallback = rewardCallback;
    }

    @Override
    public void run() {
        // Re-enabled whether or not the reward succeeded, undoing the disable from
        // DepositClickListener.
        rewardCallback.redArchCallback.listener.activity.receiveButton.setEnabled(true);
        // Shows the deposit from WalletData as it stands when this runs.
        rewardCallback.redArchCallback.listener.activity.depositText.setText(""+WalletData.getInstance().userData.depositAmount);
        // A count of 0 or less counts as a failed claim; only a positive count shows the dialog
        // and swaps the buttons.
        if (rewardCallback.count > 0){
            DialogManager.showDrawTheEndDialog(rewardCallback.redArchCallback.listener.activity,rewardCallback.dialogX,rewardCallback.dialogY,rewardCallback.count);
            rewardCallback.redArchCallback.listener.activity.receiveButton.setVisibility(View.GONE);
            rewardCallback.redArchCallback.listener.activity.tomorrow_receive_button.setVisibility(View.VISIBLE);
        } else {
            TTToast.show(rewardCallback.redArchCallback.listener.activity.activity,"领取失败");
        }
        // Runs for both success and failure.
        HeadEffectManager.getInstance().refreshCountsSafely();
    }
}
