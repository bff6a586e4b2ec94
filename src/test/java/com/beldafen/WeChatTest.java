/*
 * Drives the WeChat login path against the test server. wechatLoginScreen brings up LoginActivity
 * with WeChat login chosen, and a tap on its button asks the WeChat API, which reports WeChat as
 * missing here. authResponse builds the reply intent that WeChat would send to WXEntryActivity.
 * Each test then checks the codes gathered by the shared loginListener, the code kept in
 * ConfigPrefs and the login requests the server records. The first test feeds an OK reply; the
 * second checks that a missing API or a cancelled reply logs nothing in.
 */
package com.beldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beldafen.activity.LoginActivity;
import com.beldafen.sdk.BeldaFenSDK;
import com.game.plant.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.promo.ConfigPrefs;
import app.promo.WxLoginHelper;

public class WeChatTest extends AppTestSupport {
    /**
     * WeChat login is wanted and the activation's direct login is refused, so BeldaFenSDK.login
     * stores its listener and opens the login screen; returns it with its login button up.
     */
    LoginActivity wechatLoginScreen() {
        server.loginType = "1";
        server.status.put("login", 0);
        activate();
        BeldaFenSDK.login(loginListener);
        LoginActivity login = next(LoginActivity.class);
        waitFor(() -> login.loginButton.getVisibility() == View.VISIBLE);
        return login;
    }

    /** The intent WeChat sends back to WXEntryActivity with an auth response. */
    Intent authResponse(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=wx_stub_appid";
        // The checksum is computed from the same content, SDK version and package that go into the
        // extras, so these values must change together.
        return new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void wechatLoginAsksWeChatThenLogsInWithTheReturnedCode() {
        LoginActivity login = wechatLoginScreen();
        login.loginButton.performClick();
        waitFor(() -> !loginCodes.isEmpty());
        assertEquals(List.of(100104), loginCodes);
        // Code 100104 comes with the toast saying the WeChat client is not installed, so the only
        // way on is the reply intent sent below.
        waitFor(() -> "用户未安装微信客户端,请安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
        // Counted before the reply arrives, so the assertions below look only at the login request
        // that the reply causes.
        int logins = sent("login").size();
        // With the refusal status gone, the server answers the code login normally and the
        // listener can receive 0 after the earlier 100104.
        server.status.remove("login");
        WXEntryActivity entry = open(WXEntryActivity.class, authResponse(BaseResp.ErrCode.ERR_OK, "wx-code-1"));
        assertTrue(entry.isFinishing());
        waitFor(() -> loginCodes.size() == 2);
        assertEquals(List.of(100104, 0), loginCodes);
        assertEquals("wx-code-1", ConfigPrefs.getInstance(app).getString("code"));
        assertEquals(logins + 1, sent("login").size());
        assertEquals("wx-code-1", sent("login").get(logins).getString("code"));
        assertEquals("1", sent("login").get(logins).getString("login_type"));
    }

    @Test
    public void wechatLoginWithoutApiOrWithCancelledAuthDoesNotLogIn() {
        LoginActivity login = wechatLoginScreen();
        WxLoginHelper helper = WxLoginHelper.getInstance(app);
        IWXAPI api = helper.wxApi;
        // With the helper's API nulled, the tap fails at once with 100105, with no waiting needed.
        // The API is restored before the reply, so only the cancelled status can stop the login.
        helper.wxApi = null;
        login.loginButton.performClick();
        assertEquals(List.of(100105), loginCodes);
        helper.wxApi = api;
        int logins = sent("login").size();
        WXEntryActivity entry = open(WXEntryActivity.class, authResponse(BaseResp.ErrCode.ERR_USER_CANCEL, "wx-code-2"));
        assertTrue(entry.isFinishing());
        // Lets any request the reply might have started reach the server before the counts and the
        // stored code are checked.
        drainRequests();
        assertNull(ConfigPrefs.getInstance(app).getString("code", null));
        assertEquals(logins, sent("login").size());
        assertEquals(List.of(100105), loginCodes);
    }
}
