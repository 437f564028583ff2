package com.lorlarix.beegarden.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.main.fragment.UserFragment;
import com.lorlarix.beegarden.mine.activity.ChangePhoneActivity;
import com.lorlarix.beegarden.mine.activity.CollectActivity;
import com.lorlarix.beegarden.mine.activity.MineShareActivity;
import com.lorlarix.beegarden.mine.activity.MsgActivity;
import com.lorlarix.beegarden.mine.activity.MyTeamActivity;
import com.lorlarix.beegarden.mine.activity.OrderActivityV2;
import com.lorlarix.beegarden.mine.activity.SettingActivity;
import com.lorlarix.beegarden.mine.activity.WalletActivity;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.ToastUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs G1-G9: the user centre (tab 4 of MainActivity), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    private Host h;
    private Activity main;
    private View page;

    @After
    public void close() {
        h.close();
    }

    /** Launcher → MainActivity (start-up notices answered) → the user tab, its account loaded. */
    private void userTab(String token) {
        try { // the app's toast helper keeps its last toast across runs
            java.lang.reflect.Field f = ToastUtil.class.getDeclaredField("toast");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        h = new Host(token, false).acceptedPrivacy();
        h.launch();
        main = h.follow(3000);
        h.waitFor(() -> h.dialog() != null, 3000);
        for (int i = 0; i < 5 && h.dialog() instanceof AlertDialog; i++) {
            ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            h.idle();
        }
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_five);
        h.idle();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof UserFragment) page = f.getView();
        String nick = h.server.user(token).get("nickname").getAsString();
        assertTrue(h.waitFor(() -> nick.equals(text(R.id.nick_name)), 3000));
        while (h.nextStarted(0) != null) ; // what the start opened
        for (int n = -1; n != shadowOf(h.app).getShownToasts().size(); h.waitFor(() -> false, 300))
            n = shadowOf(h.app).getShownToasts().size(); // the other tabs' first loads have told what they had to
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        page.findViewById(id).performClick();
        h.idle();
    }

    /** The class an intent started from the user centre names (explicit or resolved). */
    private String started() {
        Intent i = h.nextStarted(1000);
        return i == null ? null : h.target(i);
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        TextView custom = t.getView() == null ? null : t.getView().findViewById(R.id.toast_text);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static String clipboard(Context c) {
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private PopupWindow popup() {
        return shadowOf(h.app).getLatestPopupWindow();
    }

    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        return null;
    }

    @Test
    public void theCardShowsTheAccountAndIncomeAndAPullReloadsIt() {
        userTab("bee-test-token");
        List<String> shown = Host.texts(page);
        for (String s : new String[]{"小蜜蜂", "邀请码：BEE001", "VIP1", "余额¥12.50", "¥1.20", "¥0.80", "¥8.60", "¥15.30"})
            assertTrue(s + " in " + shown, shown.contains(s));
        Object before = AccountManager.getInstance().getAccountInfo();
        View pull = page.findViewById(R.id.pull_to_refresh);
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 1200}, {MotionEvent.ACTION_UP, 1200}})
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        assertEquals("数据已更新", toast());
        assertTrue(h.waitFor(() -> AccountManager.getInstance().getAccountInfo() != before, 3000));
    }

    @Test
    public void theConsoleRoleEditsTheShownFiguresButNeverToNothing() {
        userTab("bee-console-token");
        tap(R.id.balanceTv);
        editText(h.dialog().getWindow().getDecorView()).setText("888");
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.idle();
        assertEquals("余额¥888", text(R.id.balanceTv));
        tap(R.id.todayIncomeLayout);
        editText(h.dialog().getWindow().getDecorView()).setText("");
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.idle();
        assertEquals("内容不能为空", toast());
        assertEquals("¥20.00", text(R.id.todayIncome));
    }

    @Test
    public void otherRolesCannotEditTheFigures() {
        userTab("bee-test-token");
        tap(R.id.balanceTv);
        assertNull(h.dialog());
        assertEquals("余额¥12.50", text(R.id.balanceTv));
    }

    @Test
    public void copyingTheInviteCodeOpensWeChatWhenItIsInstalled() {
        userTab("bee-test-token");
        tap(R.id.copy_btn);
        assertEquals("BEE001", clipboard(main));
        assertEquals("邀请内容已复制，请到微信粘贴", toast());
        assertNull(h.nextStarted(0));
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(h.app.getPackageManager()).installPackage(wx);
        tap(R.id.copy_btn);
        Intent i = h.nextStarted(1000);
        assertEquals("com.tencent.mm.ui.LauncherUI", i.getComponent().getClassName());
    }

    @Test
    public void theGroupPopupShowsTheUplineAndCopiesItsWeChat() {
        userTab("bee-test-token");
        tap(R.id.ll_invite);
        PopupWindow p = popup();
        View v = p.getContentView();
        assertTrue(h.waitFor(() -> v.findViewById(R.id.ll_wx_s).getVisibility() == View.VISIBLE, 3000));
        assertTrue(Host.texts(v).containsAll(java.util.Arrays.asList("蜂巢主人", "(邀请码:BEE000)", "bee_owner")));
        v.findViewById(R.id.copy_wx).performClick();
        assertEquals("bee_owner", clipboard(main));
        assertEquals("微信号复制成功", toast());
        assertFalse(p.isShowing());
    }

    @Test
    public void withoutAnUplineTheGroupPopupHasNothingToCopy() {
        userTab("bee-owner-token"); // no inviter: the server has no group for this user
        tap(R.id.ll_invite);
        h.waitFor(() -> false, 300);
        View v = popup().getContentView();
        v.findViewById(R.id.copy_wx).performClick();
        assertEquals("微信号为空", toast());
    }

    @Test
    public void theConsoleRoleSeesNoMentorWhateverItsInviter() {
        userTab("bee-console-token");
        tap(R.id.ll_Team);
        View team = popup().getContentView();
        assertEquals(View.GONE, team.findViewById(R.id.ll_wx_s).getVisibility());
        team.findViewById(R.id.copy_wx).performClick();
        assertEquals("微信号为空", toast());
    }

    @Test
    public void theMentorPopupCopiesTheMentorsWeChat() {
        userTab("bee-test-token");
        tap(R.id.ll_Team);
        View v = popup().getContentView();
        assertTrue(Host.texts(v).containsAll(java.util.Arrays.asList("蜂巢主人", "bee_owner")));
        v.findViewById(R.id.copy_wx).performClick();
        assertEquals("bee_owner", clipboard(main));
    }

    @Test
    public void settingMyWeChatRefusesAnEmptyOneAndSavesAnother() {
        userTab("bee-test-token");
        tap(R.id.bind_wx);
        PopupWindow p = popup();
        EditText input = p.getContentView().findViewById(R.id.wx_input);
        assertEquals("little_bee", input.getText().toString());
        input.setText("");
        p.getContentView().findViewById(R.id.confirms).performClick();
        h.idle();
        assertEquals("姓名不能为空", toast());
        assertTrue(p.isShowing());
        input.setText("bee_wx_2");
        p.getContentView().findViewById(R.id.confirms).performClick();
        assertTrue(h.waitFor(() -> !p.isShowing(), 3000));
        assertEquals("保存成功", toast());
        assertEquals("bee_wx_2", h.server.user("bee-test-token").get("weChat").getAsString());
        assertTrue(h.waitFor(() -> "bee_wx_2".equals(AccountManager.getInstance().getAccountInfo().weChat), 3000));
    }

    @Test
    public void theH5PagesOpenWithTheSession() {
        userTab("bee-test-token");
        String q = "?auth_token=bee-test-token", uid = q + "&uid=10001", h5 = "https://h5.service.example/";
        Object[][] pages = {{R.id.jd_pdd, h5 + "app/page/saveImg" + uid}, {R.id.red_packet_layout, h5 + "app/page/redPacket" + uid},
                {R.id.zuji_layout, h5 + "app/page/foot/print" + uid}, {R.id.ll_upgrate, h5 + "app/page/vip" + q},
                {R.id.my_integral, h5 + "app/page/vip" + q}, {R.id.today_Record, h5 + "app/page/myScore" + q},
                {R.id.problem, h.server.baseUrl() + "app/web/single?page=question&auth_token=bee-test-token"}};
        for (Object[] p : pages) {
            tap((Integer) p[0]);
            Intent i = h.nextStarted(1000);
            assertEquals(BaseWebActivity.class.getName(), i.getComponent().getClassName());
            assertEquals(p[1], i.getStringExtra("url"));
        }
    }

    @Test
    public void theNotificationRowConfirmsOrLeadsToTheAppsSettings() {
        userTab("bee-test-token");
        tap(R.id.rl_notifition); // notifications are off on a new install here
        assertNotNull(h.dialog());
        h.click(R.id.dialog_show);
        Intent i = h.nextStarted(1000);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:com.lorlarix.beegarden", i.getDataString());
        assertNull(h.dialog());
        shadowOf((NotificationManager) h.app.getSystemService(Context.NOTIFICATION_SERVICE)).setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        tap(R.id.rl_notifition);
        assertEquals("你已成功开启", toast());
        assertNull(h.dialog());
    }

    @Test
    public void everyWayOutOfTheUserCentre() {
        userTab("bee-test-token"); // the server's switches put wallet, team and orders on H5 pages
        Object[][] ways = {{R.id.head_img, SettingActivity.class}, {R.id.ll_setting, SettingActivity.class},
                {R.id.iv_msg, MsgActivity.class}, {R.id.collect, CollectActivity.class}, {R.id.invite_layout, MineShareActivity.class}};
        for (Object[] w : ways) {
            tap((Integer) w[0]);
            assertEquals(((Class<?>) w[1]).getName(), started());
        }
        for (Object[] w : new Object[][]{{R.id.balanceLayout, "wallet"}, {R.id.team_layout, "team"}, {R.id.orders_layout, "orders"}}) {
            tap((Integer) w[0]);
            assertEquals("https://h5.service.example/app/page/" + w[1] + "?auth_token=bee-test-token&uid=10001",
                    h.nextStarted(1000).getStringExtra("url"));
        }
    }

    @Test
    public void switchesOffOpenTheNativeScreens() {
        userTab("bee-owner-token");
        tap(R.id.balanceLayout);
        assertEquals(WalletActivity.class.getName(), started());
        tap(R.id.team_layout);
        assertEquals(MyTeamActivity.class.getName(), started());
        tap(R.id.orders_layout);
        assertEquals(OrderActivityV2.class.getName(), started());
    }

    @Test
    public void withoutABoundPhoneWalletTeamAndOrdersAskToBindOne() {
        userTab("bee-console-token");
        for (int id : new int[]{R.id.balanceLayout, R.id.team_layout, R.id.orders_layout}) {
            tap(id);
            assertNotNull(h.dialog());
            h.click(R.id.rl_btn);
            assertEquals(ChangePhoneActivity.class.getName(), started());
        }
    }
}
