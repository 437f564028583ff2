/*
 * Robolectric tests drive the app from its launcher through each sharing path and check what
 * reaches WeChat, QQ, the clipboard and the photo album. The paths are the invite poster on the
 * fifth tab, a web page asking through its JS bridge for a poster or goods share, the goods share
 * screen and posts. Each test begins with startMain, directly or through homePageBridge, which
 * sets the Host field; every later launch, wait, click and screen read goes through it, and close
 * releases it after the test. WeChat is faked at both ends: installWeChat registers a package the
 * SDK accepts, wechatRequest reads the SDK's request back out of the started intent, and
 * wechatAnswers replays a reply into WXEntryActivity. Tests that decode pictures run with native
 * graphics and Fresco on Java memory, and two others use the PictureDecoder shadow so album saves
 * can be read back.
 */
package com.lorlarix.beegarden.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorlarix.beegarden.Host;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.main.MainActivity;
import com.lorlarix.beegarden.main.share.goods.ShareGoods2Activity;
import com.lorlarix.beegarden.mine.activity.MineShareActivity;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.lorlarix.beegarden.mine.activity.BaseShareActivity;
import com.lorlarix.beegarden.webjs.JsBridge;
import com.lorlarix.beegarden.bee.activity.BeeDetailActivity;
import com.lorlarix.beegarden.router.LinkRouter;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** Sharing goods, my invite poster and a poster share from a page, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Harness for the running test; it is assigned only in startMain, which every test reaches
     * before anything else touches it.
     */
    private Host h;

    /**
     * Runs after every test and depends on h having been set, which holds because each test calls
     * startMain first.
     */
    @After
    public void close() {
        h.close();
    }

    private Activity startMain() {
        // A new Host per test, so no launched activity or queued intent carries over from an
        // earlier test.
        h = new Host(true, false).acceptedPrivacy();
        h.launch();
        // follow waits up to 3000 ms for the next activity; the launcher must land on
        // MainActivity, or later clicks would hit the wrong screen.
        Activity main = h.follow(3000);
        assertEquals(MainActivity.class, main.getClass());
        h.answerNotices(3000);
        return main;
    }

    /** The text of the last toast, plain or with the app's own toast view. */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // A toast built from the app's layout keeps its text in toast_text, which the shadow
        // cannot read; each step is null-checked so no toast, or a toast without a view, falls
        // back to the shadow's text.
        if (t != null && t.getView() != null && t.getView().findViewById(R.id.toast_text) != null)
            return ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The WeChat app on the phone, as the served SDK checks for it (package and signing certificate). */
    static void installWeChat(Context app) throws ReflectiveOperationException {
        // The expected signature is read by reflection from the SDK itself, so the fake package
        // carries exactly what the SDK compares against without the test holding its own copy.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[]{new Signature((String) sig.get(null))};
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = "com.tencent.mm";
        p.applicationInfo.metaData = new Bundle();
        // wechatAnswers sends the same version value in its reply, so the installed app and its
        // answers agree.
        p.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        // From here on, package manager lookups for com.tencent.mm return this info, so the SDK
        // finds WeChat installed; tests call it before startMain so the app sees it from the
        // start.
        shadowOf(app.getPackageManager()).installPackage(p);
    }

    /** The next request the app handed to WeChat through the SDK. */
    private SendMessageToWX.Req wechatRequest() {
        // The first wait allows 3000 ms; later reads use 0, since the intents they take are
        // already queued.
        Intent i = h.nextStarted(3000);
        // Intents the app starts for its own activities are skipped; an explicit intent is judged
        // by its component's package, an implicit one by setPackage.
        while (i != null && !"com.tencent.mm".equals(i.getComponent() == null ? i.getPackage() : i.getComponent().getPackageName()))
            i = h.nextStarted(0);
        // A null here means the queue ran out before any intent for WeChat appeared.
        assertNotNull("nothing was sent to WeChat", i);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // fromBundle rebuilds the request from the extras the SDK wrote, giving the scene,
        // transaction and message the tests assert on.
        req.fromBundle(i.getExtras());
        return req;
    }

    /** WeChat answers a share, as it does, by starting the app's WXEntryActivity with the response. */
    private void wechatAnswers(SendMessageToWX.Req req, int errCode) throws ReflectiveOperationException {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The response names the request it answers by copying the request's transaction.
        resp.transaction = req.transaction;
        resp.errCode = errCode;
        Bundle b = new Bundle();
        resp.toBundle(b);
        // Content, version and package are each passed both to the reflected static call and as
        // extras, so the bytes it returns in the checksum extra match what travels beside them.
        String content = "weixin://sendresp?appid=" + com.lorlarix.beegarden.main.MyApplication.APP_ID;
        int version = 0x28000000;
        byte[] sum = (byte[]) Class.forName("com.tencent.mm.opensdk.channel.a.a")
                .getMethod("a", String.class, int.class, String.class).invoke(null, content, version, "com.tencent.mm");
        // These extras follow the message format the SDK reads from an incoming intent; h.open
        // starts WXEntryActivity with them as WeChat would.
        Intent i = new Intent(h.app, WXEntryActivity.class).putExtras(b).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", version)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_checksum", sum);
        h.open(i);
    }

    @Test
    @Config(shadows = PictureDecoder.class)
    public void myInvitePosterGoesToWeChatQqTheClipboardAndTheAlbum() throws Exception {
        installWeChat(RuntimeEnvironment.getApplication());
        Activity main = startMain();
        ((com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation_bar))
                .setSelectedItemId(R.id.navigation_five);
        // Waits for the account to load after switching tabs, since the invite screen shows the
        // user's code.
        h.waitFor(() -> com.lorlarix.beegarden.session.AccountManager.getInstance().getAccountInfo() != null, 3000);
        h.idle();
        main.findViewById(R.id.invite_layout).performClick();
        Activity share = h.follow(3000);
        assertEquals(MineShareActivity.class, share.getClass());
        // The invite code BEE001 in the poster text comes from the loaded account.
        assertTrue(h.waitFor(() -> h.screen().contains("扫码下载蜂园，填写邀请码 BEE001，领新人红包"), 3000));
        h.click(R.id.mRlQQ);
        Intent qq = h.nextStarted(3000);
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // QQ receives a local file path, and a non-zero length proves the poster was actually
        // written to disk.
        assertTrue(new java.io.File(qq.getStringExtra("imageLocalUrl")).length() > 0);
        h.click(R.id.save_layout);
        assertEquals("已保存到相册", toast());
        // The save must reach MediaStore's image table as well as showing its toast.
        assertTrue(savedToAlbum());
        h.click(R.id.mRlWechat);
        // Of the intents started since the last read, the first aimed at WeChat is taken, so the
        // QQ intent already read above does not interfere.
        SendMessageToWX.Req req = wechatRequest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.mediaObject instanceof WXImageObject);
        h.click(R.id.copy_layout);
        String link = ((ClipboardManager) h.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied link is a short link under the test server's s/ path.
        assertTrue(link, link.startsWith(h.server.baseUrl() + "s/"));
        assertEquals("链接已复制", toast());
        try (java.io.InputStream in = new java.net.URL(link).openStream()) { // the link leads to the invite page with the user's code
            // With the \A delimiter the whole stream is one token, so next returns the page in
            // full.
            String page = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page, page.contains("<title>下载蜂园，领新人红包</title>") && page.contains("code=10001"));
        }
        // The success reply is answered after the copy; WXEntryActivity turns ERR_OK into the
        // success toast checked next.
        wechatAnswers(req, BaseResp.ErrCode.ERR_OK);
        assertEquals("分享成功", toast());
    }

    /**
     * Scans every insert the shadow resolver recorded during the test; a prefix match on the
     * external images URI accepts any row id appended to it, so any earlier save in the same test
     * also counts.
     */
    private boolean savedToAlbum() {
        for (Object st : shadowOf(h.app.getContentResolver()).getInsertStatements())
            if (((org.robolectric.shadows.ShadowContentResolver.InsertStatement) st).getUri().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString())) return true;
        return false;
    }

    /** From the start to the home page's web entry, and the bridge its page calls. */
    private JsBridge homePageBridge() {
        // Clicking ll_have on the main screen opens the web activity whose page uses the bridge.
        startMain();
        h.click(R.id.ll_have);
        Activity web = h.follow(3000);
        // The bridge is the object registered with the WebView under nativeClient, so calling its
        // methods stands in for calls from the page's script.
        return (JsBridge) shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("nativeClient");
    }

    @Test
    public void aPageAsksForAPosterShareAndLearnsItWasShared() throws Exception {
        installWeChat(RuntimeEnvironment.getApplication());
        JsBridge js = homePageBridge();
        assertEquals("0", js.shareResult("task_invite")); // not shared yet
        // The poster's picture URL points at the test server; the call must open
        // BaseShareActivity.
        js.share("task_invite", h.server.baseUrl() + "img/poster/task.png");
        Activity share = h.follow(3000);
        assertEquals(BaseShareActivity.class, share.getClass());
        // The predicate is never true, so this only lets up to 500 ms pass before the click.
        h.waitFor(() -> false, 500);
        h.click(R.id.mRlWeixinCircle);
        SendMessageToWX.Req req = wechatRequest();
        // The circle button sends to the timeline scene, not the chat session.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // The same request is answered twice in this order: a cancel first must leave 0, and only
        // then does ERR_OK make it 1; the other order would leave the cancel check proving
        // nothing.
        wechatAnswers(req, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("0", js.shareResult("task_invite")); // a cancelled share does not count
        wechatAnswers(req, BaseResp.ErrCode.ERR_OK);
        assertEquals("1", js.shareResult("task_invite"));
    }

    @Test
    public void aPageSharesGoodsAndAnUnknownSkuGetsNoTemplate() {
        JsBridge js = homePageBridge();
        String pic = h.server.baseUrl() + "img/goods/610002.png";
        // The page's JSON carries mShareModels with the one picture; mShop 1 must arrive as the
        // string extra shop.
        js.H5TONativeShare("{\"type\":\"share\",\"data\":{\"mShop\":1,\"id\":610002,\"sku\":610002,\"img\":\"" + pic
                + "\",\"introduce\":\"好物推荐\",\"mShareModels\":[\"" + pic + "\"],\"mSuperSearch\":false}}");
        Activity share = h.follow(3000);
        assertEquals(ShareGoods2Activity.class, share.getClass());
        assertEquals("1", share.getIntent().getStringExtra("shop"));
        assertEquals(pic, share.getIntent().getStringExtra("img"));
        // the page's sku travels under a key ShareGoods2Activity does not read, so the server knows no such goods
        assertTrue(h.waitFor(() -> "商品不存在".equals(toast()), 3000));
        h.click(R.id.ll_copy_other); // nothing to copy yet
        // With no goods loaded, copying gets the please-wait toast instead of a clipboard write.
        assertEquals("正在加载，请稍候", toast());
    }

    @Test
    public void aPageSharesGoodsWithItsOnePicture() {
        JsBridge js = homePageBridge();
        String pic = h.server.baseUrl() + "img/goods/610002.png";
        // The same message as the test above but without mShareModels, so the screen works from
        // img alone.
        js.H5TONativeShare("{\"type\":\"share\",\"data\":{\"mShop\":1,\"id\":610002,\"sku\":610002,\"img\":\"" + pic
                + "\",\"introduce\":\"好物推荐\",\"mSuperSearch\":false}}");
        Activity share = h.follow(3000);
        assertEquals(ShareGoods2Activity.class, share.getClass());
        assertTrue(share.findViewById(R.id.check_all).isSelected()); // the one picture is all there is
    }

    /** Goods 610001 and three of its pictures, as GoodsDetailsActivity.shareGoods starts the share. */
    private Intent goodsShare() {
        ArrayList<String> imgs = new ArrayList<>();
        // Three picture URLs on the test server; the first is also sent as img and is the one made
        // into the poster.
        for (String n : new String[]{"610001", "610001_1", "610001_2"}) imgs.add(h.server.baseUrl() + "img/goods/" + n + ".png");
        return new Intent(h.top, ShareGoods2Activity.class).putExtra("img", imgs.get(0)).putExtra("sku", "610001")
                .putExtra("shop", "1").putExtra("supplierCode", "S11").putExtra("introduce", "蜂蜜柚子茶 1kg 冲饮，领券更优惠")
                .putExtra("superSearch", false).putStringArrayListExtra("imgs", imgs);
    }

    /**
     * Pictures are decoded for real (tests in native graphics): Fresco works on Java memory, as this JVM has no
     * native library of Fresco's; the app's own configuration is left as it is.
     */
    private void frescoOnJavaMemory() {
        // Needs h.app, so it runs after startMain, and it replaces the pipeline the app set up for
        // the rest of the test.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(h.app, com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(h.app)
                .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aRankedGoodsIsSharedFromItsDetailAsAPosterWhoseQrCodeLeadsToTheGoodsAndSaved() throws Exception {
        installWeChat(RuntimeEnvironment.getApplication());
        Activity main = startMain();
        frescoOnJavaMemory();
        // Granted before the share, so any check for reading storage finds it granted.
        shadowOf(h.app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // the seed's own pictures, from the start: the sales rank's first goods, its detail page, 分享
        android.support.v7.widget.RecyclerView rank = main.findViewById(R.id.recycle);
        // The rank list loads from the server; more than one item means real data has arrived.
        assertTrue(h.waitFor(() -> rank.getAdapter() != null && rank.getAdapter().getItemCount() > 1, 5000));
        rank.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(com.lorlarix.beegarden.main.detail.GoodsDetailsActivity.class, h.follow(3000).getClass());
        assertTrue(h.waitFor(() -> h.screen().contains("1/2"), 5000)); // its two pictures
        h.click(R.id.ll_share);
        Activity share = h.follow(3000);
        assertEquals(ShareGoods2Activity.class, share.getClass());
        assertTrue(h.waitFor(() -> ((TextView) share.findViewById(R.id.union)).length() > 0, 3000));
        // Selects all of the goods' pictures; with two pictures the first is sent as the poster
        // and the second as it is.
        h.click(R.id.ll_all_election);
        h.click(R.id.ll_wx_select);
        // the poster is drawn 400 ms after its picture has come: the clock moves on while the test waits
        assertTrue(h.waitFor(() -> {
            // Each poll moves the main looper's clock on 100 ms, so delayed posts such as the
            // poster drawing run; peek leaves the intent queued for nextStarted below.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return shadowOf(share).peekNextStartedActivity() != null;
        }, 10000));
        Intent wx = h.nextStarted(0);
        ArrayList<android.net.Uri> pictures = wx.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One stream per selected picture: the poster and the second picture.
        assertEquals(2, pictures.size());
        // The first stream is the poster, whose QR code is read back.
        String link = qrText(BitmapFactory.decodeStream(h.app.getContentResolver().openInputStream(pictures.get(0))));
        assertTrue(link, link.startsWith(h.server.baseUrl() + "s/")); // the template's short link to the goods
        h.click(R.id.save_layout);
        assertTrue(toast(), h.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return "已保存到相册".equals(toast());
        }, 10000));
        // One scanned path per picture saved.
        assertEquals(2, org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().size());
    }

    /** What the QR code in a picture says. */
    private static String qrText(Bitmap picture) throws Exception {
        // Pixels are copied as ARGB ints, from which RGBLuminanceSource builds luminance and
        // HybridBinarizer then builds black and white.
        int w = picture.getWidth(), ht = picture.getHeight();
        int[] px = new int[w * ht];
        picture.getPixels(px, 0, w, 0, 0, w, ht);
        java.util.Map<com.google.zxing.DecodeHintType, Object> hints = new java.util.HashMap<>();
        // TRY_HARDER spends more time searching; if no code is found, decode throws and the test
        // fails.
        hints.put(com.google.zxing.DecodeHintType.TRY_HARDER, true);
        return new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(w, ht, px))), hints).getText();
    }

    @Test
    @Config(shadows = PictureDecoder.class)
    public void goodsShareBuildsTextCopiesItAndSendsTheChosenImagesToWeChat() throws Exception {
        installWeChat(RuntimeEnvironment.getApplication());
        startMain();
        Activity share = h.open(goodsShare());
        TextView text = share.findViewById(R.id.union);
        TextView parts = share.findViewById(R.id.tv_union);
        assertTrue(h.waitFor(() -> text.length() > 0, 3000));
        // The text joins the introduction with the original and coupon prices returned for goods
        // 610001.
        assertEquals("蜂蜜柚子茶 1kg 冲饮\n【原价】39.9元\n【券后价】29.9元", text.getText().toString());
        // With only the token part chosen, the parts text is the token line.
        assertEquals("￥BEE001610001￥\n", parts.getText().toString());
        assertEquals("淘口令", ((TextView) share.findViewById(R.id.klTv)).getText().toString());
        h.click(R.id.ll_word); // the only part chosen stays chosen
        // Turning on the code and link parts appends the download link and invite code lines after
        // the token.
        h.click(R.id.linear_code);
        h.click(R.id.ll_link);
        assertEquals("￥BEE001610001￥\n【下载链接】https://dwz.cn/Z4kv3Qax\n【邀请码】BEE001", parts.getText().toString());
        h.click(R.id.ll_copy_union);
        // The copy puts exactly the parts text on the clipboard.
        assertEquals(parts.getText().toString(), ((ClipboardManager) h.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("淘口令已复制", toast());
        h.click(R.id.ll_all_election);
        // Select all counts the three pictures.
        assertEquals("3", ((TextView) share.findViewById(R.id.count)).getText().toString());
        // A second select-all click clears every picture, so the WeChat send finds none chosen.
        h.click(R.id.ll_all_election);
        h.click(R.id.ll_wx_select);
        assertTrue(h.waitFor(() -> "未选择图片".equals(toast()), 3000));
        h.click(R.id.ll_all_election);
        // After selecting all again, the first picture is unticked, leaving two.
        h.click(R.id.check_img); // the poster (first image) left out: the two others go as they are
        assertEquals("2", ((TextView) share.findViewById(R.id.count)).getText().toString());
        h.click(R.id.ll_wx_select);
        // Waits up to 10 s, since the pictures are fetched before WeChat is started.
        Intent wx = h.nextStarted(10000);
        assertNotNull(wx);
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        assertEquals(2, wx.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // The goods text goes along as EXTRA_TEXT beside the pictures.
        assertEquals(text.getText().toString(), wx.getStringExtra(Intent.EXTRA_TEXT));
        h.click(R.id.save_layout);
        assertTrue(h.waitFor(() -> "已保存到相册".equals(toast()), 10000));
        // The save covers the two chosen pictures only.
        assertEquals(2, org.robolectric.shadows.ShadowMediaScannerConnection.getSavedPaths().size());
        // Granted before the preview so its save can read storage.
        shadowOf(h.app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        android.support.v7.widget.RecyclerView grid = share.findViewById(R.id.recycle_right);
        share.onWindowFocusChanged(true); // the window has focus, as on the phone once it shows
        grid.findViewHolderForAdapterPosition(1).itemView.performClick(); // the third picture, previewed
        h.idle();
        // The preview opens as a dialog whose pager shows the tapped picture in page 1.
        android.view.View page = ((android.support.v4.view.ViewPager) h.dialog().findViewById(R.id.avp_navigationview)).getChildAt(1);
        // A long press on the picture shows the save option clicked next.
        page.findViewById(R.id.iv_pic).performLongClick();
        page.findViewById(R.id.ll_save).performClick();
        assertTrue(h.waitFor(() -> "已保存到相册".equals(toast()) && savedToAlbum(), 5000));
        h.dialog().dismiss();
        h.idle();
        h.click(R.id.ll_send_friend); // two pictures: WeChat is opened for the user to pick them
        assertTrue(h.waitFor(() -> h.dialog() != null, 10000));
        // Tapping the dialog's picture opens WeChat's launcher screen, so the user picks the
        // pictures there.
        h.dialog().findViewById(R.id.gif_img).performClick();
        Intent launcher = h.nextStarted(3000);
        assertEquals("com.tencent.mm.ui.LauncherUI", launcher.getComponent().getClassName());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPosterWhoseGoodsPictureIsGoneIsStillMadeAndSentToWeChat() throws Exception {
        installWeChat(RuntimeEnvironment.getApplication());
        startMain();
        frescoOnJavaMemory();
        Intent goods = goodsShare();
        ArrayList<String> imgs = goods.getStringArrayListExtra("imgs");
        imgs.set(0, h.server.baseUrl() + "goods/gone.png"); // the poster's picture is not found on the host
        // img and imgs are both updated, so the poster's source and the first list entry are the
        // same missing file.
        Activity share = h.open(goods.putExtra("img", imgs.get(0)).putStringArrayListExtra("imgs", imgs));
        assertTrue(h.waitFor(() -> ((TextView) share.findViewById(R.id.union)).length() > 0, 3000));
        h.click(R.id.ll_all_election);
        h.click(R.id.ll_wx_select);
        assertTrue(h.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return shadowOf(share).peekNextStartedActivity() != null;
        }, 10000));
        // All three still go: the poster is made even though its picture could not be fetched.
        assertEquals(3, h.nextStarted(0).getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void aSharedPostGoesToWeChatOrQqWithItsLinkAndCountsAndAPostUnderReviewIsNotShared() throws Exception {
        installWeChat(RuntimeEnvironment.getApplication());
        Activity main = startMain();
        LinkRouter.openPushJson("{\"data\":{\"type\":3,\"id\":501}}", main); // a tapped notification about the post
        Activity post = h.follow(3000);
        assertEquals(BeeDetailActivity.class, post.getClass());
        // The post's title is loaded from the server for id 501.
        assertTrue(h.waitFor(() -> h.screen().contains("蜂蜜柚子茶冲泡的三个小窍门，第三个最好用又省事"), 3000));
        h.click(R.id.share_show);
        // Waits until the dialog holding the share buttons is up, not just any dialog.
        assertTrue(h.waitFor(this::shareSheetShown, 3000));
        h.click(R.id.mRlWechat);
        SendMessageToWX.Req req = wechatRequest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("蜂蜜柚子茶冲泡的三个小窍门，第三个最好用", req.message.title); // cut to 20 characters
        String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertTrue(link, link.startsWith(h.server.baseUrl() + "s/"));
        // The count shown on the post goes up by one after the WeChat share.
        assertTrue(h.waitFor(() -> h.screen().contains("3次分享"), 3000));
        h.click(R.id.share_show);
        assertTrue(h.waitFor(this::shareSheetShown, 3000));
        h.click(R.id.mRlQQ);
        Intent qq = h.nextStarted(3000);
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals(link, qq.getStringExtra("targetUrl")); // the same post, the same short link
        // The QQ share is counted too, moving the shown count from 3 to 4.
        assertTrue(h.waitFor(() -> h.screen().contains("4次分享"), 3000));

        // Post 502 is opened from the current top activity, as a second notification would.
        LinkRouter.openPushJson("{\"data\":{\"type\":3,\"id\":502}}", h.top);
        h.follow(3000);
        assertTrue(h.waitFor(() -> h.screen().contains("审核中的帖子"), 3000));
        h.click(R.id.share_show);
        // For a post under review, the share button only shows this toast and opens no sheet.
        assertEquals("暂不支持搜索", toast());
        assertEquals(null, h.dialog());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPostsShareScreenSendsItAsOnePictureToWeChatAndQq() throws Exception {
        installWeChat(RuntimeEnvironment.getApplication());
        startMain();
        frescoOnJavaMemory();
        // The picture's QR code carries the account's invite code, so the account must be loaded
        // first.
        assertTrue(h.waitFor(() -> com.lorlarix.beegarden.session.AccountManager.getInstance().getAccountInfo() != null, 3000));
        com.lorlarix.beegarden.model.BeeDetailModel bee = new com.lorlarix.beegarden.model.BeeDetailModel();
        bee.id = 503;
        bee.title = "今天的蜂蜜收成";
        bee.content = "一共采了三箱。";
        bee.pics = h.server.baseUrl() + "img/bee/503_1.png," + h.server.baseUrl() + "img/bee/503_2.png," + h.server.baseUrl() + "img/bee/503_3.png"; // taller than the screen
        h.open(new Intent(h.app, com.lorlarix.beegarden.bee.activity.BeeShareActivity.class).putExtra("bee", bee)); // nothing starts it: its declared intent
        assertTrue(h.waitFor(() -> h.dialog() != null, 5000)); // once the pictures have come
        h.click(R.id.mRlWechat);
        SendMessageToWX.Req req = wechatRequest();
        // The WeChat request holds a file path, decoded here to measure the picture.
        Bitmap picture = BitmapFactory.decodeFile(((WXImageObject) req.message.mediaObject).imagePath);
        int side = h.app.getResources().getDisplayMetrics().widthPixels - 200; // each square picture, 200 px narrower than the screen
        // Taller than twice one square's side means more than two pictures were stacked into it.
        assertTrue(picture.getHeight() + " px", picture.getHeight() > 2 * side);
        assertEquals("http://www.app-download.example/gotodownload.html?code=BEE001", qrText(picture)); // the QR code below the pictures
        h.click(R.id.mRlQQ);
        Intent qq = h.nextStarted(3000);
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // QQ gets the same kind of local picture file, checked as non-empty.
        assertTrue(new java.io.File(qq.getStringExtra("imageLocalUrl")).length() > 0);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPostWithAnEmptyPictureEntryStillOpensItsShareSheet() {
        startMain();
        frescoOnJavaMemory();
        assertTrue(h.waitFor(() -> com.lorlarix.beegarden.session.AccountManager.getInstance().getAccountInfo() != null, 3000));
        com.lorlarix.beegarden.model.BeeDetailModel bee = new com.lorlarix.beegarden.model.BeeDetailModel();
        bee.id = 503;
        bee.title = "今天的蜂蜜收成";
        bee.pics = h.server.baseUrl() + "img/bee/503_1.png,," + h.server.baseUrl() + "img/bee/503_2.png"; // the middle entry is empty
        h.open(new Intent(h.app, com.lorlarix.beegarden.bee.activity.BeeShareActivity.class).putExtra("bee", bee));
        // Seeing the sheet shows an empty entry between the pictures does not stop the screen.
        assertTrue(h.waitFor(this::shareSheetShown, 5000));
    }

    /**
     * A dialog only counts as the share sheet if it holds the WeChat button, so other dialogs do
     * not satisfy the wait.
     */
    private boolean shareSheetShown() {
        return h.dialog() != null && h.dialog().findViewById(R.id.mRlWechat) != null;
    }

    /** MediaStore reads a saved picture through ImageDecoder, which Robolectric's legacy graphics lack: BitmapFactory reads it. */
    @Implements(ImageDecoder.class)
    public static class PictureDecoder extends org.robolectric.shadows.ShadowImageDecoder {
        /**
         * Only Sources whose runtime class declares a private mFile field work here; any other
         * class makes getDeclaredField throw NoSuchFieldException, and the save fails.
         */
        @Implementation
        protected static Bitmap decodeBitmap(ImageDecoder.Source src) throws ReflectiveOperationException {
            Field f = src.getClass().getDeclaredField("mFile");
            f.setAccessible(true);
            // BitmapFactory decodes straight from that file's path; a file it cannot decode gives
            // null.
            return BitmapFactory.decodeFile(((java.io.File) f.get(src)).getPath());
        }
    }
}
