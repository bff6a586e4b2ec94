// Plain stand-in of the ad-mediation service's reward record, so the app runs without that service.
package com.bytedance.msdk.api.reward;

public class RewardItem {
    private final boolean verify;
    private final String rewardName;
    private final int amount;

    public RewardItem(boolean verify, String rewardName, int amount) {
        this.verify = verify;
        this.rewardName = rewardName;
        this.amount = amount;
    }

    public boolean rewardVerify() {
        return verify;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getAmount() {
        return amount;
    }
}
