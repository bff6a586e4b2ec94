/*
 * Tests the piggy-bank and wallet screens, both opened through BeldaFenSDK after activation, with
 * the server's fields set first so that the fetched user data carries them. Requests are counted
 * by path through sent(), which shows whether a click reached the server. The withdrawal tests
 * cover the client-side checks in their order and the server's refusals.
 */
package com.beldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldafen.activity.MyWalletActivity;
import com.beldafen.activity.RedPacketDepositActivity;
import com.beldafen.sdk.BeldaFenSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.wallet.WalletData;

public class WalletTest extends AppTestSupport {

    /** Waits until the app's requests have all been answered and what their replies posted has run. */
    static void settle() {
        drainRequests();
        waitFor(() -> true);
    }

    RedPacketDepositActivity piggyBank() {
        activate();
        BeldaFenSDK.piggyBank();
        return next(RedPacketDepositActivity.class);
    }

    /**
     * Sets the server's figures before activating, so that the user data the wallet reads reflects
     * them.
     */
    MyWalletActivity wallet(float balance, int signIn, int invitees) {
        server.balance = balance;
        server.signIn = signIn;
        server.invitees = invitees;
        activate();
        BeldaFenSDK.wallet();
        return next(MyWalletActivity.class);
    }

    void withdraw(MyWalletActivity w, String amount) {
        w.withdrawMoneyInput.setText(amount);
        w.withdrawButton.performClick();
    }

    @Test
    public void piggyBankClaimsDepositThenSwapsToTomorrow() {
        RedPacketDepositActivity bank = piggyBank();
        assertEquals("300", bank.depositText.getText().toString());
        assertEquals(View.VISIBLE, bank.receiveButton.getVisibility());
        // Claiming posts getday_task_red type "1" and fetches userdata again, for two fetches in
        // all. redArch goes from 5000 to 5300, the deposit shows 0 and a dialog shows the 300
        // claimed.
        bank.receiveButton.performClick();
        waitFor(() -> bank.tomorrow_receive_button.getVisibility() == View.VISIBLE);
        assertEquals("1", sent("getday_task_red").get(0).getString("type"));
        assertEquals(View.GONE, bank.receiveButton.getVisibility());
        assertTrue(bank.receiveButton.isEnabled());
        assertEquals(2, sent("userdata").size());
        assertEquals(5300, WalletData.getInstance().userData.redArch);
        assertEquals("0", bank.depositText.getText().toString());
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals("300", ((TextView) result.findViewById(R.id.redPacketNum)).getText().toString());
        // A second click only shows a toast, and the claim count stays at 1.
        bank.receiveButton.performClick();
        toast("存钱罐暂时还没有");
        assertEquals(1, sent("getday_task_red").size());
    }

    @Test
    public void piggyBankRefusedClaimToastsAndKeepsTheButton() {
        RedPacketDepositActivity bank = piggyBank();
        server.dayPot = 1; // taken elsewhere since the data was fetched: the server refuses
        bank.receiveButton.performClick();
        toast("领取失败");
        // After the refusal the button stays enabled and visible, and the next-day button stays
        // hidden.
        assertTrue(bank.receiveButton.isEnabled());
        assertEquals(View.VISIBLE, bank.receiveButton.getVisibility());
        assertEquals(View.GONE, bank.tomorrow_receive_button.getVisibility());
    }

    @Test
    public void piggyBankAlreadyClaimedShowsTomorrowAndToasts() {
        // Set before opening, so the screen starts with the next-day button. A click then shows a
        // toast without posting.
        server.dayPot = 1;
        RedPacketDepositActivity bank = piggyBank();
        assertEquals(View.GONE, bank.receiveButton.getVisibility());
        assertEquals(View.VISIBLE, bank.tomorrow_receive_button.getVisibility());
        bank.receiveButton.performClick();
        toast("今日已领，请明日再领");
        assertEquals(0, sent("getday_task_red").size());
    }

    @Test
    public void walletWithdrawsAsTypeFiveWhenEveryRequirementIsMet() {
        // 100, 7 and 30 meet every requirement, so the requirement layout is shown.
        MyWalletActivity w = wallet(100f, 7, 30);
        assertEquals("余额:￥100.0元", w.balanceText.getText().toString());
        assertEquals(View.VISIBLE, w.withdrawRequireLayout.getVisibility());
        assertEquals("连续签到7天即可提现，已经打卡7/7次", w.withdrawDayText.getText().toString());
        assertEquals("邀请30个好友即可提现，已经邀请30/30人", w.withdrawPersonText.getText().toString());
        withdraw(w, "100");
        toast("已提交提现申请，系统审核中");
        List<JSONObject> redget = sent("redget");
        assertEquals(1, redget.size());
        assertEquals("5", redget.get(0).getString("type"));
        // The withdrawal is posted as type "5" with no dangwei key. Once the button is enabled
        // again, the balance shows the server's new figure.
        assertTrue(!redget.get(0).containsKey("dangwei"));
        waitFor(() -> w.withdrawButton.isEnabled());
        assertEquals("余额:￥12.0元", w.balanceText.getText().toString());
    }

    @Test
    public void walletChecksAmountBalanceSignInsInviteesInOrder() {
        // The figures 50, 2 and 1 hide the requirement layout. The checks then fail one at a time
        // in this order: no amount, below 88 (87.9 and also "."), a balance under 88, too few
        // sign-ins, too few invitees.
        MyWalletActivity w = wallet(50f, 2, 1);
        assertEquals(View.GONE, w.withdrawRequireLayout.getVisibility());
        withdraw(w, "");
        toast("请输入提现金额");
        withdraw(w, "87.9");
        toast("最低提现88元");
        withdraw(w, "100");
        toast("满88元即可提现");
        withdraw(w, ".");
        toast("最低提现88元");
        // Sets the screen's own userData directly, so that only the next check fails, without
        // another fetch.
        w.userData.walletCount = 88f;
        withdraw(w, "100");
        toast("连续签到7天即可提现");
        w.userData.signIn = 7;
        withdraw(w, "100");
        toast("邀请30个好友即可提现");
        assertTrue(w.withdrawButton.isEnabled());
        // None of the client-side failures posts a withdrawal, and the button stays enabled.
        assertEquals(0, sent("redget").size());
    }

    @Test
    public void walletWithdrawToastsTheServerRefusals() {
        MyWalletActivity w = wallet(100f, 7, 30);
        // These refusals come from the server at the time of the withdrawal, after the screen
        // already showed figures that passed.
        server.signIn = 6;
        withdraw(w, "100");
        toast("请连续签到七天后即可提现");
        server.signIn = 7;
        server.invitees = 29;
        withdraw(w, "100");
        toast("邀请三十个好友即可提现");
        settle();
        int shown = ShadowToast.shownToastCount();
        // The silent refusal leaves the toast count unchanged. It also triggers no userdata
        // refetch, so the balance still reads 100.
        server.status.put("redget", 0); // other refusals of a type-5 withdraw stay silent
        withdraw(w, "100");
        waitFor(() -> sent("redget").size() == 3);
        settle();
        assertEquals(shown, ShadowToast.shownToastCount());
        assertEquals(1, sent("userdata").size());
        assertEquals("余额:￥100.0元", w.balanceText.getText().toString());
    }
}
