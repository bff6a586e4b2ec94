/*
 * Result of a reward ad: success, or failure with an error code.
 */
package com.beldafen.sdk;

/**
 * 激励广告结果回调
 */
public interface RewardAdCallback {
    void onSuccess();

    void onFailed(int errCode);
}
