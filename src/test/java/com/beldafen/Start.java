/*
 * Walks the app's start end to end and prints what it sees, without asserting anything itself. It
 * fails only if waitFor times out, for example when an expected activity is never started. It
 * follows the launcher to the login and game screens through next(), then waits for the wallet
 * count to arrive before printing the SDK's account getters.
 */
package com.beldafen;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.beldafen.activity.LoginActivity;
import com.beldafen.activity.OpenAdActivity;
import com.beldafen.sdk.BeldaFenSDK;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Shadows;

/**
 * The app's start, run in Robolectric against the game-server stand-in: from the launcher
 * activity to the game screen, printing each screen passed and the account figures.
 */
public class Start extends AppTestSupport {
    @Test
    public void start() throws Exception {
        // Grants every permission the manifest requests, so that the launcher does not stop at a
        // permission request.
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        Shadows.shadowOf(app).grantPermissions(asked);
        Activity screen = open(OpenAdActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("screen: " + screen.getClass().getName());
        screen = next(LoginActivity.class);
        System.out.println("screen: " + screen.getClass().getName());
        screen = next(AppActivity.class);
        System.out.println("screen: " + screen.getClass().getName() + " (the game)");
        // The wallet figures arrive from the server after the game opens. "0" is taken to mean
        // they are not loaded yet.
        waitFor(() -> !"0".equals(BeldaFenSDK.getWalletCount()));
        System.out.println("getLoginStatus: " + BeldaFenSDK.getLoginStatus());
        System.out.println("getBankPoint: " + BeldaFenSDK.getBankPoint());
        System.out.println("getCurrentCashPoint: " + BeldaFenSDK.getCurrentCashPoint());
        System.out.println("getWalletCount: " + BeldaFenSDK.getWalletCount());
    }
}
