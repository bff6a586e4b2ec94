/*
 * Checks the two withdraw screens, the daily cash list and the red-packet coupon list, against the
 * test server. dailyCash and cashOut set the user's login type before activation and open the
 * screen through the SDK. With "1" the screen withdraws; with "0" it asks to bind WeChat. row
 * draws one list row through the adapter so a test can tap its buttons. Each tap is judged by its
 * toasts, the redget and game_task requests the server records, the dialogs ShadowDialog sees and
 * the wallet's coupon count.
 */
package com.beldafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beldafen.activity.EveryDayGetMoneyActivity;
import com.beldafen.activity.WithdrawRedPacketActivity;
import com.beldafen.sdk.BeldaFenSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.wallet.WalletData;

public class WithdrawListTest extends AppTestSupport {

    EveryDayGetMoneyActivity dailyCash(String loginType) {
        server.userLoginType = loginType;
        activate();
        BeldaFenSDK.dailyCash();
        return next(EveryDayGetMoneyActivity.class);
    }

    WithdrawRedPacketActivity cashOut(String loginType) {
        server.userLoginType = loginType;
        activate();
        BeldaFenSDK.cashOut();
        return next(WithdrawRedPacketActivity.class);
    }

    /** The row at this position as the screen's list draws it. */
    static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // A null convertView asks the adapter for a row of its own rather than a recycled one; the
        // tests tap buttons on these detached rows.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The bind dialog is up and no withdraw went out. */
    void bindDialogShown(Dialog before) {
        Dialog bind = ShadowDialog.getLatestDialog();
        // Comparing with the dialog captured before the tap shows that the tap opened a new
        // dialog, not that an older one was still latest.
        assertNotSame(before, bind);
        assertTrue(bind.isShowing());
        assertTrue(bind.findViewById(R.id.bindingWXButton) != null);
        assertEquals(0, sent("redget").size());
    }

    /** A tap on this button withdraws once with this type and tier, and the button comes back. */
    void withdrawsOnce(Button get, String type, String dangwei) {
        get.performClick();
        toast("提现成功");
        List<JSONObject> redget = sent("redget");
        assertEquals(1, redget.size());
        assertEquals(type, redget.get(0).getString("type"));
        assertEquals(dangwei, redget.get(0).getString("dangwei"));
        waitFor(get::isEnabled);
    }

    @Test
    public void dailyCashWithdrawsFullItemAsTypeTwoAndRefusesOthers() {
        EveryDayGetMoneyActivity screen = dailyCash("1");
        View full = row(screen, R.id.everyDayGetMoneyList, 0);
        assertEquals("0.3元", text(full, R.id.list_item_title));
        assertEquals("100%", text(full, R.id.list_item_bili));
        View half = row(screen, R.id.everyDayGetMoneyList, 1);
        // Only a 100% item can be withdrawn. The half-done row answers with the cannot-withdraw
        // toast, keeps its button enabled and sends no redget, which the exact count of one in
        // withdrawsOnce below confirms.
        half.findViewById(R.id.list_item_get).performClick();
        toast("不可提现");
        assertTrue(half.findViewById(R.id.list_item_get).isEnabled());
        withdrawsOnce(full.findViewById(R.id.list_item_get), "2", "11");
        // After the withdraw the screen reloads its list. The withdrawn item is gone, and the
        // remaining 50% item is now at position 0.
        assertEquals(1, screen.adapter.getCount());
        assertEquals("50%", text(row(screen, R.id.everyDayGetMoneyList, 0), R.id.list_item_bili));
    }

    @Test
    public void dailyCashAsksToBindWeChatWhenUnbound() {
        EveryDayGetMoneyActivity screen = dailyCash("0");
        Dialog before = ShadowDialog.getLatestDialog();
        View get = row(screen, R.id.everyDayGetMoneyList, 0).findViewById(R.id.list_item_get);
        get.performClick();
        bindDialogShown(before);
        assertTrue(get.isEnabled());
        Dialog bind = ShadowDialog.getLatestDialog();
        // Binding goes through WeChat, which is not installed here, so it ends in the
        // not-installed toast. The close button then hides the dialog.
        bind.findViewById(R.id.bindingWXButton).performClick();
        toast("用户未安装微信客户端,请安装微信客户端");
        bind.findViewById(R.id.bindingWXClose).performClick();
        assertFalse(bind.isShowing());
    }

    @Test
    public void cashOutWithdrawsFirstTierAsTypeOne() {
        WithdrawRedPacketActivity screen = cashOut("1");
        View first = row(screen, R.id.withdrawRedPacketList, 0);
        assertEquals("0.3", text(first, R.id.watchVideoMoney));
        assertEquals("消耗3000红包券", text(first, R.id.watchVideoExpendMoney));
        // performClick returns false when no click listener is set, so the second tier's button
        // cannot be tapped while the first tier is available.
        assertFalse(row(screen, R.id.withdrawRedPacketList, 1).findViewById(R.id.watchVideoGetMoney).performClick());
        withdrawsOnce(first.findViewById(R.id.watchVideoGetMoney), "1", "1");
        assertEquals(2000, WalletData.getInstance().userData.redArch);
        ListView list = screen.findViewById(R.id.withdrawRedPacketList);
        // Passing first as convertView makes the adapter rebind the first tier's row to position
        // 1, and the rebinding must drop that row's withdraw listener.
        assertFalse("a recycled row keeps no withdraw", list.getAdapter().getView(1, first, list).findViewById(R.id.watchVideoGetMoney).performClick());
    }

    @Test
    public void cashOutAsksToBindWeChatWhenUnbound() {
        WithdrawRedPacketActivity screen = cashOut("0");
        Dialog before = ShadowDialog.getLatestDialog();
        View get = row(screen, R.id.withdrawRedPacketList, 0).findViewById(R.id.watchVideoGetMoney);
        get.performClick();
        bindDialogShown(before);
        assertTrue(get.isEnabled());
    }

    @Test
    public void cashOutShortOfCouponsPlaysRewardAdOfTypeEight() {
        // At 1000 coupons the user is short of the 3000 the first tier costs, so a tap plays a
        // reward ad instead of withdrawing.
        server.coupons = 1000;
        WithdrawRedPacketActivity screen = cashOut("1");
        BeldaFenSDK.loadRewardAd(screen);
        waitFor(() -> true); // the preloads answer on the main looper
        Dialog before = ShadowDialog.getLatestDialog();
        row(screen, R.id.withdrawRedPacketList, 0).findViewById(R.id.watchVideoGetMoney).performClick();
        // The reward dialog appears only after the ad's callbacks and the game_task report have
        // gone through the main looper.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        List<JSONObject> reports = sent("game_task");
        assertEquals(1, reports.size());
        assertEquals("8", reports.get(0).getString("type"));
        assertTrue(Double.parseDouble(reports.get(0).getString("ECPM")) > 0);
        // The dialog shows what the ad added: the server's coupon count minus the 1000 it started
        // at. If the report raised it to 1300, the text would be +300.
        assertEquals("+" + (server.coupons - 1000) + "红包券", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.getMoneyText));
        assertEquals(0, sent("redget").size());
    }

    @Test
    public void cashOutWithdrawToastsServerMessageOrNetworkFailure() {
        WithdrawRedPacketActivity screen = cashOut("1");
        Button get = row(screen, R.id.withdrawRedPacketList, 0).findViewById(R.id.watchVideoGetMoney);
        server.coupons = 1000; // spent elsewhere since the list was drawn
        get.performClick();
        toast("红包券不足");
        // A status of -1 on redget makes that request fail, so the toast carries the fixed
        // network-failure text instead of a server message.
        server.status.put("redget", -1);
        get.performClick();
        toast("提现失败 网络请求失败");
        assertEquals(1, sent("userdata").size());
    }
}
