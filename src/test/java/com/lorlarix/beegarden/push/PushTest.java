/*
 * Drives the app under Robolectric through a Host to check five things: what a tapped JPush
 * notification opens, that booting starts the push service, that the application sets up its SDKs
 * and API base, that the settings screen clears saved images, and how the splash screen handles
 * start-up permissions. Each test assigns its own Host to h, and the @After method closes it, so h
 * must be set before anything in a test can fail. Notification tests call tap(), which sends the
 * opened-notification broadcast, idles the host and returns the activity the app then started, or
 * null. push() builds the extra JSON each tap carries.
 */
package com.lorlarix.beegarden.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.bee.activity.BeeDetailActivity;
import com.lorlarix.beegarden.bee.activity.UserCenterActivity;
import com.lorlarix.beegarden.jpush.JcService;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.main.search.HotLabelsGoodActivity;
import com.lorlarix.beegarden.mine.activity.SettingActivity;
import com.lorlarix.beegarden.service.AppService;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.kepler.jd.login.KeplerApiManager;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.jpush.android.api.JPushInterface;

/** Push taps, boot, the app's services and start-up permissions. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The action of the intent an activity starts when it asks for runtime permissions. The
     * permissions test expects it among the started activities after the first launch and again
     * after the relaunch.
     */
    private static final String ASK_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    /**
     * The current test's host. It is assigned directly or through startMain and is closed after
     * every test.
     */
    private Host h;

    @After
    public void close() {
        // Runs even when a test fails, so the host is released before the next test builds its
        // own.
        h.close();
    }

    /** The JPush service's broadcast for a tapped notification, carrying the push's extra JSON. */
    private Intent tap(String extra) {
        // setPackage makes the broadcast explicit, so only receivers in the app's own package get
        // it.
        Intent i = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).setPackage(h.app.getPackageName());
        // A null extra sends the broadcast with no push JSON at all, which is the case where
        // nothing should open.
        if (extra != null) i.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        h.app.sendBroadcast(i);
        h.idle();
        // Idling first lets the receiver run. getNextStartedActivity takes the intent off the
        // shadow's queue, so a tap that starts nothing yields null.
        return shadowOf(h.app).getNextStartedActivity();
    }

    /**
     * The text in more is spliced in as it is, so it must begin with a comma for the JSON to stay
     * valid. For example, push(2, 10001, "") gives {"data":{"type":2,"id":10001}}.
     */
    private static String push(int type, int id, String more) {
        return "{\"data\":{\"type\":" + type + ",\"id\":" + id + more + "}}";
    }

    private Activity startMain() {
        // Privacy is accepted up front so the launch goes straight on. follow(3000) gives the next
        // screen within 3000 ms, and it must be MainActivity before any tap is sent.
        h = new Host(false, false).acceptedPrivacy();
        h.launch();
        Activity main = h.follow(3000);
        assertEquals(MainActivity.class, main.getClass());
        return main;
    }

    // ---- notification taps ----

    @Test
    public void aTappedNotificationOpensTheScreenOfItsType() {
        startMain();
        // Type 0 opens BaseWebActivity and passes the push's url and title as string extras.
        Intent web = tap(push(0, 0, ",\"title\":\"活动\",\"url\":\"https://h5.service.example/act\""));
        assertEquals(BaseWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.service.example/act", web.getStringExtra("url"));
        assertEquals("活动", web.getStringExtra("title"));
        // Type 1 opens the goods detail; the JSON number shop 2 arrives as the string "2", and the
        // id as the string "610002".
        Intent goods = tap(push(1, 610002, ",\"sku\":\"610002\",\"shop\":2"));
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("610002", goods.getStringExtra("id"));
        assertEquals("2", goods.getStringExtra("shop"));
        // Types 2 and 3 hand the push id on as the int extras uid and tid.
        Intent user = tap(push(2, 10001, ""));
        assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(10001, user.getIntExtra("uid", 0));
        Intent bee = tap(push(3, 77, ""));
        assertEquals(BeeDetailActivity.class.getName(), bee.getComponent().getClassName());
        assertEquals(77, bee.getIntExtra("tid", 0));
        // Type 4 searches the push's key with commissionType "-1"; type 5 opens the same screen
        // with commissionType "20".
        Intent words = tap(push(4, 0, ",\"key\":\"蜂蜜\""));
        assertEquals(HotLabelsGoodActivity.class.getName(), words.getComponent().getClassName());
        assertEquals("蜂蜜", words.getStringExtra("text"));
        assertEquals("-1", words.getStringExtra("commissionType"));
        Intent sale = tap(push(5, 0, ""));
        assertEquals(HotLabelsGoodActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("20", sale.getStringExtra("commissionType"));
        // An unknown type, 9 here, falls back to MainActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        Intent other = tap(push(9, 0, ""));
        assertEquals(MainActivity.class.getName(), other.getComponent().getClassName());
        assertTrue((other.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void anUpdatePushOffersOnlyANewerVersionAndAPushWithoutExtrasOpensNothing() {
        startMain();
        String url = "https://download.service.example/beegarden_v2.apk";
        // For type 6 the id is a version code, so the installed app's own version code starts
        // nothing.
        assertNull(tap(push(6, JumpUtils.getAppVersionCode(h.app), ",\"url\":\"" + url + "\"")));
        assertNull(tap(push(6, 3000, ",\"url\":\"" + url + "\""))); // no app can open it
        // The toast has a custom view, so its text is read from toast_text rather than as plain
        // toast text.
        TextView said = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("没有可打开的应用", said.getText().toString());
        // Registers a fake browser for exactly this VIEW intent, so the package manager now
        // resolves the URL.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(h.app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        // With a resolver present, the app wraps the VIEW intent for the download URL in a
        // chooser.
        Intent chooser = tap(push(6, 3000, ",\"url\":\"" + url + "\""));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.parse(url), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        // A tap without EXTRA_EXTRA starts nothing.
        assertNull(tap(null));
    }

    // ---- boot ----

    @Test
    public void bootStartsThePushService() {
        h = new Host(false, false);
        // Constructing the Host leaves this flag true, as the application test shows. Resetting it
        // means only the service started from the boot broadcast can set it again.
        JPushInterface.initialized = false;
        h.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(h.app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(h.app).getNextStartedService();
        assertEquals(JcService.class.getName(), started.getComponent().getClassName());
        // Robolectric records started services but does not run them, so the test builds JcService
        // from the recorded intent and sends it a start command itself.
        Robolectric.buildService(JcService.class, started).create().startCommand(0, 1);
        assertTrue(JPushInterface.initialized);
    }

    // ---- the application ----

    @Test
    public void theApplicationSetsUpTheSdksAndPointsTheApiAtThePrefAppurl() {
        h = new Host(false, false); // MyApplication started AppService; the host ran it
        // The API base must equal the local server's base URL, which the app took from the appurl
        // pref.
        assertEquals(h.server.baseUrl(), ApiUrls.beesApiUrl);
        assertNotNull(MyApplication.mWxApi);
        assertNotNull(MyApplication.socialHelper);
        // Each check here shows that one SDK was set up while the application started.
        assertEquals(MyApplication.APP_UM_KEY, UMConfigure.appKey);
        assertNotNull(KeplerApiManager.initListener);
        assertNotNull(AlibcTradeSDK.initCallback);
        assertTrue(JPushInterface.initialized);
        // without the pref, the API keeps the host the code names
        ApiUrls.beesApiUrl = ApiUrls.beesBaseUrl + "beesgarden/";
        // commit() writes synchronously, so the service run below already sees appurl gone.
        h.app.getSharedPreferences("lorlarix_preferences", 0).edit().remove("appurl").commit();
        // handleIntent runs the SDK-init action on the test thread, so the check after it needs no
        // waiting.
        Robolectric.buildIntentService(AppService.class, new Intent(h.app, AppService.class).setAction(AppService.ACTION_INIT_SDKS))
                .create().handleIntent();
        assertEquals("https://main.service.example/beesgarden/", ApiUrls.beesApiUrl);
    }

    // ---- the cache ----

    @Test
    public void clearingTheCacheEmptiesTheSavedImages() throws IOException {
        h = new Host(true, false).acceptedPrivacy();
        h.launch();
        Activity main = h.follow(3000);
        // Two files are written into the app's image directory, the directory that clearing the
        // cache should empty.
        File dir = new File(JumpUtils.getImageDirPath());
        for (String name : new String[]{"goods_1.jpg", "goods_2.jpg"})
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[]{1, 2, 3});
            }
        h.answerNotices(3000);
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).setSelectedItemId(R.id.navigation_five);
        h.click(R.id.ll_setting);
        Activity setting = h.follow(3000);
        assertEquals(SettingActivity.class, setting.getClass());
        h.click(R.id.clear);
        // The confirmation dialog must appear before anything is deleted, and cancelling it must
        // leave both files in place.
        AlertDialog confirm = (AlertDialog) h.dialog();
        assertTrue(Host.texts(confirm.getWindow().getDecorView()).contains("确定清除？"));
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 取消
        h.idle();
        assertEquals(2, dir.list().length);
        h.click(R.id.clear);
        ((AlertDialog) h.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 确定
        h.idle(); // the host runs ClearService as the system would
        // Only the positive button, followed by idling, empties the directory.
        assertEquals(0, dir.list().length);
    }

    // ---- start-up permissions ----

    @Test
    public void startUpPermissionsDeniedOpenTheAppSettingsAndGrantedGoOn() {
        h = new Host(false, false).acceptedPrivacy();
        String[] both = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Both permissions are denied before launch, so the splash has to request them.
        shadowOf(h.app).denyPermissions(both);
        Activity splash = h.launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // The splash asks for both permissions at once, under request code 1024.
        assertEquals(1024, asked.requestCode);
        assertEquals(2, asked.requestedPermissions.length);
        // One denied result is enough for the splash to toast, open this package's app-details
        // settings screen and finish.
        splash.onRequestPermissionsResult(1024, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(ASK_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // The settings intent carries a package: URI naming the app itself.
        assertEquals(Uri.parse("package:" + h.app.getPackageName()), settings.getData());
        assertTrue(splash.isFinishing());
        h.idle();

        // The relaunched splash asks again. Once the shadow grants both permissions and the
        // callback reports both granted, the splash stays open and the host reaches MainActivity.
        Activity again = h.launch();
        assertEquals(ASK_PERMISSIONS, shadowOf(again).getNextStartedActivity().getAction()); // the system asks
        shadowOf(h.app).grantPermissions(both);
        again.onRequestPermissionsResult(1024, both, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertFalse(again.isFinishing());
        assertEquals(MainActivity.class, h.follow(3000).getClass());
    }
}
