/*
 * Tests how the app starts: the launcher handing over to login and then the game, the real-name
 * form, the red-packet dialog shown on entering, and the login button after a failed direct login.
 * Server fields are set before LoginActivity opens, so its first requests already get the chosen
 * replies. PERMISSIONS is shared with SplashTest, which passes a result for each of its four
 * entries.
 */
package com.beldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.beldafen.activity.LoginActivity;
import com.beldafen.activity.LuckyRedPacketActivity;
import com.beldafen.activity.OpenAdActivity;
import com.beldafen.sdk.BeldaFenSDK;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.promo.AdBannerHelper;
import app.promo.ConfigPrefs;
import app.promo.WxLoginHelper;

public class StartTest extends AppTestSupport {
    public static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void launcherHandsOverToLoginWithoutAdAppId() {
        // These values come from the app's manifest metadata and the helper's configured target.
        assertEquals(AppActivity.class, WxLoginHelper.getInstance(app).targetClass);
        assertEquals("10003", AdBannerHelper.getMetaValue(app, "GAME_ID"));
        assertEquals("10012", AdBannerHelper.getMetaValue(app, "CHANNEL_ID"));
        shadowOf(app).grantPermissions(PERMISSIONS);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(OpenAdActivity.class.getName(), launch.getComponent().getClassName());
        OpenAdActivity splash = open(OpenAdActivity.class, launch);
        // With no ad_appid stored, the launcher finishes at once and passes on to login, which
        // goes on to the game.
        assertTrue(splash.isFinishing());
        next(LoginActivity.class);
        next(AppActivity.class);
    }

    @Test
    public void realNameFormHoldsUntilNameAndIdAreValid() {
        // certificationType "1" in the login reply makes LoginActivity show the real-name form.
        server.certificationType = "1";
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        waitFor(() -> login.certificationLayout.getVisibility() == View.VISIBLE);
        EditText name = login.certificationNameInput;
        EditText id = login.idNumberInput;
        name.setText("Bob");
        id.setText("110101199003071234");
        // "Bob" is rejected: only the name field is cleared and the id is kept.
        login.certificationConfirmButton.performClick();
        waitFor(() -> "请正确输入您的真实姓名".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", name.getText().toString());
        assertEquals("110101199003071234", id.getText().toString());
        name.setText("张三");
        id.setText("123");
        // An id of "123" is rejected: the id is cleared and the form stays visible.
        login.certificationConfirmButton.performClick();
        waitFor(() -> "请正确输入身份证号码".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", id.getText().toString());
        assertEquals(View.VISIBLE, login.certificationLayout.getVisibility());
        id.setText("110101199003071234");
        // A valid pair stores whetherCertification, hides the form and continues into the game.
        login.certificationConfirmButton.performClick();
        assertTrue(ConfigPrefs.getInstance(app).getBoolean("whetherCertification", false));
        assertEquals(View.GONE, login.certificationLayout.getVisibility());
        next(AppActivity.class);
    }

    @Test
    public void enteringTheGameShowsTheRedPacketFirstAndStartsThePopupTimer() {
        // loginRedArch 5 opens a "+5" dialog before any activity starts. An interval of 1 then
        // opens the lucky red packet after the game screen.
        server.loginRedArch = 5;
        server.autoShowLuckRedPackInterval = 1;
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        waitFor(() -> login.dialogShowing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("+5红包券", ((TextView) dialog.findViewById(R.id.getMoneyText)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        dialog.findViewById(R.id.getMoneyClose).performClick();
        assertFalse(dialog.isShowing());
        next(AppActivity.class);
        next(LuckyRedPacketActivity.class);
        assertTrue(BeldaFenSDK.isShow);
    }

    @Test
    public void backingOutOfTheRedPacketLetsTheLoginButtonEnter() {
        server.loginRedArch = 5;
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        waitFor(() -> login.dialogShowing);
        // Dismissing with back also clears the way, so the login button can enter the game.
        ShadowDialog.getLatestDialog().onBackPressed();
        login.loginButton.performClick();
        next(AppActivity.class);
    }

    @Test
    public void loginButtonLogsInAfterTheDirectLoginFailed() {
        // A status of 0 for "login" makes the direct login fail, which reveals the button. The
        // status is removed so that the click succeeds.
        server.status.put("login", 0);
        LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
        waitFor(() -> login.loginButton.getVisibility() == View.VISIBLE);
        server.status.remove("login");
        login.loginButton.performClick();
        next(AppActivity.class);
        assertTrue(login.isFinishing());
    }
}
