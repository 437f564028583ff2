/*
 * Robolectric tests of the WeChat Pay recharge flow. One test reaches RechargeActivity from the
 * launcher through the user tab's balance and the web wallet's jumpToCharge bridge call, and the
 * other opens RechargeActivity directly. Both pick an amount row, press recharge and wait until
 * the activity holds an order id. They then mark the order paid on the server with WalletApi.pay
 * and hand WXPayEntryActivity a WeChat pay response. Each result is read from the latest toast and
 * from the server user's walletAmount. The @After close uses the Host field, so every test must
 * assign it first.
 */
package com.lorlarix.beegarden.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.mine.activity.RechargeActivity;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.webjs.JsBridge;
import com.lorlarix.beegarden.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.WalletApi;

/** Recharge through WeChat Pay, from the H5 wallet's jumpToCharge message. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * Used for the Host login and as the key for server lookups and WalletApi.pay, so all three
     * refer to the same user.
     */
    private static final String TOKEN = "bee-test-token";
    private Host h;

    @After
    public void close() {
        h.close();
    }

    /** The intent WeChat sends back to the app's pay entry once a PayReq is answered. */
    private Intent weChatPayResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        // toBundle writes the response's fields, errCode among them, into the extras the pay entry
        // activity reads.
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=" + MyApplication.APP_ID;
        // The same content, sdk version and package are passed both as extras and into the
        // checksum below, so changing one means changing both places.
        int sdk = 0x28000000;
        return new Intent(h.app, WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    /**
     * Scrolls the amount list so the row at position is laid out, since findViewByPosition gives
     * null for an unbound row, then clicks it and the recharge button.
     */
    private void order(int position) {
        RecyclerView amounts = h.top.findViewById(R.id.rv_recharge);
        WalletTest.row(amounts, position);
        amounts.getLayoutManager().findViewByPosition(position).performClick();
        h.click(R.id.tv_recharge);
        // WeChat Pay answers only once the app holds the order it checks (the server has it a little earlier)
        assertTrue(h.waitFor(() -> orderId() != null, 3000));
    }

    /**
     * Reads the activity's private orderId through reflection, which stays null until the activity
     * holds an order. A missing field becomes an AssertionError, so the test fails at once instead
     * of waiting out the timeout.
     */
    private String orderId() {
        try {
            java.lang.reflect.Field f = RechargeActivity.class.getDeclaredField("orderId");
            f.setAccessible(true);
            return (String) f.get(h.top);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void answer(int errCode, String toast) {
        // Resetting first keeps an earlier toast with the same text from passing the wait. The
        // second test answers "充值成功" twice and relies on this, so the second wait really sees a
        // new toast.
        ShadowToast.reset();
        h.open(weChatPayResult(errCode));
        // The failure message is the latest toast, which shows what the app said instead of the
        // expected text.
        assertTrue(ShadowToast.getTextOfLatestToast(), h.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void theWalletPageOpensRechargeAndAPaidOrderFillsTheWallet() {
        h = new Host(TOKEN, false).acceptedPrivacy();
        h.launch();
        Activity main = h.follow(3000);
        h.answerNotices(3000);
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_five);
        // The balance entry is clicked only once the account info has loaded.
        assertTrue(h.waitFor(() -> AccountManager.getInstance().getAccountInfo() != null, 3000));
        h.click(R.id.balanceLayout);
        Activity web = h.follow(3000);
        // With this token the balance opens the web wallet, whereas WalletTest's owner token
        // reaches the native WalletActivity.
        assertEquals(BaseWebActivity.class, web.getClass());
        WebView view = web.findViewById(R.id.web_view);
        ((JsBridge) shadowOf(view).getJavascriptInterface("nativeClient")).jumptoshoutao("{\"type\":\"jumpToCharge\"}");
        assertEquals(RechargeActivity.class, h.follow(3000).getClass());
        order(1);
        // Retries until the server accepts payment for this token's order, which can exist there
        // before the app shows it.
        assertTrue(h.waitFor(() -> WalletApi.pay(h.server, TOKEN), 3000));
        answer(0, "充值成功");
        assertEquals("22.50", h.server.user(TOKEN).get("walletAmount").getAsString());
    }

    @Test
    public void rechargeFailsUntilWeChatPayTookTheMoney() {
        h = new Host(TOKEN, false);
        h.open(new Intent(h.app, RechargeActivity.class));
        order(0);
        // In the WeChat SDK, errCode -2 is a user cancel, and it shows the plain failure toast.
        answer(-2, "充值失败");
        // WeChat reports success, but the server order is still unpaid, so the app refuses it and
        // the balance stays at 12.50.
        answer(0, "充值失败，订单未支付");
        assertEquals("12.50", h.server.user(TOKEN).get("walletAmount").getAsString());
        assertTrue(WalletApi.pay(h.server, TOKEN));
        answer(0, "充值成功");
        // A second success answer for the same paid order still gives the success toast, yet the
        // balance below rises only once, from 12.50 by the 5.00 of row 0 to 17.50.
        answer(0, "充值成功");
        assertEquals("17.50", h.server.user(TOKEN).get("walletAmount").getAsString());
        // Once the order is paid, WalletApi.pay gives false for this token.
        assertFalse(WalletApi.pay(h.server, TOKEN));
    }
}
