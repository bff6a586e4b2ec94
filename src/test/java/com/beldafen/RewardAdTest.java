/*
 * Tests the reward-ad flow: preloading the slots, the codes a show returns, the ECPM report posted
 * to game_task, the level red-packet screen and the draw-result dialogs. Most tests activate
 * through AppTestSupport and open AppActivity. Some then set one of the mediation SDK's failure
 * counters (earlyCloses, videoErrors, showFailures) to 1, which turns the next show into that
 * failure. show() makes one call and idles the main looper, then asserts that exactly one code
 * came back and that BeldaFenSDK.isShow was reset. ECPM reports are read by their position among
 * the server's recorded requests, so every report a test triggers shifts the later indexes.
 */
package com.beldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldafen.activity.LuckyRedPacketActivity;
import com.beldafen.dialog.DialogManager;
import com.beldafen.sdk.BeldaFenSDK;
import com.beldafen.sdk.RewardAdCallback;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ads.RewardVideoManager;
import app.wallet.WalletData;

public class RewardAdTest extends AppTestSupport {
    /**
     * Codes from the callback in arrival order. show() clears the list first, so it only ever
     * holds one show's results.
     */
    final List<Integer> results = new ArrayList<>();
    /**
     * Shared by every show in a test. Success is recorded as 0 so that it sits in the same list as
     * the error codes.
     */
    final RewardAdCallback callback = new RewardAdCallback() {
        @Override
        public void onSuccess() {
            results.add(0);
        }

        @Override
        public void onFailed(int code) {
            results.add(code);
        }
    };

    /** Activated, logged in, the game screen open and the reward slots preloaded for it. */
    AppActivity game() {
        activate();
        AppActivity game = open(AppActivity.class, new Intent(app, AppActivity.class));
        BeldaFenSDK.loadRewardAd(game);
        // Runs the load completions posted to the main thread, so the managers are loaded before a
        // test shows an ad. rewardAdFailureCodes skips this step on purpose.
        shadowOf(Looper.getMainLooper()).idle();
        return game;
    }

    /**
     * Reads a private static field of BeldaFenSDK. The null receiver works only because the field
     * is static, and a renamed field makes this throw NoSuchFieldException.
     */
    static Object sdkField(String name) throws Exception {
        java.lang.reflect.Field f = BeldaFenSDK.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    @SuppressWarnings("unchecked")
    static Map<String, ?> managers() throws Exception {
        // The map is keyed by slot id. Removing keys through it changes the SDK's own map.
        return (Map<String, ?>) sdkField("adManagerMap");
    }

    /**
     * count is the 1-based position among game_task posts. It waits because the report is sent
     * from a worker thread; for example, lastEcpm(3) blocks until three reports exist and returns
     * the third.
     */
    JSONObject lastEcpm(int count) {
        waitFor(() -> sent("game_task").size() >= count);
        return sent("game_task").get(count - 1);
    }

    /** Shows a reward ad with the given form and returns the one code the callback got. */
    int show(AppActivity game, boolean deprecated) {
        results.clear();
        // The deprecated form takes no type argument. The current form is called with type 1.
        if (deprecated) {
            BeldaFenSDK.showRewardAd(game, callback);
        } else {
            BeldaFenSDK.showRewardAd(game, 1, callback);
        }
        // The callback must have fired by the time this idle ends, or the size check below fails.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("page flag reset", BeldaFenSDK.isShow);
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void rewardAdPreloadsEachIdOnceAndReportsEcpmOnSuccess() throws Exception {
        AppActivity game = game();
        // A single loadRewardAd call fills all six slot ids.
        assertEquals(java.util.Set.of("900000001", "900000002", "900000003", "900000004", "900000005", "900000010"),
                managers().keySet());
        Object level = managers().get("900000004");
        // Loading again with an id that is already present keeps the same manager object, as the
        // identity check two lines down confirms, and the map stays at six.
        BeldaFenSDK.gamePropList.add("900000004");
        BeldaFenSDK.loadRewardAd(game);
        assertEquals(6, managers().size());
        assertTrue(level == managers().get("900000004"));
        assertEquals("900000008", BeldaFenSDK.interstitialIdAdManager.slotId);
        assertEquals("900000006", BeldaFenSDK.bannerAdManager.adUnitId);
        shadowOf(Looper.getMainLooper()).idle();

        managers().keySet().retainAll(java.util.Set.of("900000004")); // one slot, so both shows use it
        // A successful show on the one remaining slot posts report type 20 with ECPM 100 and the
        // openid from the server's login reply.
        assertEquals(0, show(game, false));
        JSONObject ecpm = lastEcpm(1);
        assertEquals("20", ecpm.getString("type"));
        assertEquals("100", ecpm.getString("ECPM"));
        assertEquals("stub-openid-10001", ecpm.getString("openid"));
        GMMediationAdSdk.earlyCloses = 1;
        assertEquals("the earlier show's reward is not paid again", 10, show(game, false));
    }

    @Test
    public void rewardAdFailureCodes() {
        activate();
        AppActivity game = open(AppActivity.class, new Intent(app, AppActivity.class));
        BeldaFenSDK.loadRewardAd(game);
        // No idle has run since loadRewardAd, so nothing is loaded yet and the show returns 13.
        assertEquals("nothing loaded yet", 13, show(game, false));
        // A fresh AppActivity that loadRewardAd was never called for gets 12.
        assertEquals(12, show(open(AppActivity.class, new Intent(app, AppActivity.class)), false));
        GMMediationAdSdk.earlyCloses = 1;
        // By now the previous show()'s idle has run the loads. The early close returns 10 and
        // reports ECPM 0.
        assertEquals(10, show(game, false));
        assertEquals("0", lastEcpm(1).getString("ECPM"));
        GMMediationAdSdk.videoErrors = 1;
        // With the current form a video error returns 15. The deprecated form maps it to 10
        // instead.
        assertEquals(15, show(game, false));
        GMMediationAdSdk.showFailures = 1;
        assertEquals(11, show(game, false));
        assertEquals("0", lastEcpm(3).getString("ECPM"));
        // Code 14 needs getAdManager's ready manager to refuse showAd(); both check the same
        // loadSuccess/rewardAd/isReady on the main thread, so no path reaches it.
    }

    @Test
    public void deprecatedFormsAsWritten() throws Exception {
        AppActivity game = game();
        // Deprecated form succeeding. Its report, read at the end as position 1, carries ECPM 100.
        assertEquals(0, show(game, true));
        GMMediationAdSdk.videoErrors = 1;
        assertEquals("a video error counts as an early close", 10, show(game, true));
        GMMediationAdSdk.showFailures = 1;
        assertEquals(11, show(game, true));
        assertEquals(12, show(open(AppActivity.class, new Intent(app, AppActivity.class)), true));
        assertEquals("100", lastEcpm(1).getString("ECPM"));

        // gamePropType "9" is rejected with a toast. "1" selects slot 900000010 for the separate
        // adManager field, which is loaded once the looper idles.
        BeldaFenSDK.loadRewardAd(game, "9");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("gamePropType:9 不合法，请检查gamePropType", ShadowToast.getTextOfLatestToast());
        BeldaFenSDK.loadRewardAd(game, "1");
        shadowOf(Looper.getMainLooper()).idle();
        RewardVideoManager prop = (RewardVideoManager) sdkField("adManager");
        assertEquals("900000010", prop.adId);
        assertTrue(prop.loadSuccess);
    }

    @Test
    public void levelRedPacketPlaysTypeSevenAndShowsTheServerFigures() {
        // Clearing dwData lets the level red packet open as a first draw.
        server.dwData.clear(); // no draw record yet
        game();
        // levelRedPack sets isShow right away and starts LuckyRedPacketActivity instead of showing
        // the ad itself.
        BeldaFenSDK.levelRedPack();
        assertTrue(BeldaFenSDK.isShow);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LuckyRedPacketActivity.class.getName(), started.getComponent().getClassName());
        // The controller is kept so that the screen can be destroyed later, which is the only step
        // that resets isShow.
        ActivityController<LuckyRedPacketActivity> controller = Robolectric.buildActivity(LuckyRedPacketActivity.class, started).setup();
        LuckyRedPacketActivity lucky = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen fills the feed container and leaves the banner container empty.
        assertEquals(1, ((ViewGroup) lucky.findViewById(R.id.luckyFeedContainer)).getChildCount());
        assertEquals(0, ((ViewGroup) lucky.findViewById(R.id.luckyBannerContainer)).getChildCount());

        GMMediationAdSdk.earlyCloses = 1;
        // An early close posts a type-7 report with ECPM 0 and opens no result dialog.
        lucky.findViewById(R.id.openRedPacket).performClick();
        JSONObject unverified = lastEcpm(1);
        assertEquals("7", unverified.getString("type"));
        assertEquals("0", unverified.getString("ECPM"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());

        // The next verified show pays 0.01, so the dialog reads 2.49 + 0.01 = 2.5 as the balance,
        // and redArch goes from 5000 to 5100 with +100.
        server.balance = 2.49f;
        lucky.findViewById(R.id.openRedPacket).performClick();
        assertEquals("100", lastEcpm(2).getString("ECPM"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("+0.01元", ((TextView) dialog.findViewById(R.id.getCashText)).getText().toString());
        assertEquals("余额:2.5，满88元可以提现", ((TextView) dialog.findViewById(R.id.remainingBalanceText)).getText().toString());
        assertEquals("+100红包券", ((TextView) dialog.findViewById(R.id.getMoneyText)).getText().toString());
        assertEquals(5100, WalletData.getInstance().userData.redArch);

        // Closing the dialog finishes the screen, but isShow stays true until the activity is
        // destroyed.
        dialog.findViewById(R.id.getMoneyClose).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(lucky.isFinishing());
        assertTrue("freed only when the screen goes", BeldaFenSDK.isShow);
        controller.pause().stop().destroy();
        assertFalse(BeldaFenSDK.isShow);
    }

    @Test
    public void resultDialogLayoutsAndCloses() {
        AppActivity game = game();
        BeldaFenSDK.isShow = true;
        // Zero cash shows the coupon layout with the count of 30. The balance line is not taken
        // from these arguments.
        DialogManager.showDrawTheEndDialog(game, 0f, 0f, 30);
        Dialog coupon = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, coupon.findViewById(R.id.remainingBalanceLl).getVisibility());
        assertEquals(View.VISIBLE, coupon.findViewById(R.id.redPacketLl).getVisibility());
        assertEquals("30", ((TextView) coupon.findViewById(R.id.redPacketNum)).getText().toString());
        assertEquals("余额:1.5，满0.3元即可提现", ((TextView) coupon.findViewById(R.id.red_packet_remaining_text)).getText().toString());
        // Closing this dialog clears isShow and leaves the game screen running.
        coupon.findViewById(R.id.lotteryClose).performClick();
        assertFalse(coupon.isShowing());
        assertFalse(BeldaFenSDK.isShow);
        assertFalse(game.isFinishing());

        BeldaFenSDK.isShow = true;
        // A cash amount of 0.3 switches to the cash layout, which shows the 1.8 passed in as the
        // balance.
        DialogManager.showDrawTheEndDialog(game, 0.3f, 1.8f, 30);
        Dialog money = ShadowDialog.getLatestDialog();
        assertEquals("+0.3元", ((TextView) money.findViewById(R.id.getCashText)).getText().toString());
        assertEquals(View.VISIBLE, money.findViewById(R.id.remainingBalanceLl).getVisibility());
        assertEquals(View.GONE, money.findViewById(R.id.redPacketLl).getVisibility());
        assertEquals("余额:1.8，满88元可以提现", ((TextView) money.findViewById(R.id.remainingBalanceText)).getText().toString());
        money.findViewById(R.id.getMoneyClose).performClick();
        assertFalse(money.isShowing());
        assertFalse(BeldaFenSDK.isShow);
        // The banner manager still exists after the close, but it is not shown.
        assertNotNull(BeldaFenSDK.bannerAdManager);
        assertFalse(BeldaFenSDK.bannerAdManager.shown);
    }
}
