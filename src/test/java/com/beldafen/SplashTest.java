/*
 * Tests OpenAdActivity, the launch screen, when an ad app id and a splash id are already stored.
 * It loads the splash ad into its container. Each way the ad can end (timeout, skip, load failure,
 * mini-window end, returning after a click) should start LoginActivity once and finish the screen.
 * Denied permissions finish it without starting login. Failures are forced through the mediation
 * SDK's counters set before splash() runs. loginStarted() drains the queue of started activities,
 * so a second call that returns false shows that login was started only once.
 */
package com.beldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.beldafen.activity.LoginActivity;
import com.beldafen.activity.OpenAdActivity;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.ad.window.SplashAdManager;
import app.promo.ConfigPrefs;

public class SplashTest extends AppTestSupport {
    /**
     * Kept so that the click test can drive the screen through leaving and returning.
     */
    ActivityController<OpenAdActivity> controller;

    /** The launcher with the ad app id and splash id stored, as an earlier activation leaves them. */
    OpenAdActivity splash(boolean granted) {
        // Written before the activity is built so that onCreate finds them.
        ConfigPrefs.getInstance(app).putString("ad_appid", "5000001");
        ConfigPrefs.getInstance(app).putString("open_ad_id", "900000007");
        if (granted) {
            // Left ungranted in the denial case, which makes the activity request the permissions.
            shadowOf(app).grantPermissions(StartTest.PERMISSIONS);
        }
        controller = Robolectric.buildActivity(OpenAdActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        OpenAdActivity splash = controller.get();
        // Runs the posted load and show callbacks, so the ad is already in the container when
        // splash() returns.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    boolean loginStarted() {
        // Consumes every queued start, including those of other activities. Intents without a
        // component are skipped.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void splashAdShowsInContainerAndDismissOpensLogin() {
        OpenAdActivity splash = splash(true);
        assertTrue(GMMediationAdSdk.configLoadSuccess());
        assertEquals("900000007", splash.splashAd.getAdNetworkRitId());
        assertEquals(1, splash.splashContainer.getChildCount());
        assertFalse(loginStarted());
        // Moving the clock forward 3 seconds ends the splash, which dismisses it and opens login.
        // The manager keeps a reference to the very same ad object.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(loginStarted());
        assertTrue(splash.isFinishing());
        assertTrue(SplashAdManager.getInstance(app).splashAdRef.get() == splash.splashAd);
        assertEquals(0, splash.splashContainer.getChildCount());
    }

    @Test
    public void splashClickedAfterTimeoutThenLeftOpensLoginOnceOnReturn() {
        OpenAdActivity splash = splash(true);
        splash.splashAdListener.onAdClicked();
        // Clicking, then reaching the timeout and then leaving and returning opens login on the
        // return, and only once.
        OpenAdActivity.setTimeoutReached(splash, true);
        controller.pause().stop().restart().resume();
        assertTrue(loginStarted());
        assertFalse("opened once", loginStarted());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowFailureLoadsAgainSkipOrLoadFailureOpensLoginDenialFinishes() {
        GMMediationAdSdk.showFailures = 1;
        OpenAdActivity splash = splash(true);
        // The show failure was consumed and the ad was loaded and shown again, so nothing ends yet
        // until the skip below.
        assertEquals(0, GMMediationAdSdk.showFailures);
        assertEquals(1, splash.splashContainer.getChildCount());
        assertFalse(loginStarted());
        splash.splashAdListener.onAdSkip();
        assertTrue(loginStarted());
        assertTrue(splash.isFinishing());

        GMMediationAdSdk.loadFailures = 1;
        OpenAdActivity failed = splash(true);
        assertTrue(loginStarted());
        assertTrue(failed.isFinishing());

        shadowOf(app).denyPermissions(StartTest.PERMISSIONS);
        OpenAdActivity denied = splash(false);
        // The screen asks for permission with request code 123. Denying all four of them finishes
        // it with no ad loaded.
        assertEquals(123, shadowOf(denied).getLastRequestedPermission().requestCode);
        int[] results = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        denied.onRequestPermissionsResult(123, StartTest.PERMISSIONS, results);
        assertTrue(denied.isFinishing());
        assertNull(denied.splashAd);
        assertFalse(loginStarted());
    }

    @Test
    public void splashEndingInMiniWindowOpensLogin() {
        // Makes the splash end in the mini window. The manager's flag turns true only after the
        // 3-second advance, and login opens without a second start from a dismiss.
        GMMediationAdSdk.minWindowEnds = 1;
        OpenAdActivity splash = splash(true);
        SplashAdManager manager = SplashAdManager.getInstance(app);
        assertFalse(manager.minWindowActive);
        assertFalse(loginStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, GMMediationAdSdk.minWindowEnds);
        assertTrue(manager.minWindowActive);
        assertTrue(loginStarted());
        assertFalse("opened once, not again by a dismiss", loginStarted());
        assertTrue(splash.isFinishing());
        assertTrue(manager.splashAdRef.get() == splash.splashAd);
    }
}
