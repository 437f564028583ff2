/*
 * Robolectric tests that drive the app into its web screens and check what the pages' JavaScript
 * bridge, WebViewClient and WebChromeClient do. Most tests go through openPage, which builds a
 * Host with a token, follows it to the main screen, taps the home page's web entry and returns the
 * bridge registered as nativeClient; the other tests open a web screen or fragment directly. Each
 * test keeps its Host in the field h, and close shuts it after every test, so each test must set
 * h. Intents a page starts are read in order through started, which fails the test when none
 * arrives in time.
 */
package com.lorlarix.beegarden.share;

import static com.lorlarix.beegarden.share.ShareTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.event.BindPhoneEvent;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.mine.activity.BindPhoneActivity;
import com.lorlarix.beegarden.mine.activity.LoginActivity;
import com.lorlarix.beegarden.mine.activity.MineShareActivity;
import com.lorlarix.beegarden.mine.activity.RechargeActivity;
import com.lorlarix.beegarden.webjs.JsBridge;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** H5 pages, the nativeClient bridge, native-page messages, the pages served and shares asked by pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareTest.PictureDecoder.class)
public class WebBridgeTest {
    /**
     * Harness for the current test, set by openPage or by the test's first lines and closed after
     * each test.
     */
    private Host h;
    /**
     * Set only by openPage: the WebView of the web screen reached from the home page.
     */
    private WebView webView;
    /**
     * The main screen openPage passed through; jumpHome is checked against its bottom navigation
     * bar.
     */
    private Activity main;

    @After
    public void close() {
        h.close();
    }

    /** From the launcher to the home page's web entry (an H5 page of the stand-in) and its bridge. */
    private JsBridge openPage(String token) {
        // The token becomes the session the pages receive, as the URL loaded in the first test
        // shows.
        h = new Host(token, false).acceptedPrivacy();
        h.launch();
        // The launch must lead straight to MainActivity, or the test stops here.
        main = h.follow(3000);
        assertEquals(MainActivity.class, main.getClass());
        // Notices over the home page are answered first so the tap on ll_have reaches the page
        // entry.
        h.answerNotices(3000);
        h.click(R.id.ll_have);
        assertEquals(BaseWebActivity.class, h.follow(3000).getClass());
        // h.top is the screen now in front, here the BaseWebActivity just opened.
        webView = h.top.findViewById(R.id.web_view);
        // Robolectric's shadow keeps each object given to addJavascriptInterface, so the bridge
        // comes back under the name the page's script uses; the cast fails if another type was
        // registered.
        return (JsBridge) shadowOf(webView).getJavascriptInterface("nativeClient");
    }

    /** The next intent the page started, skipping the ones that go nowhere of interest. */
    private Intent started(String what) {
        // Waits up to 3000 ms; a null means nothing was started, and the label names what was
        // expected.
        Intent i = h.nextStarted(3000);
        assertNotNull("nothing started: " + what, i);
        return i;
    }

    /** A bridge method that only BaseWebActivity's own bridge has, called as the page's script does. */
    private static void call(JsBridge js, String name, String... args) throws ReflectiveOperationException {
        // One String parameter per argument, so call(js, "x", "a", "b") finds x(String, String).
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        // getMethod searches the runtime class, so it reaches public methods the screen's bridge
        // subclass declares beyond JsBridge; reflection wraps any exception they throw in
        // InvocationTargetException.
        java.lang.reflect.Method m = js.getClass().getMethod(name, types);
        m.setAccessible(true);
        // The cast to Object[] passes args as the argument list rather than as one single
        // argument.
        m.invoke(js, (Object[]) args);
    }

    private String clipboard() {
        // Text of the first item of the primary clip; getPrimaryClip gives null when nothing was
        // copied, so this throws in that case.
        return ((ClipboardManager) h.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aPageGetsTheTokenItsTitleAndItsBarAndClosesOnceThePhoneIsBound() throws Exception {
        JsBridge js = openPage("bee-test-token");
        // The screen loads the vip page with the token from openPage appended.
        String loaded = shadowOf(webView).getLastLoadedUrl();
        assertEquals(h.server.baseUrl() + "app/web/single?page=vipauth_token=bee-test-token", loaded);
        // the page as the stand-in serves it; WebView reports its title
        String html;
        // The page is fetched again over HTTP to read its title, since Robolectric's WebView
        // renders nothing and never calls onReceivedTitle itself.
        try (InputStream in = new URL(h.server.baseUrl() + "app/web/single?page=vip").openStream()) {
            // The \A delimiter makes next() return the whole stream as one token.
            html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
        // (?s) lets . match line breaks, so the capture is the text inside the title element.
        String title = html.replaceFirst("(?s).*<title>(.*)</title>.*", "$1");
        assertEquals("会员权益", title);
        // Calling the chrome client directly does what a real WebView does after a load; the
        // screen copies the title into its toolbar.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, title);
        TextView bar = h.top.findViewById(R.id.toolbar_title);
        assertEquals("会员权益", bar.getText().toString());
        // Four strings go in; the test checks that the fourth becomes the bar text and the second
        // its colour, #FFFFFF giving 0xFFFFFFFF.
        call(js, "setTitleBarInfo", "0", "#FFFFFF", "#E53935", "蜂园会员");
        // The main looper is run before the bar is read, as the bridge's effects appear only after
        // idle.
        h.idle();
        assertEquals("蜂园会员", bar.getText().toString());
        assertEquals(0xFFFFFFFF, bar.getCurrentTextColor());
        // The answer goes back by loading a javascript: URL that calls the page's setAppVerCode
        // with the version code.
        call(js, "getAppVerCode");
        h.idle();
        assertEquals("javascript:setAppVerCode('2134')", shadowOf(webView).getLastLoadedUrl());
        // The web screen is finishing right after the post, with no idle in between, so the event
        // is handled on the posting thread.
        EventBus.getDefault().post(new BindPhoneEvent());
        assertTrue(h.top.isFinishing());
    }

    @Test
    public void payAndAppLinksAreHandedOnBadCertificatesStopAndTheFileChooserAnswersThePage() {
        openPage("bee-test-token");
        // Each URL is offered as the page would navigate to it: true means the app took it, false
        // lets WebView load it.
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=wx123"));
        Intent pay = started("WeChat pay");
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("weixin://wap/pay?prepayid=wx123", pay.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(webView, "pinduoduo://com.xunmeng.pinduoduo/goods.html"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp")); // no Alipay: the page goes on
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://h5.service.example/next"));
        // Neither the claimed app link nor the two links left to the page started anything within
        // 200 ms.
        assertNull(h.nextStarted(200));
        final boolean[] cancelled = {false};
        // Only cancel is overridden; the test passes only if the client cancels the load for an
        // untrusted certificate.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, new android.net.http.SslCertificate("bad.example", "nobody", (java.util.Date) null, null), "https://bad.example/"));
        assertTrue(cancelled[0]);

        // One-element arrays let the anonymous callbacks store a result the test reads afterwards.
        final Uri[][] picked = {null};
        // The FileChooserParams argument is null, so the client must build its chooser without it.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        Intent chooser = started("file chooser");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a picking intent limited to image types.
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // An OK result for that chooser goes to the web screen, which must hand the picked Uri
        // back to the page as a one-element array.
        shadowOf(h.top).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0][0]);
    }

    @Test
    public void bridgeCallsOpenTheAppsScreensAndOtherApps() {
        JsBridge js = openPage("bee-test-token");
        js.openThePush(); // notifications are off on this phone: the page's prompt leads to the app's settings
        // waitFor polls up to 3000 ms until the condition holds.
        assertTrue(h.waitFor(() -> h.dialog() != null, 3000));
        h.click(R.id.dialog_show);
        Intent settings = started("settings");
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opens for the app's own package.
        assertEquals("package:com.lorlarix.beegarden", settings.getDataString());
        // jumpHome only switches the existing main screen's bar to item 2, while jumpForHome below
        // starts MainActivity with the index in the showMain extra.
        js.jumpHome(2);
        h.idle();
        assertEquals(2, ((com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar)).getCurrentItem());
        js.jumpForHome(3);
        Intent home = started("home");
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(3, home.getIntExtra("showMain", 0));
        js.jumpSecondaryWebView(h.server.baseUrl() + "app/web/study");
        assertEquals(h.server.baseUrl() + "app/web/study", started("second page").getStringExtra("url"));
        js.jumpToWebClient("https://www.homepage.example/");
        assertEquals("https://www.homepage.example/", started("browser").getDataString());
        js.jumpInvitePerson();
        assertEquals(MineShareActivity.class.getName(), started("invite").getComponent().getClassName());
        // The argument is JSON; only data.text is copied, and a toast confirms it.
        js.setClipboardData("{\"data\":{\"text\":\"￥BEE001610001￥\"}}");
        assertEquals("￥BEE001610001￥", clipboard());
        assertEquals("分享文案已复制", toast());
        js.zfbPay("app_id=2021&biz_content=order42");
        // Posted work runs first so the payment intent is recorded; it targets the payment app's
        // package with the order string in its data.
        h.idle();
        Intent alipay = started("Alipay");
        assertEquals("com.eg.android.AlipayGphone", alipay.getPackage());
        assertTrue(alipay.getDataString().contains("order42"));
        assertNull(h.nextStarted(300)); // and nothing says it was paid
    }

    @Test
    public void anAuthorisedUsersActivityPageGoesToTaobaoThroughTheServersLink() {
        // With this session the server answers with the link asserted below, which carries a
        // relationId.
        JsBridge js = openPage("bee-owner-token");
        // The activeId from the JSON comes back as activityId in the link, opened in the shopping
        // app's package.
        js.taoBaoTOActive("{\"type\":\"active\",\"data\":{\"activeId\":\"1111\"}}");
        Intent tb = started("Taobao");
        assertEquals("com.taobao.taobao", tb.getPackage());
        assertEquals("https://s.click.taobao.com/activity?activityId=1111&relationId=2788001", tb.getDataString());
    }

    @Test
    public void nativePageMessagesOpenTheScreenTheyName() throws Exception {
        JsBridge js = openPage("bee-test-token");
        // The numeric id and shop in the JSON reach GoodsDetailsActivity as String extras itemId
        // and shop.
        call(js, "doOpenNativePage", "{\"type\":\"showProductDetail\",\"data\":{\"id\":610003,\"sku\":\"610003\",\"shop\":2}}");
        Intent goods = started("goods");
        assertEquals(GoodsDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("610003", goods.getStringExtra("itemId"));
        assertEquals("2", goods.getStringExtra("shop"));
        // Each type opens one screen: applyShopkeeper phone binding, tofenxiang inviting,
        // jumpToCharge recharge.
        call(js, "doOpenNativePage", "{\"type\":\"applyShopkeeper\"}");
        assertEquals(BindPhoneActivity.class.getName(), started("bind phone").getComponent().getClassName());
        call(js, "doOpenNativePage", "{\"type\":\"tofenxiang\"}");
        assertEquals(MineShareActivity.class.getName(), started("invite").getComponent().getClassName());
        call(js, "doOpenNativePage", "{\"type\":\"jumpToCharge\"}");
        assertEquals(RechargeActivity.class.getName(), started("charge").getComponent().getClassName());
        call(js, "doOpenNativePage", "{\"type\":\"toJDbuy\",\"data\":{\"url\":\"https://item.m.jd.com/product/100.html\"}}");
        Intent jd = started("JD page"); // no JD app: the page opens inside the app
        assertEquals(BaseWebActivity.class.getName(), jd.getComponent().getClassName());
        assertEquals("https://item.m.jd.com/product/100.html", jd.getStringExtra("url"));
        call(js, "doOpenNativePage", "{\"type\":\"jumptoshoutao\",\"data\":{\"url\":\"https://detail.tmall.com/item.htm?id=610002\"}}");
        assertEquals("https://detail.tmall.com/item.htm?id=610002", started("Taobao").getDataString());
        // The tobuy message asks the server for a transfer link; the address opened carries pid
        // BEE001.
        js.jumptoshoutao("{\"type\":\"tobuy\",\"data\":{\"id\":610002,\"sku\":\"610002\",\"shop\":2}}");
        assertEquals("https://item.taobao.com/item.htm?id=610002&pid=BEE001", started("transfer").getDataString());
        assertEquals(h.app.getString(R.string.app_name), clipboard()); // the app's name goes to the clipboard, not to Taobao
        // For an item the server does not know only a toast comes, and it arrives after a delay,
        // hence waitFor.
        js.jumptoshoutao("{\"type\":\"tobuy\",\"data\":{\"id\":1,\"sku\":\"999\",\"shop\":2}}");
        assertTrue(h.waitFor(() -> "商品不存在".equals(toast()), 3000));
        // No installed app can open the APK link, which the screen reports by toast.
        call(js, "doOpenNativePage", "{\"type\":\"updateapp\",\"data\":{\"url\":\"https://dl.service.example/beegarden.apk\"}}");
        assertEquals("没有可打开的应用", toast());
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInFirst() throws Exception {
        JsBridge js = openPage("bee-test-token");
        // Logging out after the page is open shows the bridge checks the session at call time, not
        // when the page loaded.
        com.lorlarix.beegarden.session.AccountManager.getInstance().logout();
        h.idle();
        while (h.nextStarted(0) != null) ;
        call(js, "doOpenNativePage", "{\"type\":\"tofenxiang\"}");
        // h.target gives the class the intent leads to; both the native message and the share must
        // lead to login.
        assertEquals(LoginActivity.class.getName(), h.target(started("login")));
        js.share("task", "img");
        assertEquals(LoginActivity.class.getName(), h.target(started("login")));
    }

    @Test
    public void pagesShareTextPicturesCardsAndFiles() throws Exception {
        // A fresh test instance has h still null here, so the package is installed on
        // Robolectric's application before openPage builds the Host.
        ShareTest.installWeChat(h == null ? org.robolectric.RuntimeEnvironment.getApplication() : h.app);
        JsBridge js = openPage("bee-test-token");
        // Storage permission is granted up front so the picture and file shares can read their
        // files.
        shadowOf(h.app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        js.shareTextToWx("蜂园好物：蜂蜜柚子茶");
        Intent text = started("text to WeChat");
        assertEquals("com.tencent.mm", text.getComponent().getPackageName());
        assertEquals("蜂园好物：蜂蜜柚子茶", text.getStringExtra(Intent.EXTRA_TEXT));
        js.shareSignlPic(h.server.baseUrl() + "img/poster/single.png");
        Intent pic = started("picture to WeChat");
        assertEquals("com.tencent.mm", pic.getComponent().getPackageName());
        // A single picture still goes out as a stream list; its first Uri must point to a
        // non-empty downloaded file.
        Uri file = (Uri) pic.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertTrue(new java.io.File(file.getPath()).length() > 0);
        // Inserts are counted so the save below can be checked as exactly one new row, and the
        // empty imgUrl as none.
        int inserts = shadowOf(h.app.getContentResolver()).getInsertStatements().size();
        js.downloadImg("{\"data\":{\"imgUrl\":\"\"}}"); // nothing to save
        js.downloadImg("{\"data\":{\"imgUrl\":\"" + h.server.baseUrl() + "img/poster/save.png\"}}");
        assertTrue(h.waitFor(() -> "已保存到相册".equals(toast()), 3000));
        assertEquals(inserts + 1, shadowOf(h.app.getContentResolver()).getInsertStatements().size());
        js.shareMiniCard("gh_bee", "pages/goods?id=610001", "蜂蜜柚子茶", h.server.baseUrl() + "img/goods/610001.png", "券后 29.9 元", "https://www.homepage.example/");
        Intent card;
        // Intents are read until one addressed to the WeChat package, skipping others the card
        // share starts first.
        do card = started("mini-program card"); while (!"com.tencent.mm".equals(card.getComponent().getPackageName()));
        // The SDK's own request is rebuilt from the extras to read the message it carried.
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
        req.fromBundle(card.getExtras());
        assertEquals("蜂蜜柚子茶", req.message.title);
        // The path gains .html before its query: pages/goods?id=610001 becomes
        // pages/goods.html?id=610001.
        assertEquals("pages/goods.html?id=610001", ((com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject) req.message.mediaObject).path);
        js.sharePDF("gone.pdf", h.server.baseUrl() + "pictures/gone.pdf");
        // A file the server does not serve must start nothing within 1500 ms.
        assertNull("a file that is not served is not shared", h.nextStarted(1500));
        js.sharePDF("invoice.pdf", h.server.baseUrl() + "img/invoice.pdf");
        Intent pdf = started("file share");
        assertEquals(Intent.ACTION_SEND, pdf.getAction());
        // The file is saved under a zhaocaifeng folder with the name given as the first argument.
        assertTrue(((Uri) pdf.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/zhaocaifeng/invoice.pdf"));
    }

    @Test
    public void aMiniProgramCardWhosePictureIsGoneLeavesThePageWorking() throws Exception {
        // Installed on Robolectric's application because h does not exist yet.
        ShareTest.installWeChat(org.robolectric.RuntimeEnvironment.getApplication());
        JsBridge js = openPage("bee-test-token");
        js.shareMiniCard("gh_bee", "pages/goods?id=610001", "蜂蜜柚子茶", h.server.baseUrl() + "pictures/gone.png", "券后 29.9 元", "https://www.homepage.example/");
        // WeChat's SDK is asked and takes no card without a picture
        assertTrue(h.waitFor(() -> !org.robolectric.shadows.ShadowLog.getLogsForTag("MicroMsg.SDK.WXMediaMessage").isEmpty(), 3000));
        // The web screen stays in front and is not finishing, so the failed card leaves the page
        // open.
        assertEquals(BaseWebActivity.class, h.top.getClass());
        assertFalse(h.top.isFinishing());
    }

    @Test
    public void theVipTabLoadsItsH5PageWithTheTokenAndAgainAfterALogin() throws Exception {
        // The URLs checked below show the session token is bee-test-token.
        h = new Host(true, false).acceptedPrivacy();
        // The h5url preference points the H5 base at the test server, with its beesgarden/ segment
        // swapped for h5/.
        h.app.getSharedPreferences("lorlarix_preferences", 0).edit().putString("h5url", h.server.baseUrl().replace("beesgarden/", "h5/")).commit();
        // The init service is started and run before the fragment exists, so the fragment's URL is
        // built from the new base.
        h.app.startService(new Intent(h.app, com.lorlarix.beegarden.service.AppService.class).setAction(com.lorlarix.beegarden.service.AppService.ACTION_INIT_SDKS));
        h.runServices();
        try {
            // A bare FragmentActivity hosts the tab, so it runs without the main screen.
            android.support.v4.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
            com.lorlarix.beegarden.main.fragment.BaseWebViewFragment tab = new com.lorlarix.beegarden.main.fragment.BaseWebViewFragment();
            // commitNow attaches the fragment synchronously, so getView is ready on the next line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            WebView page = tab.getView().findViewById(R.id.web_view);
            String url = h.server.baseUrl().replace("beesgarden/", "h5/") + "app/page/vip";
            assertEquals(url + "auth_token=bee-test-token", shadowOf(page).getLastLoadedUrl());
            try (InputStream in = new URL(url).openStream()) {
                assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("<title>会员中心</title>"));
            }
            // Loading about:blank first makes the next check see a fresh load caused by the
            // LoginEvent, not the first one.
            page.loadUrl("about:blank");
            EventBus.getDefault().post(new com.lorlarix.beegarden.event.LoginEvent(true));
            assertEquals(url + "auth_token=bee-test-token", shadowOf(page).getLastLoadedUrl());
            assertNotNull(shadowOf(page).getJavascriptInterface("nativeClient"));
        } finally {
            // h5BaseUrl is static, so it is set back here whatever happens, and later tests in the
            // same process start from the same base.
            com.lorlarix.beegarden.api.ApiUrls.h5BaseUrl = "https://h5.service.example/";
        }
    }

    @Test
    public void aVideoLeftInFullScreenLetsTheScreenSleepOnceItsPageCloses() {
        h = new Host(true, false).acceptedPrivacy();
        // Both web screens go through the same check in turn.
        for (Class<?> screen : new Class<?>[]{BaseWebActivity.class, com.lorlarix.beegarden.mine.activity.appWebActivity.class}) {
            Activity web = h.open(new Intent(h.app, screen).putExtra("url", h.server.baseUrl() + "app/web/study").putExtra("title", "学堂"));
            WebView page = web.findViewById(R.id.web_view);
            // onShowCustomView is what a video entering full screen triggers; the screen takes a
            // wake lock, and ShadowPowerManager returns the latest one created.
            shadowOf(page).getWebChromeClient().onShowCustomView(new android.view.View(web), () -> { });
            android.os.PowerManager.WakeLock lock = org.robolectric.shadows.ShadowPowerManager.getLatestWakeLock();
            assertTrue(lock.isHeld());
            // The full-screen view is never hidden, so only the screen's teardown can release the
            // lock.
            web.finish();
            h.idle();
            assertFalse(screen.getSimpleName(), lock.isHeld());
        }
    }

    @Test
    public void theSecondaryPageRoutesNativeMessagesAsPushesAndThePlainPageHandsPaymentOn() throws Exception {
        h = new Host(true, false).acceptedPrivacy();
        String study = h.server.baseUrl() + "app/web/study";
        Activity second = h.open(new Intent(h.app, com.lorlarix.beegarden.mine.activity.appWebActivity.class).putExtra("url", study).putExtra("title", "学堂"));
        WebView page = second.findViewById(R.id.web_view);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(study));
        JsBridge js = (JsBridge) shadowOf(page).getJavascriptInterface("nativeClient");
        // as a page calls it: on WebView's own bridge thread, which has no looper
        Throwable[] failed = new Throwable[1];
        // Any throwable is kept in failed rather than lost with the thread.
        Thread bridge = new Thread(() -> {
            try {
                // Type 3 with id 501 must open BeeDetailActivity with tid 501.
                call(js, "doOpenNativePage", "{\"data\":{\"type\":3,\"id\":501}}");
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        bridge.start();
        while (bridge.isAlive()) h.idle();
        assertNull(failed[0]);
        Intent post = started("post");
        assertEquals(com.lorlarix.beegarden.bee.activity.BeeDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(501, post.getIntExtra("tid", 0));
        // a web link stays in the page even with a browser installed
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.homepage.example/"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.browser.example";
        browser.activityInfo.name = "Browser";
        // A resolver entry makes the link openable by another app, so the false result shows the
        // screen keeps web links even then.
        shadowOf(h.app.getPackageManager()).addResolveInfoForIntent(browse, browser);
        assertFalse(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.homepage.example/"));
        assertNull(h.nextStarted(0));
        // a page asking for the location gets it only when the user allows it
        boolean[] granted = {true};
        // granted starts at true, so a false afterwards proves the deny button passed false to the
        // callback.
        shadowOf(page).getWebChromeClient().onGeolocationPermissionsShowPrompt(h.server.baseUrl(), (origin, allow, retain) -> granted[0] = allow);
        ((android.app.AlertDialog) h.dialog()).getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        h.idle();
        assertFalse(granted[0]);

        Bundle b = new Bundle();
        b.putString("url", h.server.baseUrl() + "app/web/single?page=about");
        // This screen takes its URL inside a Bundle under the extra bundle.
        Activity plain = h.open(new Intent(h.app, com.lorlarix.beegarden.main.html.Html5Activity.class).putExtra("bundle", b));
        // The WebView is taken as the first child of web_layout rather than by id.
        WebView view = (WebView) ((android.view.ViewGroup) plain.findViewById(R.id.web_layout)).getChildAt(0);
        assertEquals(h.server.baseUrl() + "app/web/single?page=about", shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=wx9"));
        assertEquals("weixin://wap/pay?prepayid=wx9", started("WeChat pay").getDataString());
    }
}
