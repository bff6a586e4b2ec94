/*
 * Handles the end of the security device SDK's initialisation. On a session with code 10000, it
 * posts the session token as deviceToken to the risk-check endpoint and hands the reply to
 * InitResponseHandler with the same context and callback. Otherwise it reports failure through
 * AdBannerHelper and the callback.
 */
package app.gameapi;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

import app.callback.CodeCallback;
import app.promo.AdBannerHelper;
import app.promo.Logger;

public final class RiskCheckListener implements SecurityInitListener {
    public final CodeCallback listener;
    public final Context context;

    public RiskCheckListener(Context context, CodeCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onInitFinish(int result) {
        // The result argument is not used; the outcome depends only on the session.
        SecuritySession session = SecurityDevice.getInstance().getSession();
        if (session != null) {
            // 10000: session获取成功
            if (10000 == session.code) {
                Logger.log("反作弊sdk初始化成功");
                JSONObject jsonObject = AdBannerHelper.buildBaseParams(context);
                jsonObject.put("deviceToken", session.session);
                EncryptedPostTask updateTask = new EncryptedPostTask(
                        "https://api.gameserver.example/brickgame/lookrisk",
                        jsonObject.toJSONString(),
                        new InitResponseHandler(context, listener));
                GameApi.executor.execute(updateTask);
            } else {
                Logger.log("反作弊获取session失败" + session.code);
                // Both failure paths call onInitFailed first, then report 100202 for a code other
                // than 10000 or 100201 for a null session.
                AdBannerHelper.onInitFailed(context);
                listener.onInitFailed(100202);
            }
        } else {
            Logger.log("反作弊获取session为空");
            AdBannerHelper.onInitFailed(context);
            listener.onInitFailed(100201);
        }

    }

}
