/*
 * Tests activation, login and the account figures of BeldaFenSDK against the server fixture and
 * state of AppTestSupport. It checks the codes that reach the init and login callbacks and what
 * ends up stored.
 */
package com.beldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldafen.sdk.BeldaFenSDK;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.umeng.commonsdk.UMConfigure;

import net.security.device.api.SecurityDevice;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import app.promo.AdBannerHelper;
import app.promo.ConfigPrefs;
import app.promo.WxLoginHelper;
import app.user.UserSession;
import app.wallet.WalletData;

public class ActivationTest extends AppTestSupport {
    /**
     * Clears earlier codes, starts a login and waits for its first result code, so each call
     * reports only its own outcome.
     */
    public int login() {
        loginCodes.clear();
        BeldaFenSDK.login(loginListener);
        waitFor(() -> !loginCodes.isEmpty());
        return loginCodes.get(0);
    }

    @Test
    public void activationStoresConfigSetsUpServicesAndLogsIn() {
        // A server with no autoShowLuckRedPack value must still leave the stored flag true, and
        // loginRedArch 7 must come back as the "redarch" setting.
        server.loginRedArch = 7;
        server.autoShowLuckRedPack = null;
        activate();
        assertEquals(Arrays.asList(0), initCodes);
        ConfigPrefs prefs = ConfigPrefs.getInstance(app);
        assertEquals("900000004", prefs.getString("level_ad_id"));
        assertEquals("900000009", prefs.getString("feed_ad_id"));
        assertEquals("snsapi_userinfo", prefs.getString("wx_scope"));
        assertEquals(100, prefs.getInt("bannerRate", 0));
        assertTrue(prefs.getBoolean("autoShowLuckRedPack", false));
        assertTrue(BeldaFenSDK.gamePropList.contains("900000010"));
        assertTrue(GMMediationAdSdk.configLoadSuccess());
        assertNotNull(WxLoginHelper.getInstance(app).wxApi);
        assertTrue(UMConfigure.getInitStatus());
        // The session token must be the one sent in the first login request.
        assertEquals(sent("login").get(0).getString("token"), UserSession.getInstance().token);
        assertTrue(AdBannerHelper.isLoggedIn());
        assertNotNull(UserSession.getInstance().openId);
        assertEquals(7, prefs.getInt("redarch", 0));
        assertTrue(AdBannerHelper.hasUserData());
    }

    @Test
    public void activationFailuresReachTheCallbackAndSilentReturns() {
        // A null context fails with 100002; the null callback on the next line only has to not
        // throw.
        BeldaFenSDK.init(null, new CodesCallback(initCodes));
        assertEquals(Arrays.asList(100002), initCodes);
        BeldaFenSDK.init(app, null);
        // Activation status 0 gives 100004 and leaves the SDK not activated; status -1 gives
        // 100005.
        server.status.put("activation", 0);
        initCodes.clear();
        activate();
        assertEquals(Arrays.asList(100004), initCodes);
        assertFalse(AdBannerHelper.isActivated());
        server.status.put("activation", -1);
        initCodes.clear();
        activate();
        assertEquals(Arrays.asList(100005), initCodes);
        int posted = sent("activation").size();
        // Without a main activity, init posts no activation request and calls back nothing, so the
        // code list keeps its single entry.
        BeldaFenSDK.setMainActivity(null, null);
        BeldaFenSDK.init(app, new CodesCallback(initCodes));
        assertEquals(posted, sent("activation").size());
        assertEquals(1, initCodes.size());
    }

    @Test
    public void antiCheatSessionGoesThroughLookrisk() {
        // againstType "1" routes activation through lookrisk, with the device session sent as
        // deviceToken.
        server.againstType = "1";
        activate();
        assertEquals(Arrays.asList(0), initCodes);
        assertEquals(SecurityDevice.getInstance().getSession().session, sent("lookrisk").get(0).getString("deviceToken"));
        assertTrue(AdBannerHelper.isLoggedIn());

        // Device code 10001 fails with 100202. An unavailable device fails earlier, with 100201,
        // before any second lookrisk post.
        SecurityDevice.getInstance().code = 10001;
        initCodes.clear();
        activate();
        assertEquals(Arrays.asList(100202), initCodes);
        assertFalse(AdBannerHelper.isActivated());
        SecurityDevice.getInstance().available = false;
        initCodes.clear();
        activate();
        assertEquals(Arrays.asList(100201), initCodes);
        assertEquals(1, sent("lookrisk").size());
    }

    @Test
    public void loginReportsItsCodes() {
        // A login before activation gives 100001.
        assertEquals(100001, login());
        server.status.put("login", 0);
        activate();
        assertEquals(Arrays.asList(0), initCodes);
        assertFalse(AdBannerHelper.isLoggedIn());
        // Server status 0 gives 100102, status -1 gives 100103, and login type "9" gives 100101.
        assertEquals(100102, login());
        server.status.put("login", -1);
        assertEquals(100103, login());
        UserSession.getInstance().loginType = "9";
        assertEquals(100101, login());
        UserSession.getInstance().loginType = "0";
        server.status.remove("login");
        assertEquals(0, login());
        assertTrue(AdBannerHelper.isLoggedIn());
        // A second login while already logged in returns 0 without posting again.
        int logins = sent("login").size();
        assertEquals(0, login());
        assertEquals(logins, sent("login").size());
    }

    @Test
    public void accountFiguresGiveCodesUntilTheDataIsThere() {
        BeldaFenSDK.setMainActivity(null, null);
        // Error codes replace the figures: -3 with no main activity, -1 before activation, -2
        // after a failed login and -4 when showAd is "0". getWalletCount gives them as strings.
        assertEquals(-3, BeldaFenSDK.getBankPoint());
        assertEquals(-3, BeldaFenSDK.getCurrentCashPoint());
        assertEquals("-3", BeldaFenSDK.getWalletCount());
        assertFalse(BeldaFenSDK.getLoginStatus());
        BeldaFenSDK.setMainActivity(app, null);
        assertEquals(-1, BeldaFenSDK.getBankPoint());
        assertEquals(-1, BeldaFenSDK.getCurrentCashPoint());
        assertEquals("-1", BeldaFenSDK.getWalletCount());
        server.status.put("login", 0);
        activate();
        assertEquals(-2, BeldaFenSDK.getBankPoint());
        assertEquals("-2", BeldaFenSDK.getWalletCount());
        assertFalse(BeldaFenSDK.getLoginStatus());
        server.status.remove("login");
        login();
        WalletData.instance = null;
        // With WalletData gone, the cash point reads 0, and the test then waits until the data is
        // back.
        assertEquals(0, BeldaFenSDK.getCurrentCashPoint());
        waitFor(AdBannerHelper::hasUserData);
        assertTrue(BeldaFenSDK.getLoginStatus());
        // Loaded data gives 300 bank points, 5000 cash points and a wallet of "1.5".
        assertEquals(300, BeldaFenSDK.getBankPoint());
        assertEquals(5000, BeldaFenSDK.getCurrentCashPoint());
        assertEquals("1.5", BeldaFenSDK.getWalletCount());
        ConfigPrefs.getInstance(app).putString("showAd", "0");
        assertEquals(-4, BeldaFenSDK.getBankPoint());
        assertEquals("-4", BeldaFenSDK.getWalletCount());
    }
}
