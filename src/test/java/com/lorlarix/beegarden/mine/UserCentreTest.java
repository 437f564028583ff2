/*
 * Robolectric tests that drive the app from its launcher to the user tab of the main activity,
 * then check what the tab and the screens it opens show, start, copy or save. Each test first
 * calls userTab with a token that names an account on the host's test server. That call fills h,
 * main and page, and every other helper reads them, so it must run before them. After the call, a
 * test taps views on the page, popups or dialogs and checks toasts, the clipboard, the next
 * started intent or the server's stored user. The host is closed after each test.
 */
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
import com.lorlarix.beegarden.utils.UpdateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The user centre (tab 4 of MainActivity), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * Built anew by each userTab call. It carries the app, the test server, the started-intent
     * queue and the top activity, and every helper below works through it.
     */
    private Host h;
    private Activity main;
    /**
     * Root view of the UserFragment found after the tab switch. text and tap look ids up only
     * under it.
     */
    private View page;
    /**
     * Holds the intents queued during start-up. Draining them here means later nextStarted calls
     * see only what the user centre starts.
     */
    private final List<Intent> atStart = new java.util.ArrayList<>();

    @After
    public void close() {
        h.close();
    }

    /** Launcher → MainActivity (start-up notices answered) → the user tab, its account loaded. */
    private void userTab(String token) {
        // The default 2134 matches the server's version (see the 2133 case below), so by default
        // no update is newer than the install.
        userTab(token, 2134);
    }

    /** The same, with the app installed at this version code. */
    private void userTab(String token, int versionCode) {
        forget(ToastUtil.class, "toast"); // the app's singletons forget the last run, as in a new process
        forget(UpdateManager.class, "instance");
        // The permission and the version code below are set before launch because the app's
        // start-up version check runs during launch.
        h = new Host(token, false).acceptedPrivacy();
        shadowOf(h.app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE); // the user allowed storage
        // Writes the version code into the package manager's own record for this package, which
        // the app reads back. With 2133, the start's check finds the server's 2134 newer.
        shadowOf(h.app.getPackageManager()).getInternalMutablePackageInfo(h.app.getPackageName()).versionCode = versionCode;
        h.launch();
        // follow waits up to 3000 ms for the started activity and returns it; answerNotices then
        // clears the start-up notices on it.
        main = h.follow(3000);
        h.answerNotices(3000);
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_five);
        // Runs the work queued by the tab switch so the UserFragment is attached and has a view
        // before the loop below.
        h.idle();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments())
            if (f instanceof UserFragment) page = f.getView();
        // The nickname comes from the server's own record for this token. Seeing it in nick_name
        // shows that the account request has finished.
        String nick = h.server.user(token).get("nickname").getAsString();
        assertTrue(h.waitFor(() -> nick.equals(text(R.id.nick_name)), 3000));
        // With a 0 ms wait, nextStarted returns null once the queue is empty, so this drains
        // without blocking.
        for (Intent i; (i = h.nextStarted(0)) != null; ) atStart.add(i);
        // n starts at -1 so at least one pass runs. Each pass records the toast count and then
        // waits 300 ms, because a condition that is always false only waits. The loop stops when
        // the count is unchanged across a wait: counts 2, 3, 3 stop after the third check.
        for (int n = -1; n != shadowOf(h.app).getShownToasts().size(); h.waitFor(() -> false, 300))
            n = shadowOf(h.app).getShownToasts().size(); // the other tabs' first loads have told what they had to
    }

    /**
     * Only a static field can be cleared this way, since the target object is null. A missing
     * field fails the test through IllegalStateException.
     */
    private static void forget(Class<?> c, String field) {
        try {
            java.lang.reflect.Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private String text(int id) {
        // A missing id gives a NullPointerException here rather than an empty string.
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        page.findViewById(id).performClick();
        // Idling runs what the click posted, so assertions see its dialogs, toasts and started
        // intents.
        h.idle();
    }

    /** The class an intent started from the user centre names (explicit or resolved). */
    private String started() {
        // Waits up to 1000 ms for an intent and returns null if none was started. target resolves
        // implicit intents to a class name.
        Intent i = h.nextStarted(1000);
        return i == null ? null : h.target(i);
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // The app's custom toast layout carries its text in toast_text. A toast without that view
        // falls back to the shadow's plain text.
        TextView custom = t.getView() == null ? null : t.getView().findViewById(R.id.toast_text);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    static String clipboard(Context c) {
        // Reads the first item of the primary clip and throws if nothing has been copied yet.
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private PopupWindow popup() {
        // The most recently shown popup in the app, whichever view opened it.
        return shadowOf(h.app).getLatestPopupWindow();
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null if the tree
     * has none.
     */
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
        // This owner account has no inviter, and its switches put wallet, team and orders on
        // native screens, as later tests show.
        userTab("bee-owner-token");
        List<String> shown = Host.texts(page);
        for (String s : new String[]{"蜂巢主人", "邀请码：BEE000", "VIP3", "余额¥86.40", "¥7.70", "¥9.80"}) // today and yesterday, as the wallet sums them
            assertTrue(s + " in " + shown, shown.contains(s));
        // Kept by reference: the check below passes only once a newly loaded object replaces it.
        Object before = AccountManager.getInstance().getAccountInfo();
        View pull = page.findViewById(R.id.pull_to_refresh);
        long t = SystemClock.uptimeMillis();
        // One gesture with all events timed at t and x at 100: down at y 10, two moves to y 200
        // and 1200, then up at y 1200. A drag this long triggers the pull-to-refresh.
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 1200}, {MotionEvent.ACTION_UP, 1200}})
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
        assertEquals("数据已更新", toast());
        assertTrue(h.waitFor(() -> AccountManager.getInstance().getAccountInfo() != before, 3000));
    }

    @Test
    public void theConsoleRoleEditsTheShownFiguresButNeverToNothing() {
        // Only this console account gets edit dialogs on the figures.
        userTab("bee-console-token");
        tap(R.id.balanceTv);
        // The dialog's input has no id to look up, so it is found by searching the decor view.
        editText(h.dialog().getWindow().getDecorView()).setText("888");
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.idle();
        assertEquals("余额¥888", text(R.id.balanceTv));
        tap(R.id.todayIncomeLayout);
        // An empty value is refused with a toast, and the shown figure stays as loaded.
        editText(h.dialog().getWindow().getDecorView()).setText("");
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.idle();
        assertEquals("内容不能为空", toast());
        assertEquals("¥0.00", text(R.id.todayIncome)); // no income records
    }

    @Test
    public void otherRolesCannotEditTheFigures() {
        userTab("bee-test-token");
        // For this account a tap on the balance opens no dialog and leaves the figure as loaded.
        tap(R.id.balanceTv);
        assertNull(h.dialog());
        assertEquals("余额¥12.50", text(R.id.balanceTv));
    }

    @Test
    public void copyingTheInviteCodeOpensWeChatWhenItIsInstalled() {
        userTab("bee-test-token");
        // Without the WeChat package installed, the copy only fills the clipboard and toasts;
        // nothing is started.
        tap(R.id.copy_btn);
        assertEquals("BEE001", clipboard(main));
        assertEquals("邀请内容已复制，请到微信粘贴", toast());
        assertNull(h.nextStarted(0));
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Registering a package with that name is enough for the second tap to start its launcher
        // activity.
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
        // ll_wx_s becomes visible only once the upline's data has loaded into the popup, so the
        // texts are read after that.
        assertTrue(h.waitFor(() -> v.findViewById(R.id.ll_wx_s).getVisibility() == View.VISIBLE, 3000));
        assertTrue(Host.texts(v).containsAll(java.util.Arrays.asList("蜂巢主人", "(邀请码:BEE000)", "bee_owner")));
        // Copying the upline's WeChat also closes the popup.
        v.findViewById(R.id.copy_wx).performClick();
        assertEquals("bee_owner", clipboard(main));
        assertEquals("微信号复制成功", toast());
        assertFalse(p.isShowing());
    }

    @Test
    public void withoutAnUplineTheGroupPopupHasNothingToCopy() {
        userTab("bee-owner-token"); // no inviter: the server has no group for this user
        tap(R.id.ll_invite);
        // Waiting 300 ms gives the group request time to answer before the popup's copy button is
        // tried.
        h.waitFor(() -> false, 300);
        View v = popup().getContentView();
        v.findViewById(R.id.copy_wx).performClick();
        assertEquals("微信号为空", toast());
    }

    @Test
    public void theConsoleRoleSeesNoMentorWhateverItsInviter() {
        userTab("bee-console-token");
        // The mentor popup hides its WeChat row for this role, and copying then reports an empty
        // WeChat.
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
        // The popup's input starts with the account's current WeChat.
        tap(R.id.bind_wx);
        PopupWindow p = popup();
        EditText input = p.getContentView().findViewById(R.id.wx_input);
        assertEquals("little_bee", input.getText().toString());
        // A blank value is refused with a toast and the popup stays open.
        input.setText("");
        p.getContentView().findViewById(R.id.confirms).performClick();
        h.idle();
        assertEquals("姓名不能为空", toast());
        assertTrue(p.isShowing());
        input.setText("bee_wx_2");
        p.getContentView().findViewById(R.id.confirms).performClick();
        // A valid value is saved to the server, closes the popup, and the local account picks up
        // the new WeChat.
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
        // Each tap must start BaseWebActivity with the page address in its url extra, in the order
        // listed.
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
        assertTrue(h.screen().containsAll(java.util.Arrays.asList(h.app.getString(R.string.notification_tip), h.app.getString(R.string.notification_open))));
        // Confirming in the dialog opens the system details page for this package and closes the
        // dialog.
        h.click(R.id.dialog_show);
        Intent i = h.nextStarted(1000);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, i.getAction());
        assertEquals("package:com.lorlarix.beegarden", i.getDataString());
        assertNull(h.dialog());
        // Once notification importance is raised to default, the same row only toasts that
        // notifications are on and shows no dialog.
        shadowOf((NotificationManager) h.app.getSystemService(Context.NOTIFICATION_SERVICE)).setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        tap(R.id.rl_notifition);
        assertEquals("你已成功开启", toast());
        assertNull(h.dialog());
    }

    @Test
    public void everyWayOutOfTheUserCentre() {
        userTab("bee-test-token"); // the server's switches put wallet, team and orders on H5 pages
        // Each entry pairs a view id with the native activity its tap must start.
        Object[][] ways = {{R.id.head_img, SettingActivity.class}, {R.id.ll_setting, SettingActivity.class},
                {R.id.iv_msg, MsgActivity.class}, {R.id.collect, CollectActivity.class}, {R.id.invite_layout, MineShareActivity.class}};
        for (Object[] w : ways) {
            tap((Integer) w[0]);
            assertEquals(((Class<?>) w[1]).getName(), started());
        }
        // For this account these three rows open web pages whose paths end in the listed names.
        for (Object[] w : new Object[][]{{R.id.balanceLayout, "wallet"}, {R.id.team_layout, "team"}, {R.id.orders_layout, "orders"}}) {
            tap((Integer) w[0]);
            assertEquals("https://h5.service.example/app/page/" + w[1] + "?auth_token=bee-test-token&uid=10001",
                    h.nextStarted(1000).getStringExtra("url"));
        }
    }

    @Test
    public void switchesOffOpenTheNativeScreens() {
        // For the owner account, the same three rows start native screens instead of web pages.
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
        // This account has no bound phone, so each of the three rows shows a dialog whose rl_btn
        // leads to ChangePhoneActivity.
        userTab("bee-console-token");
        for (int id : new int[]{R.id.balanceLayout, R.id.team_layout, R.id.orders_layout}) {
            tap(id);
            assertNotNull(h.dialog());
            h.click(R.id.rl_btn);
            assertEquals(ChangePhoneActivity.class.getName(), started());
        }
    }

    // ---- settings, update, customer-service WeChat ----

    private Activity open(int id) {
        // Taps a row on the user page and returns the activity it starts, after waiting up to 1000
        // ms for it.
        tap(id);
        return h.follow(1000);
    }

    @Test
    public void settingsShowThePhoneClearTheCacheAndOpenTheProtocol() throws Exception {
        userTab("bee-test-token");
        Activity settings = open(R.id.ll_setting);
        assertEquals(SettingActivity.class, settings.getClass());
        // The settings screen shows the account's phone and the installed version.
        assertTrue(h.screen().toString(), h.screen().containsAll(java.util.Arrays.asList("13800138000", "当前：2.1.34")));
        // A file placed in the cache directory must be gone once the clear dialog is confirmed.
        java.io.File cached = new java.io.File(h.app.getCacheDir(), "img.tmp");
        assertTrue(cached.createNewFile());
        h.click(R.id.clear);
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.idle();
        assertFalse(cached.exists());
        // The protocol row opens a page on the test server with the session token.
        h.click(R.id.protocol);
        assertEquals(h.server.baseUrl() + "app/web/single?page=userprotocol&auth_token=bee-test-token", h.nextStarted(1000).getStringExtra("url"));
        h.click(R.id.phone);
        assertEquals(ChangePhoneActivity.class.getName(), h.target(h.nextStarted(1000)));
    }

    @Test // the JDK's TLS, which the https download runs on here, cannot start with Conscrypt's EC parameters first
    @org.robolectric.annotation.ConscryptMode(org.robolectric.annotation.ConscryptMode.Mode.OFF)
    public void aNewerVersionIsDownloadedAtTheStartAndInstalledFromSettings() throws Exception {
        // The public Downloads folder, where the start's check saves the APK.
        java.io.File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        // as on a device, the public Downloads folder lies in external storage (where the file provider shares from)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        // and the device trusts the download host's certificate
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(server.BackendServer.tls().getSocketFactory());
        userTab("bee-test-token", 2133); // an older install than the server's 2134: the start's check fetches the APK
        java.io.File apk = new java.io.File(downloads, "beegarden_v2134.apk");
        // The downloaded APK must end up exactly as long as this file, which shows the download
        // completed.
        long size = new java.io.File("target/aapt/resources.ap_").length();
        // and offered it at once; the user puts it off (the start-up answers above may have done so already)
        assertTrue(h.waitFor(() -> apk.length() == size && org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> Host.texts(d.getWindow().getDecorView()).contains("修复已知问题")), 5000));
        // Dismissing every shown dialog makes the settings' later offer the only one on screen.
        org.robolectric.shadows.ShadowDialog.getShownDialogs().forEach(android.app.Dialog::dismiss);
        open(R.id.ll_setting);
        // the settings' own check offers the file fetched at the start again, without fetching it twice
        assertTrue(h.waitFor(() -> h.screen().contains("修复已知问题"), 3000));
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 稍候
        // Putting the offer off leaves the settings marking that a newer version exists.
        assertTrue(h.screen().toString(), h.waitFor(() -> h.screen().contains("有新版本更新"), 3000));
        // The update screen shows its browser-download row only when a newer version is known.
        h.click(R.id.update);
        Activity update = h.follow(1000);
        assertEquals(View.VISIBLE, update.findViewById(R.id.brow_layout).getVisibility());
        assertTrue(h.waitFor(() -> h.screen().contains("修复已知问题"), 3000));
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 更新
        // Accepting installs from the file saved at the start, shared through the file provider
        // rather than as a file path.
        Intent install = h.nextStarted(1000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.lorlarix.beegarden.fileprovider/download/Download/beegarden_v2134.apk", install.getDataString());
        while (h.nextStarted(0) != null) ;
        String url = UpdateManager.getInstance(update).updateUrl; // the server's http link, asked for over https
        // The port is any number, since the test server picks its own.
        assertTrue(url, url.matches("https://127\\.0\\.0\\.1:\\d+/download/beegarden_v2134\\.apk"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "BrowserActivity";
        // Without a resolvable browser for this exact address, no chooser could be offered.
        shadowOf(h.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)), browser);
        h.click(R.id.brow_download);
        Intent browse = h.nextStarted(1000);
        // The browser download is offered as a chooser that wraps a view intent for the update
        // address.
        assertEquals(Intent.ACTION_CHOOSER, browse.getAction());
        assertEquals(url, ((Intent) browse.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void noUpdateIsOfferedWhenTheServersVersionIsNotNewer() {
        // The default version code equals the server's, so nothing newer is found.
        userTab("bee-test-token");
        open(R.id.ll_setting);
        h.click(R.id.update);
        Activity update = h.follow(1000);
        assertTrue(h.screen().contains("暂无更新"));
        assertEquals(View.GONE, update.findViewById(R.id.brow_layout).getVisibility());
        // A second check toasts that the app is current and starts nothing within 500 ms.
        h.click(R.id.update);
        assertTrue(h.waitFor(() -> "已是最新版本".equals(toast()), 3000));
        assertNull(h.nextStarted(500));
    }

    @Test
    public void theCustomerServiceWeChatIsChangedButNeverToBlank() {
        userTab("bee-test-token");
        open(R.id.ll_setting);
        h.click(R.id.kefu_setting);
        Activity kefu = h.follow(1000);
        assertTrue(h.screen().contains("bee_kefu01"));
        h.click(R.id.change);
        EditText input = editText(h.dialog().getWindow().getDecorView());
        assertEquals("bee_kefu01", input.getText().toString());
        // Whitespace only: the dialog closes, but the server keeps the old value.
        input.setText("   ");
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Waiting 300 ms gives any request time to reach the server before its stored value is
        // checked.
        h.waitFor(() -> false, 300);
        assertNull(h.dialog());
        assertEquals("bee_kefu01", h.server.user("bee-test-token").get("kefu").getAsString());
        h.click(R.id.change);
        editText(h.dialog().getWindow().getDecorView()).setText("bee_kefu02");
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A valid value reaches the screen's number view, is toasted as saved and is stored on the
        // server.
        assertTrue(h.waitFor(() -> "bee_kefu02".equals(((TextView) kefu.findViewById(R.id.number)).getText().toString()), 3000));
        assertEquals("保存成功", toast());
        assertEquals("bee_kefu02", h.server.user("bee-test-token").get("kefu").getAsString());
    }

    // ---- messages ----

    /** The list of the fragment of this class on the activity. */
    private static android.support.v7.widget.RecyclerView list(Activity a, Class<?> fragment) {
        // Returns the first fragment of that class on the activity, or null if it has none; throws
        // if that fragment has no view yet.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (fragment.isInstance(f)) return f.getView().findViewById(R.id.listView);
        return null;
    }

    /** Scrolls to the list's end, where the load-more row asks for the next page, until it holds n rows. */
    private boolean loadMore(android.support.v7.widget.RecyclerView list, int rows) {
        // Each check scrolls to the last adapter item, the load-more row, which asks for the next
        // page. getData counts only data rows, so success means exactly this many rows appeared
        // within 3000 ms.
        return h.waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows;
        }, 3000);
    }

    private void tapRow(android.support.v7.widget.RecyclerView list, int position) {
        // A holder exists only for laid-out positions, so the row is scrolled into view and laid
        // out first.
        list.scrollToPosition(position);
        h.idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        h.idle();
    }

    @Test
    public void systemMessagesPageAndEachTypeLeadsToItsScreen() {
        userTab("bee-test-token");
        Activity msgs = open(R.id.iv_msg);
        android.support.v7.widget.RecyclerView list = list(msgs, com.lorlarix.beegarden.main.fragment.link.MsgFragment.class);
        // The first page holds at least 10 messages; loading more must bring the total to 12.
        assertTrue(h.waitFor(() -> list.getAdapter().getItemCount() >= 10, 3000));
        assertTrue(Host.texts(list).contains("双十二活动开启"));
        assertTrue(loadMore(list, 12)); // 11 to this user, 1 to everyone
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "BrowserActivity";
        // The update message (type 6) opens an APK address, which must resolve to a browser for a
        // chooser to be offered.
        shadowOf(h.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("https://download.service.example/beegarden_v9999.apk")), browser);
        while (h.nextStarted(0) != null) ;
        // Indexed by row position, which here equals the message type. Entry 6 is null because
        // that row starts a chooser instead of a screen.
        String[] screens = {BaseWebActivity.class.getName(), "com.lorlarix.beegarden.main.detail.GoodsDetailsActivity",
                "com.lorlarix.beegarden.bee.activity.UserCenterActivity", "com.lorlarix.beegarden.bee.activity.BeeDetailActivity",
                "com.lorlarix.beegarden.main.search.HotLabelsGoodActivity", "com.lorlarix.beegarden.main.search.HotLabelsGoodActivity",
                null, "com.lorlarix.beegarden.main.MainActivity"};
        for (int type = 0; type < screens.length; type++) {
            tapRow(list, type);
            Intent i = h.nextStarted(1000);
            assertNotNull("type " + type, i);
            if (type == 6) { // an update: the APK's address goes to the browser
                assertEquals(Intent.ACTION_CHOOSER, i.getAction());
                continue;
            }
            assertEquals("type " + type, screens[type], h.target(i));
            // Each type passes its own extra: a web page url, a user id, a post id, a search text
            // or a title.
            if (type == 0) assertEquals(h.server.baseUrl() + "app/web/single?page=vip", i.getStringExtra("url"));
            if (type == 2) assertEquals(10002, i.getIntExtra("uid", 0));
            if (type == 3) assertEquals(301, i.getIntExtra("tid", 0));
            if (type == 4) assertEquals("蜂蜜", i.getStringExtra("text"));
            if (type == 5) assertEquals("疯狂抢购", i.getStringExtra("title"));
        }
    }

    @Test
    public void communityNoticesPageInTheSecondTab() {
        userTab("bee-test-token");
        Activity msgs = open(R.id.iv_msg);
        ((android.support.v4.view.ViewPager) msgs.findViewById(R.id.vp_content)).setCurrentItem(1);
        h.idle();
        android.support.v7.widget.RecyclerView list = list(msgs, com.lorlarix.beegarden.main.fragment.link.BeeMsgFragment.class);
        // This list shows notices numbered down from 21 on its first page of 20; the one further
        // page brings notice 1.
        assertTrue(h.waitFor(() -> list.getAdapter().getItemCount() >= 20, 3000));
        assertTrue(Host.texts(list).contains("官方通知 21"));
        assertTrue(loadMore(list, 21));
        assertTrue(Host.texts(list).contains("官方通知 1"));
    }

    // ---- collects ----

    /** Back from the top activity: it finishes and the one below comes to the front again. */
    private void back() {
        // Finishes whatever activity is on top in the host, not only the one a test opened.
        h.top.finish();
        h.idle();
    }

    @Test
    public void collectedGoodsPageAndOneUnCollectedLeavesTheList() {
        userTab("bee-test-token");
        Activity collects = open(R.id.collect);
        assertEquals(CollectActivity.class, collects.getClass());
        android.support.v7.widget.RecyclerView list = collects.findViewById(R.id.listView);
        assertTrue(h.waitFor(() -> list.getAdapter().getItemCount() >= 20, 3000));
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("蜂蜜柠檬片"));
        // Loading more brings the list to 21 goods.
        assertTrue(loadMore(list, 21));
        // The first row is a collected goods, so its detail screen shows the collected label.
        tapRow(list, 0);
        Activity detail = h.follow(1000);
        assertEquals("com.lorlarix.beegarden.main.detail.GoodsDetailsActivity", detail.getClass().getName());
        assertTrue(h.waitFor(() -> h.screen().contains(detail.getString(R.string.collection)), 3000));
        h.click(R.id.ll_collect); // un-collect
        assertTrue(h.waitFor(() -> h.screen().contains(detail.getString(R.string.collection_unselect)), 3000));
        back();
        // Back on the list, the un-collected goods is gone and the next goods shows in its place.
        assertTrue(h.waitFor(() -> !Host.texts(list).contains("蜂蜜柠檬片") && Host.texts(list).contains("桂花蜜 250g"), 3000));
    }

    @Test
    public void aFailedCollectRequestIsToldAndLeavesTheListEmpty() {
        userTab("bee-test-token");
        // With the server stopped before the screen opens, the first page fails with a toast and
        // the list stays empty.
        h.server.stop();
        Activity collects = open(R.id.collect);
        assertTrue(h.waitFor(() -> "请求错误...".equals(toast()), 3000));
        assertEquals(0, ((android.support.v7.widget.RecyclerView) collects.findViewById(R.id.listView)).getAdapter().getItemCount());
    }

    @Test
    public void aFailedCollectPageIsAskedForAgainOnRetry() {
        userTab("bee-test-token");
        Activity collects = open(R.id.collect);
        android.support.v7.widget.RecyclerView list = collects.findViewById(R.id.listView);
        assertTrue(h.waitFor(() -> list.getAdapter().getItemCount() >= 20, 3000));
        // Saved so the address can be restored before the retry.
        String api = com.lorlarix.beegarden.api.ApiUrls.beesApiUrl;
        com.lorlarix.beegarden.api.ApiUrls.beesApiUrl = "http://127.0.0.1:1/"; // page 2 finds no server
        assertTrue(h.waitFor(() -> {
            // Position 20 is the load-more row after the first page's 20 goods, and it shows the
            // failure text there.
            list.scrollToPosition(20);
            return Host.texts(list).contains("加载失败，请点我重试");
        }, 3000));
        // Restored before the retry tap, so the second attempt reaches the server.
        com.lorlarix.beegarden.api.ApiUrls.beesApiUrl = api;
        list.findViewHolderForAdapterPosition(20).itemView.performClick();
        assertTrue(loadMore(list, 21));
    }

    @Test
    public void goodsCollectedElsewhereShowInTheListAndPostsDoNot() {
        userTab("bee-test-token");
        Activity msgs = open(R.id.iv_msg);
        android.support.v7.widget.RecyclerView messages = list(msgs, com.lorlarix.beegarden.main.fragment.link.MsgFragment.class);
        assertTrue(h.waitFor(() -> messages.getAdapter().getItemCount() >= 10, 3000));
        // The message row leads to a goods that is not yet collected; collecting it flips the
        // label.
        tapRow(messages, 1); // 好物推荐: goods 610001
        Activity goods = h.follow(1000);
        assertTrue(h.waitFor(() -> h.screen().contains(goods.getString(R.string.collection_unselect)), 3000));
        h.click(R.id.ll_collect);
        assertTrue(h.waitFor(() -> h.screen().contains(goods.getString(R.string.collection)), 3000));
        back();
        // Row 3 leads to post 301 in its detail screen, which is also collected.
        tapRow(messages, 3); // 蜂群精选: post 301
        assertEquals("com.lorlarix.beegarden.bee.activity.BeeDetailActivity", h.follow(1000).getClass().getName());
        assertTrue(h.waitFor(() -> h.screen().contains("蜂蜜柚子茶冲泡指南"), 3000));
        h.click(R.id.bee_collection_layout);
        // 23 is the server's count once both the goods and the post have been added.
        assertTrue(h.waitFor(() -> h.server.user("bee-test-token").getAsJsonArray("collects").size() == 23, 3000));
        // Two backs close the post detail and the messages screen, returning to the main activity.
        back();
        back();
        Activity collects = open(R.id.collect);
        android.support.v7.widget.RecyclerView list = collects.findViewById(R.id.listView);
        assertTrue(h.waitFor(() -> list.getAdapter().getItemCount() >= 20, 3000));
        // The collect list shows only goods, so the post collected above is absent from it.
        assertFalse(Host.texts(list).contains("蜂蜜柚子茶冲泡指南")); // the post stays collected, but is no goods
        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // The goods collected in this test comes first, ahead of the goods that headed the list
        // before.
        assertEquals("蜂蜜柚子茶 1kg 冲饮", ((com.lorlarix.beegarden.model.GoodsDetailDataBean) rows.get(0)).title); // newest first
        assertEquals("蜂蜜柠檬片", ((com.lorlarix.beegarden.model.GoodsDetailDataBean) rows.get(1)).title);
    }
}
