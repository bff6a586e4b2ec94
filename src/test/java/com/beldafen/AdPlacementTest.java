/*
 * Tests where ads appear: the rate-gated banner, feed and interstitial in the result dialog, and
 * what closing that dialog does to pending and shown ads. It also tests the head banner's counts,
 * folding, screen links and reward-video countdown. Idling the looper decides whether queued ad
 * loads and posts have run.
 */
package com.beldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldafen.dialog.DialogManager;
import com.beldafen.sdk.BeldaFenSDK;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.promo.HeadEffectManager;

public class AdPlacementTest extends AppTestSupport {
    /**
     * Activates, opens the game page and loads a reward ad. With loaded false the main looper is
     * not idled, so queued ad results stay pending.
     */
    AppActivity game(boolean loaded) {
        activate();
        AppActivity game = open(AppActivity.class, new Intent(app, AppActivity.class));
        BeldaFenSDK.loadRewardAd(game);
        if (loaded) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return game;
    }

    /**
     * Child count of a container in the dialog: 1 means an ad was placed, 0 means none.
     */
    static int children(Dialog dialog, int id) {
        return ((ViewGroup) dialog.findViewById(id)).getChildCount();
    }

    /** The result dialog over the game, with what its ads placed once the looper ran. */
    static Dialog resultDialog(AppActivity game) {
        DialogManager.showDrawTheEndDialog(game, 1f, 1f, 5);
        // Idling lets the ad placements queued by the dialog run before the dialog is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    String nextStarted() {
        Intent i = shadowOf(app).getNextStartedActivity();
        // Drops everything up to the last dot, so ".activity.MyWalletActivity" becomes
        // "MyWalletActivity"; returns null when no activity was started.
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void fullRatesPlaceBannerFeedAndInterstitialAndCloseReloadsBanner() {
        // Rates left at 100 always pass their draws. So each container gets one child, the feed
        // uses the stored unit and the interstitial shows once.
        Dialog dialog = resultDialog(game(true));
        assertEquals(1, children(dialog, R.id.awardBannerContainer));
        assertEquals(1, children(dialog, R.id.awardFeedContainer));
        assertEquals("900000009", BeldaFenSDK.adFeedManager.adUnitId);
        assertEquals(1, GMInterstitialFullAd.shown);

        GMBannerAd shownBanner = BeldaFenSDK.bannerAdManager.bannerAd;
        // Closing the dialog must load a new banner that is ready but not shown.
        dialog.findViewById(R.id.getMoneyClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BeldaFenSDK.bannerAdManager.bannerAd != shownBanner);
        assertTrue(BeldaFenSDK.bannerAdManager.bannerLoaded);
        assertFalse(BeldaFenSDK.bannerAdManager.shown);
    }

    @Test
    public void zeroRatesPlaceNothing() {
        // A rate of 0 never passes a 0..99 draw, so no ad is placed and no feed manager is made.
        server.bannerRate = 0;
        server.feedAdRate = 0;
        server.interstitialRate = 0;
        Dialog dialog = resultDialog(game(true));
        assertEquals(0, children(dialog, R.id.awardBannerContainer));
        assertEquals(0, children(dialog, R.id.awardFeedContainer));
        assertNull(BeldaFenSDK.adFeedManager);
        assertEquals(0, GMInterstitialFullAd.shown);
    }

    @Test
    public void closingDialogCancelsPendingInterstitialAndBanner() {
        // Ads are left unloaded, so the interstitial is only marked pending when the dialog opens.
        AppActivity game = game(false);
        DialogManager.showDrawTheEndDialog(game, 1f, 1f, 5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(BeldaFenSDK.interstitialIdAdManager.pendingShow);
        // Closing before the loads finish must leave the interstitial loaded but unshown and the
        // banner container empty.
        dialog.findViewById(R.id.getMoneyClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BeldaFenSDK.interstitialIdAdManager.loaded);
        assertEquals(0, GMInterstitialFullAd.shown);
        assertEquals(0, children(dialog, R.id.awardBannerContainer));
    }

    @Test
    public void headBannerShowsCountsFoldsOpensScreensAndPlaysVideo() {
        AppActivity game = game(true);
        // The head banner attaches to the page's content view and shows 5000, 1.5 and 300 from the
        // account data.
        BeldaFenSDK.showBanner(game);
        shadowOf(Looper.getMainLooper()).idle();
        View banner = HeadEffectManager.getInstance().bannerView;
        assertTrue(banner.getParent() == game.findViewById(android.R.id.content));
        assertEquals("5000", ((TextView) banner.findViewById(R.id.red_arch_count)).getText().toString());
        assertEquals("1.5", ((TextView) banner.findViewById(R.id.cash_arch_count)).getText().toString());
        assertEquals("300", ((TextView) banner.findViewById(R.id.red_packet_deposit_count)).getText().toString());

        // The fold button toggles the banner's body between gone and visible.
        View fold = banner.findViewById(R.id.unfold);
        fold.performClick();
        assertEquals(View.GONE, banner.findViewById(R.id.head_banner_ll).getVisibility());
        fold.performClick();
        assertEquals(View.VISIBLE, banner.findViewById(R.id.head_banner_ll).getVisibility());

        int[] buttons = {R.id.red_arch_withdraw, R.id.cash_arch_withdraw, R.id.red_packet_deposit_icon,
                R.id.effect_every_day_task, R.id.invite_friend_icon, R.id.every_day_lottery_icon};
        // Three buttons open screens and three start nothing; the SDK is reset after each click to
        // free the page flag for the next one.
        String[] screens = {"WithdrawRedPacketActivity", "MyWalletActivity", "RedPacketDepositActivity", null, null, null};
        for (int i = 0; i < buttons.length; i++) {
            banner.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], nextStarted());
            BeldaFenSDK.reset();
        }

        View video = banner.findViewById(R.id.effect_get_button);
        // The video click disables the button, hides the red dot and shows the countdown. A type 8
        // game task is then reported and the result dialog shows its reward.
        video.performClick();
        assertFalse(video.isEnabled());
        assertEquals(View.GONE, banner.findViewById(R.id.effect_red_dot).getVisibility());
        assertEquals(View.VISIBLE, banner.findViewById(R.id.await_receive_time).getVisibility());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("8", sent("game_task").get(0).getString("type"));
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("+0.01元", ((TextView) result.findViewById(R.id.getCashText)).getText().toString());
        assertEquals("余额:1.51，满88元可以提现", ((TextView) result.findViewById(R.id.remainingBalanceText)).getText().toString());
        assertEquals("+100红包券", ((TextView) result.findViewById(R.id.getMoneyText)).getText().toString());
        // The button is still disabled after 69 idle seconds and enabled again 2 seconds later, so
        // the countdown ends between those marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(69));
        assertFalse(video.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(video.isEnabled());
        assertEquals(View.VISIBLE, banner.findViewById(R.id.effect_red_dot).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.await_receive_time).getVisibility());

        // Dismissing the banner removes it from its parent.
        BeldaFenSDK.dismissBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(banner.getParent());
    }

    @Test
    public void headBannerVideoWithoutAdOrRewardShowsNoDialog() {
        // With ad loads failing, a click starts no countdown and no ad is shown.
        GMMediationAdSdk.loadFailures = 100;
        AppActivity game = game(true);
        BeldaFenSDK.showBanner(game);
        shadowOf(Looper.getMainLooper()).idle();
        View video = HeadEffectManager.getInstance().bannerView.findViewById(R.id.effect_get_button);
        video.performClick();
        assertTrue("no countdown without an ad", video.isEnabled());
        assertFalse(BeldaFenSDK.isShow);

        // Once loads work but game_task fails, the toast appears and no result dialog follows.
        GMMediationAdSdk.loadFailures = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        server.status.put("game_task", 0);
        video.performClick();
        assertFalse(video.isEnabled());
        waitFor(() -> "服务器失败".equals(ShadowToast.getTextOfLatestToast()));
        drainRequests();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
