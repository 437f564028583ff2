/*
 * Robolectric tests of the native wallet: WalletActivity's commission report, the
 * WalletDetailsActivity log, the reward and points pages in its ViewPager, and withdrawals in
 * ExtractCashActivity. Most tests reach the wallet through openWallet with the owner token, and
 * the others open one activity directly with another token. Lists are checked through loadAll and
 * row, which measure and lay out a RecyclerView at a fixed 480 by 800 so its rows are bound
 * without a window. RechargeTest reuses row. The expected figures are the server's data for each
 * token.
 */
package com.lorlarix.beegarden.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.mine.activity.ExtractCashActivity;
import com.lorlarix.beegarden.mine.activity.WalletActivity;
import com.lorlarix.beegarden.mine.activity.WalletDetailsActivity;
import com.lorlarix.beegarden.session.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The wallet screens the user centre opens, their lists and withdrawals to Alipay. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Host h;

    @After
    public void close() {
        h.close();
    }

    /** From the launcher through the user tab's balance to the native wallet (the owner's account has no H5 wallet switch). */
    private Activity openWallet() {
        h = new Host("bee-owner-token", false).acceptedPrivacy();
        h.launch();
        Activity main = h.follow(3000);
        assertEquals(MainActivity.class, main.getClass());
        h.answerNotices(3000);
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_five);
        // The balance entry is clicked only once the account info has loaded.
        assertTrue(h.waitFor(() -> AccountManager.getInstance().getAccountInfo() != null, 3000));
        h.click(R.id.balanceLayout);
        Activity wallet = h.follow(3000);
        assertEquals(WalletActivity.class, wallet.getClass());
        return wallet;
    }

    /**
     * Throws ClassCastException when the view with this id is not a TextView, and
     * NullPointerException when no view has it.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void waitText(int id, String want) {
        // The failure message puts the wanted text beside the text last shown.
        assertTrue(want + " / " + text(h.top, id), h.waitFor(() -> want.equals(text(h.top, id)), 3000));
    }

    /** Scrolls a list to its end until the adapter stops paging; the items it then holds. */
    static List<?> loadAll(Host h, RecyclerView rv) {
        BaseQuickAdapter<?, ?> a = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The loop stops only after a pass adds nothing. For example, with ten items, pass one
        // records 10, the second page brings the size to 12, pass two records 12, nothing more
        // arrives within 1500 ms, and the loop ends with 12.
        int seen = -1;
        while (seen != a.getData().size()) {
            seen = a.getData().size();
            // Binding the last position, the load-more row, is what makes the adapter request the
            // next page.
            rv.scrollToPosition(a.getItemCount() - 1);
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
            int before = seen;
            // The result of the wait is ignored on purpose: a timeout only means no page came,
            // which ends the loop.
            h.waitFor(() -> a.getData().size() != before, 1500);
        }
        // Returns the adapter's own list, not a copy, so later loads change it.
        return a.getData();
    }

    /** The texts of one row of a list, scrolled into view. */
    static List<String> row(RecyclerView rv, int i) {
        // Scrolling alone binds nothing here, so the list is measured and laid out before the row
        // view is looked up.
        rv.scrollToPosition(i);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return Host.texts(rv.getLayoutManager().findViewByPosition(i));
    }

    private RecyclerView list(int page) {
        ViewPager pager = h.top.findViewById(R.id.viewPage);
        // Idling lets the pager build the selected page. The lookup assumes the pager's child at
        // index page is that page's view.
        pager.setCurrentItem(page);
        h.idle();
        return (RecyclerView) pager.getChildAt(page).findViewById(R.id.recyclerView);
    }

    @Test
    public void commissionReportShowsTodayStepsBackAndNotPastToday() {
        openWallet();
        // The figures load asynchronously, so the balance is awaited before the other fields are
        // read.
        waitText(R.id.walletAmount, "¥86.4");
        assertEquals("¥82.2", text(h.top, R.id.cumulativeSettleAmount));
        assertEquals("¥8.9", text(h.top, R.id.toBeReceived));
        waitText(R.id.estimateEstimateTv, "7.7");
        assertEquals("4.5", text(h.top, R.id.estimateTbPersonageMoney));
        assertEquals("1笔", text(h.top, R.id.estimateJdDirectNum));
        assertEquals("0笔", text(h.top, R.id.estimatePddTeamNum));
        // At today the forward arrows refuse with a toast instead of loading a later day or month.
        h.click(R.id.estimateRightImg);
        assertEquals("已是最后一天", ShadowToast.getTextOfLatestToast());
        h.click(R.id.currentMonthRightImg);
        assertEquals("已是最后一月", ShadowToast.getTextOfLatestToast());
        // One day back shows that day's figures, while the wallet balance stays the same.
        h.click(R.id.estimateLeftImg);
        waitText(R.id.estimateEstimateTv, "9.8");
        assertEquals("1.2", text(h.top, R.id.estimatePddTeamMoney));
        assertEquals("8.6", text(h.top, R.id.estimateTbPersonageMoney));
        assertEquals("¥86.4", text(h.top, R.id.walletAmount));
        AccountManager.getInstance().getAccount().auth_token = "expired"; // a refused report is not dropped: it leads to login
        h.click(R.id.estimateLeftImg);
        // The login screen is expected to be started by an intent with this action.
        assertEquals("com.lorlarix.beegardenlogin", h.nextStarted(3000).getAction());
    }

    @Test
    public void walletLogPagesNewestFirstToTheEnd() {
        openWallet();
        h.click(R.id.toolbar_right);
        Activity details = h.follow(3000);
        assertEquals(WalletDetailsActivity.class, details.getClass());
        List<?> rows = loadAll(h, details.findViewById(R.id.recyclerView));
        // Twelve rows across all pages, newest first, and the app toasts when it reaches the end.
        assertEquals(12, rows.size());
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        List<String> screen = row(details.findViewById(R.id.recyclerView), 0);
        assertTrue(screen.toString(), screen.contains("+8.6") && screen.contains("手工土蜂蜜 500g 农家自产"));
        // Rows 4 and 5 pair a failed 20.00 withdrawal with its refund.
        List<String> failed = row(details.findViewById(R.id.recyclerView), 4), back = row(details.findViewById(R.id.recyclerView), 5);
        assertTrue(failed + " " + back, failed.contains("-20.00") && back.contains("+20.00") && back.contains("提现失败退回"));
    }

    @Test
    public void aRefusedWalletLogPageIsAskedForAgainOnRetry() {
        h = new Host("bee-owner-token", false);
        RecyclerView rv = h.open(new Intent(h.app, WalletDetailsActivity.class)).findViewById(R.id.recyclerView);
        assertTrue(h.waitFor(() -> rv.getAdapter().getItemCount() == 11, 3000)); // the first page and the load-more row
        AccountManager.getInstance().getAccount().auth_token = "expired"; // the server refuses the second page
        // The refused second page leaves the ten rows of the first, and the load-more row at
        // position 10 shows the retry text.
        assertEquals(10, loadAll(h, rv).size());
        assertTrue(row(rv, 10).toString(), row(rv, 10).contains("加载失败，请点我重试"));
        AccountManager.getInstance().getAccount().auth_token = "bee-owner-token";
        // Tapping the failed row clears the adapter's failed state, and the rebind requests the
        // page again, now with a valid token.
        rv.getLayoutManager().findViewByPosition(10).performClick();
        assertEquals(12, loadAll(h, rv).size());
    }

    @Test
    public void activityRewardsShowTotalsAndPageOn() {
        openWallet();
        RecyclerView rv = list(1);
        waitText(R.id.titleTv2, "15.00");
        List<?> rows = loadAll(h, rv);
        assertEquals(11, rows.size());
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        // Pages share view ids, so lookups are scoped to this page's view instead of the activity,
        // where findViewById returns the first match.
        View pageView = ((ViewPager) h.top.findViewById(R.id.viewPage)).getChildAt(1);
        assertEquals("10.00", ((TextView) pageView.findViewById(R.id.titleTv1)).getText().toString());
    }

    @Test
    public void pointsLogShowsGainsAndSpendings() {
        openWallet();
        RecyclerView rv = list(2);
        View pageView = ((ViewPager) h.top.findViewById(R.id.viewPage)).getChildAt(2);
        // Page 2's totals are awaited inside its own view, because the other pages use the same
        // ids.
        assertTrue(h.waitFor(() -> "120".equals(((TextView) pageView.findViewById(R.id.titleTv1)).getText().toString()), 3000));
        assertEquals("80", ((TextView) pageView.findViewById(R.id.titleTv2)).getText().toString());
        assertEquals(11, loadAll(h, rv).size());
        List<String> first = row(rv, 0);
        List<String> third = row(rv, 2);
        assertTrue(first.toString(), first.contains("+5分") && first.contains("每日签到"));
        assertTrue(third.toString(), third.contains("-30分") && third.contains("积分兑换"));
    }

    @Test
    public void commissionWithdrawalChecksTheFormThenEmptiesTheBalanceIntoTheHistory() {
        openWallet();
        waitText(R.id.walletAmount, "¥86.4");
        h.click(R.id.withdrawTv);
        Activity cash = h.follow(3000);
        assertEquals(ExtractCashActivity.class, cash.getClass());
        waitText(R.id.moneyTv, "86.40");
        // Two earlier withdrawals are listed before this one is made.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) ((RecyclerView) cash.findViewById(R.id.recyclerView)).getAdapter()).getData().size());
        h.click(R.id.extract_cash);
        PopupWindow popup = shadowOf(h.app).getLatestPopupWindow();
        View sheet = popup.getContentView();
        assertEquals("提现86.4元", ((TextView) sheet.findViewById(R.id.withdraw_btn)).getText().toString());
        sheet.findViewById(R.id.withdraw_btn).performClick();
        // The name is checked before the account, so each empty field gets its own toast in that
        // order.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) sheet.findViewById(R.id.name)).setText("蜂巢主人");
        sheet.findViewById(R.id.withdraw_btn).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) sheet.findViewById(R.id.ali_account)).setText("owner@alipay.example");
        sheet.findViewById(R.id.withdraw_btn).performClick();
        // A successful request closes the sheet.
        assertTrue(h.waitFor(() -> !popup.isShowing(), 3000));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The balance is emptied both on screen and on the server.
        waitText(R.id.moneyTv, "0");
        assertEquals("0", h.server.user("bee-owner-token").get("walletAmount").getAsString());
        RecyclerView rv = cash.findViewById(R.id.recyclerView);
        // The history grows from two rows to three, with the new request first and pending.
        assertEquals(3, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());
        List<String> newest = row(rv, 0);
        assertTrue(newest.toString(), newest.contains("-86.40") && newest.contains("审核中"));
        h.click(R.id.extract_cash); // a new sheet offers the balance that is left
        PopupWindow again = shadowOf(h.app).getLatestPopupWindow();
        assertEquals("提现0.0元", ((TextView) again.getContentView().findViewById(R.id.withdraw_btn)).getText().toString());
        again.getContentView().findViewById(R.id.withdraw_btn).performClick();
        // An empty balance is refused with a toast, and the sheet stays open.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isShowing());
    }

    /**
     * Opens ExtractCashActivity on the tab given as "index", waits for its balance, fills both
     * fields of the sheet and submits. It returns the sheet for further checks.
     */
    private View withdrawSheet(String token, int tab, String balance) {
        h = new Host(token, false);
        h.open(new Intent(h.app, ExtractCashActivity.class).putExtra("index", tab));
        waitText(R.id.moneyTv, balance);
        h.click(R.id.extract_cash);
        View sheet = shadowOf(h.app).getLatestPopupWindow().getContentView();
        ((TextView) sheet.findViewById(R.id.name)).setText("小蜜蜂");
        ((TextView) sheet.findViewById(R.id.ali_account)).setText("bee@alipay.example");
        sheet.findViewById(R.id.withdraw_btn).performClick();
        return sheet;
    }

    @Test
    public void activityRewardsAreWithdrawnFromTenYuanOn() {
        withdrawSheet("bee-test-token", 1, "6.50");
        // 6.50 is below the 10 yuan minimum for activity rewards, so the server's activityWallet
        // stays unchanged.
        assertTrue(h.waitFor(() -> "满10元才能提现".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals("6.50", h.server.user("bee-test-token").get("activityWallet").getAsString());
    }

    @Test
    public void anEmptyBalanceIsRefusedBeforeAnyRequest() {
        View sheet = withdrawSheet("bee-hongbao-token", 1, "0");
        // The toast is read without waiting, because the refusal comes at once, and the button
        // stays enabled.
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.findViewById(R.id.withdraw_btn).isEnabled());
    }
}
