/*
 * Click listener that starts WeChat binding by sending an auth request through WxLoginHelper,
 * which is obtained with the application context rather than the activity.
 */
package app.listener;

import app.promo.Logger;
import app.promo.WxLoginHelper;

import android.app.Activity;
import android.view.View;

/**
 * 微信绑定点击监听器。
 */
public final class WeChatBindListener implements View.OnClickListener {
    public final Activity activity;

    public WeChatBindListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger.info("拉起绑定微信");
        WxLoginHelper.getInstance(activity.getApplicationContext()).sendAuthRequest();
    }
}
