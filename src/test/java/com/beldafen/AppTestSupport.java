package com.beldafen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.beldafen.dialog.DialogManager;
import com.beldafen.sdk.BeldaFenSDK;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import net.security.device.api.SecurityDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.ad.window.SplashAdManager;
import app.callback.CodeCallback;
import app.callback.LoginListener;
import app.gameapi.GameApi;
import app.promo.AdBannerHelper;
import app.promo.ConfigPrefs;
import app.promo.HeadEffectManager;
import app.promo.WxLoginHelper;
import app.user.UserSession;
import app.wallet.WalletData;
import gameserver.GameServer;

/**
 * Runs the app in Robolectric against the game-server stand-in, with the SDK's static state
 * cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    public GameServer server;
    public Application app;
    public final List<Integer> initCodes = new ArrayList<>();
    public final List<Integer> loginCodes = new ArrayList<>();

    /** Collects login results: 0 for success, else the error code. */
    public final LoginListener loginListener = new LoginListener() {
        @Override
        public void onSuccess() {
            loginCodes.add(0);
        }

        @Override
        public void onFailed(int errCode) {
            loginCodes.add(errCode);
        }
    };

    @Before
    public void startServer() {
        server = GameServer.start();
        System.setProperty(AdBannerHelper.SERVER_PROPERTY, server.url());
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void clearState() {
        drainRequests();
        server.stop();
        ConfigPrefs.instance = null;
        UserSession.instance = null;
        WalletData.instance = null;
        WxLoginHelper.instance = null;
        HeadEffectManager.instance = null;
        SplashAdManager.instance = null;
        DialogManager.currentActivity = null;
        BeldaFenSDK.isShow = false;
        BeldaFenSDK.bannerAdManager = null;
        BeldaFenSDK.interstitialIdAdManager = null;
        BeldaFenSDK.adFeedManager = null;
        GMMediationAdSdk.reset();
        SecurityDevice.instance = new SecurityDevice();
    }

    /** Runs the main looper until the condition holds, while the app's worker threads answer. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the requests under way finish, so none reaches the next test's server. */
    public static void drainRequests() {
        waitFor(() -> GameApi.executor.getActiveCount() == 0 && GameApi.executor.getQueue().isEmpty());
    }

    /** Waits for a toast with this text. */
    public static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity of this type the app started, created; others started before it are passed over. */
    public <T extends Activity> T next(Class<T> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return open(type, found[0]);
    }

    /** Activation with its direct login, as LoginActivity runs it; returns when the callback was called. */
    public void activate() {
        int before = initCodes.size();
        BeldaFenSDK.init(app, new CodesCallback(initCodes));
        waitFor(() -> initCodes.size() > before);
    }

    /** Collects init results: 0 for success, else the error code. */
    public static class CodesCallback implements CodeCallback {
        public final List<Integer> codes;

        public CodesCallback(List<Integer> codes) {
            this.codes = codes;
        }

        @Override
        public void onInitSuccess() {
            codes.add(0);
        }

        @Override
        public void onInitFailed(int errCode) {
            codes.add(errCode);
        }
    }

    /** What the app posted to this path of the server, in order. */
    public List<JSONObject> sent(String path) {
        synchronized (server.requests) {
            return server.requests.stream().filter(r -> path.equals(r.getString("path"))).collect(Collectors.toList());
        }
    }
}
