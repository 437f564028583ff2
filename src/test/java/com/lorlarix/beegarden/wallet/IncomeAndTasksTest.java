/*
 * Robolectric tests that open the income, legacy withdraw, red-packet, pai-zhuan and sign-in
 * activities directly for a token-chosen Host. They then wait for the texts the backend fills in.
 * open, shows, signButton and page are local helpers; text, row and loadAll come from WalletTest.
 * Several tests also read or seed the backend's state through the Host's server, so the balances
 * and points they expect follow from the seeded account.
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
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.mine.activity.HongbaoActivity;
import com.lorlarix.beegarden.mine.activity.InComeCombineActivity;
import com.lorlarix.beegarden.mine.activity.PaiZhuanWithdrawActivity;
import com.lorlarix.beegarden.mine.activity.SignInActivity;
import com.lorlarix.beegarden.mine.activity.Withdraw2Activity;
import com.lorlarix.beegarden.mine.activity.WithdrawDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

/** Income, red-packet task, pai-zhuan and sign-in screens, which nothing in the app starts, opened by their declared intents. */
@RunWith(RobolectricTestRunner.class)
public class IncomeAndTasksTest {
    private Host h;

    @After
    public void close() {
        h.close();
    }

    private Activity open(String token, Class<? extends Activity> screen) {
        // The Host is assigned before the activity opens, so the @After close also covers a test
        // whose open fails.
        h = new Host(token, false);
        return h.open(new Intent(h.app, screen));
    }

    private boolean shows(Activity a, int id, String want) {
        return shows(a.getWindow().getDecorView(), id, want);
    }

    private boolean shows(View root, int id, String want) {
        // Polls for up to 3000 ms until the view's whole text equals want; an id that is not a
        // TextView throws ClassCastException.
        return h.waitFor(() -> want.equals(((TextView) root.findViewById(id)).getText().toString()), 3000);
    }

    /** The sign-in button: the day cells of the calendar above it reuse its id. */
    private static TextView signButton(View v) {
        // A pre-order search returns the first TextView with this id, so the button must come
        // before any calendar cell with the same id in child order. A view with the id that is not
        // a TextView is passed over and searched into.
        if (v.getId() == R.id.sign && v instanceof TextView) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = signButton(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    private View page(int i) {
        // Reads the ViewPager of the activity the Host currently holds as top.
        return ((ViewPager) h.top.findViewById(R.id.vp_contents)).getChildAt(i);
    }

    @Test
    public void incomeOverviewByShopAndDayAndTheDetails() {
        open("bee-owner-token", InComeCombineActivity.class);
        View summary = page(0);
        // The first page opens on the default shop and day with an estimate of 4.5.
        assertTrue(shows(summary, R.id.my_estimateincome, "￥4.5"));
        assertEquals("1笔", WalletTest.text(h.top, R.id.my_gordercount));
        assertEquals("0笔", WalletTest.text(h.top, R.id.group_gordercount));
        ((ViewGroup) summary.findViewById(R.id.ll_contetnt)).getChildAt(1).performClick(); // 京东
        assertTrue(shows(summary, R.id.group_estimateincome, "￥3.2"));
        // Switching shop changes both the group estimate and the own order count, which drops from
        // 1 to 0.
        assertEquals("0笔", WalletTest.text(h.top, R.id.my_gordercount));
        ((ViewGroup) summary.findViewById(R.id.ll_contetnt)).getChildAt(0).performClick(); // 淘宝
        assertTrue(shows(summary, R.id.my_estimateincome, "￥4.5"));
        ((ViewGroup) ((ViewGroup) summary.findViewById(R.id.my_day_tab)).getChildAt(0)).getChildAt(1).performClick(); // 昨日
        assertTrue(shows(summary, R.id.my_estimateincome, "￥8.6"));
        // For yesterday, the two estimate fields agree on 8.6.
        assertEquals("￥8.6", WalletTest.text(h.top, R.id.my_gestimateincome));
        h.click(R.id.tab_my_detail);
        RecyclerView details = page(1).findViewById(R.id.listView);
        assertEquals(12, WalletTest.loadAll(h, details).size()); // the failed withdrawal and its return
        List<String> first = WalletTest.row(details, 0);
        // Row 0 is the newest entry: the +8.6 for the honey seen on yesterday's summary.
        assertTrue(first.toString(), first.contains("+8.6") && first.contains("手工土蜂蜜 500g 农家自产"));
        List<String> withdrawn = WalletTest.row(details, 4);
        assertTrue(withdrawn.toString(), withdrawn.contains("-20") && withdrawn.contains("佣金提现"));
    }

    @Test
    public void legacyWithdrawFromTheIncomeScreenThenItsHistory() {
        open("bee-owner-token", InComeCombineActivity.class);
        // The postal_order button on the income screen leads to Withdraw2Activity.
        h.click(R.id.postal_order);
        Activity withdraw = h.follow(3000);
        assertEquals(Withdraw2Activity.class, withdraw.getClass());
        RecyclerView history = withdraw.findViewById(R.id.listView_with);
        assertTrue(shows(withdraw, R.id.balance, "￥86.4"));
        assertTrue(WalletTest.text(withdraw, R.id.rule_text).startsWith("3.申请后约2-5个工作日到账"));
        assertEquals(2, WalletTest.loadAll(h, history).size());
        // Row 1 is the +20 that a failed withdrawal put back.
        assertTrue(WalletTest.row(history, 1).contains("+20")); // a failed withdrawal comes back
        h.click(R.id.widthDrawAlert);
        // The withdraw form opens in a PopupWindow, so it is read from Robolectric's latest popup
        // rather than from the activity.
        PopupWindow popup = shadowOf(h.app).getLatestPopupWindow();
        View sheet = popup.getContentView();
        sheet.findViewById(R.id.withdraw_btn).performClick();
        // An empty name is refused with a toast before any request is made.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) sheet.findViewById(R.id.name)).setText("蜂巢主人");
        ((TextView) sheet.findViewById(R.id.ali_account)).setText("owner@alipay.example");
        sheet.findViewById(R.id.withdraw_btn).performClick();
        // The popup closes once the request succeeds.
        assertTrue(h.waitFor(() -> !popup.isShowing(), 3000));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The whole 86.4 balance is requested, which leaves 0, and the history grows from 2 to 3
        // entries.
        assertTrue(shows(withdraw, R.id.balance, "￥0"));
        assertTrue(h.waitFor(() -> ((BaseQuickAdapter<?, ?>) history.getAdapter()).getData().size() == 3, 3000));
        List<String> newest = WalletTest.row(history, 1);
        // The new request shows as -86.4 and is still awaiting review.
        assertTrue(newest.toString(), newest.contains("-86.4") && newest.contains("审核中"));
        h.click(R.id.withdraw_history);
        Activity all = h.follow(3000);
        assertEquals(WithdrawDetailActivity.class, all.getClass());
        // The full history screen shows the same 3 entries.
        assertEquals(3, WalletTest.loadAll(h, all.findViewById(R.id.listView)).size());
    }

    @Test
    public void legacyWithdrawNeedsTheMinimumBalance() {
        open("bee-hongbao-token", Withdraw2Activity.class);
        assertTrue(shows(h.top, R.id.balance, "￥0"));
        h.click(R.id.widthDrawAlert);
        // With a zero balance, the form never opens; a toast gives the 1 yuan minimum instead.
        assertEquals("余额满1元才能提现", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void legacyWithdrawShowsARuleOfTwoItemsWhole() throws ReflectiveOperationException {
        h = new Host("bee-owner-token", false);
        // The backend's private seed field is reached by reflection so that withdrawRule can be
        // added to the wallet before the screen asks for it.
        java.lang.reflect.Field seed = server.BackendServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        String rule = "1.单次提现不低于1元\n2.每月20-24号结算期间无法提现";
        ((com.google.gson.JsonObject) seed.get(h.server)).getAsJsonObject("wallet").addProperty("withdrawRule", rule);
        Activity withdraw = h.open(new Intent(h.app, Withdraw2Activity.class));
        assertTrue(shows(withdraw, R.id.balance, "￥86.4"));
        // The rule, with its line break, must appear whole in rule_text0.
        assertEquals(rule, WalletTest.text(withdraw, R.id.rule_text0));
    }

    @Test
    public void aFinishedRedPacketTaskGoesToTheWalletAndOnToWithdraw() {
        Activity hongbao = open("bee-hongbao-token", HongbaoActivity.class);
        assertTrue(shows(hongbao, R.id.unlock, "10元"));
        assertEquals("您已激活：", WalletTest.text(hongbao, R.id.activation_title));
        // The task list shows 5 entries.
        assertEquals(5, ((RecyclerView) hongbao.findViewById(R.id.listView)).getAdapter().getItemCount());
        h.click(R.id.wenhao);
        assertTrue(h.screen().toString(), h.screen().contains("邀请5位好友激活红包"));
        // The help dialog is dismissed, and idle lets that settle before the withdraw button is
        // tapped.
        h.dialog().dismiss();
        h.idle();
        h.click(R.id.withdraw_btn);
        Activity withdraw = h.follow(3000);
        assertEquals(Withdraw2Activity.class, withdraw.getClass());
        assertTrue(shows(withdraw, R.id.balance, "￥10"));
        // Finishing the task moves the 10 yuan into the backend wallet, which then shows as 10.00.
        assertEquals("10.00", h.server.user("bee-hongbao-token").get("walletAmount").getAsString());
    }

    @Test
    public void anUnfinishedRedPacketTaskIsNotPaidOut() {
        Activity hongbao = open("bee-newbie-token", HongbaoActivity.class);
        assertTrue(shows(hongbao, R.id.unlock, "3.5元"));
        assertEquals("您待激活：", WalletTest.text(hongbao, R.id.activation_title));
        h.click(R.id.withdraw_btn);
        // An unfinished task refuses payout with a toast.
        assertEquals("任务还没完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFullyUnlockedRedPacketStillNeedsFiveFriends() {
        Activity hongbao = open("bee-owner-token", HongbaoActivity.class);
        assertTrue(shows(hongbao, R.id.unlock, "10元"));
        h.click(R.id.withdraw_btn);
        assertTrue(ShadowToast.getTextOfLatestToast(), h.waitFor(() -> "任务还没完成".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // Even with the full 10 yuan shown, no withdraw screen is started.
        assertEquals(null, shadowOf(hongbao).getNextStartedActivity());
    }

    @Test
    public void paiZhuanRecordsPageOnUnderWhatTheSettledOnesEarned() {
        Activity pai = open("bee-owner-token", PaiZhuanWithdrawActivity.class);
        assertTrue(shows(pai, R.id.tv_withdraw_money, "￥154"));
        RecyclerView list = pai.findViewById(R.id.listView);
        // loadAll pages through all 11 records.
        assertEquals(11, WalletTest.loadAll(h, list).size());
        List<String> first = WalletTest.row(list, 0);
        // A settled record shows what it earned, 16, beside its count of 8.
        assertTrue(first.toString(), first.contains("已结算") && first.contains("￥16") && first.contains("8"));
        List<String> second = WalletTest.row(list, 1);
        assertTrue(second.toString(), second.contains("未结算") && second.contains("计划单数") && second.contains("￥33"));
    }

    @Test
    public void signingInMarksTodayAddsPointsAndOnlyOnceADay() {
        Activity sign = open("bee-test-token", SignInActivity.class);
        assertTrue(shows(sign, R.id.count, "50"));
        TextView button = signButton(sign.getWindow().getDecorView());
        assertEquals("签到", button.getText().toString());
        // The sign log shows 2 earlier entries.
        assertEquals(2, ((ListView) sign.findViewById(R.id.sign_log)).getAdapter().getCount());
        button.performClick();
        // Signing in shows a dialog with the points added and a running total of 3 days.
        assertTrue(h.screen().toString(), h.waitFor(() -> h.screen().contains("10积分"), 3000));
        assertTrue(h.screen().toString(), h.screen().contains("已累计签到3天"));
        h.dialog().dismiss();
        assertTrue(h.waitFor(() -> "已签到".equals(button.getText().toString()), 3000));
        // 50 points plus the 10 added gives 60.
        assertEquals("60", WalletTest.text(sign, R.id.count));
        GridView days = sign.findViewById(R.id.date_list);
        // The first seven adapter positions are skipped. Each marked cell must be today or one of
        // the two days before it, so only min(today, 3) can fall in this month: on the 2nd, only
        // days 1 and 2 can be marked.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH), marked = 0;
        for (int i = 7; i < days.getAdapter().getCount(); i++) {
            // Each cell is built fresh by the adapter, so the check does not depend on which cells
            // the GridView has laid out.
            View cell = days.getAdapter().getView(i, null, days);
            if (cell.findViewById(R.id.sign).getVisibility() == View.VISIBLE) {
                marked++;
                assertTrue(Integer.parseInt(((TextView) cell.findViewById(R.id.day)).getText().toString()) > today - 3);
            }
        }
        assertEquals(Math.min(today, 3), marked);
        // A second sign-in the same day is refused, and the backend's points stay at 60.
        button.performClick();
        assertTrue(h.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertEquals(60, h.server.user("bee-test-token").get("point").getAsInt());
        ((ListView) sign.findViewById(R.id.zhuanjifen)).performItemClick(null, 0, 0);
        Intent web = shadowOf(sign).getNextStartedActivity();
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(h.server.baseUrl() + "app/page/vip", web.getStringExtra("url"));
    }
}
