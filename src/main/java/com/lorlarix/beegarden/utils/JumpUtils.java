/*
 * Static helpers that route taps on ads and home-page entries to an in-app web page, a native
 * screen, an external shopping app or a WeChat mini program, plus small clipboard, package-info,
 * icon, sharing and storage utilities. Routing methods branch on integer or string type codes;
 * some first make a transfer request with RxJava, and the response, handled on the main thread,
 * decides which open method runs. Most external-app branches check whether a package is installed
 * and fall back to BaseWebActivity with the web URL. Many branches read the AccountManager
 * singleton for login state, auth token, uid and muid, so the account must be loaded before they
 * run.
 */
package com.lorlarix.beegarden.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;
import com.iBookStar.views.YmConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseWebActivity;
import com.lorlarix.beegarden.main.MyApplication;
import com.lorlarix.beegarden.main.detail.GoodsDetailsActivity;
import com.lorlarix.beegarden.main.fragment.QiangGouActivity;
import com.lorlarix.beegarden.main.search.HotChannelsGoodActivity;
import com.lorlarix.beegarden.mine.activity.ShakeGoodsActivity;
import com.lorlarix.beegarden.mine.activity.ZeroBuyActivity;
import com.lorlarix.beegarden.mine.activity.appWebActivity;
import com.lorlarix.beegarden.model.AdModel;
import com.lorlarix.beegarden.model.HomePageModel;
import com.lorlarix.beegarden.model.TBTranUrlModel;
import com.lorlarix.beegarden.model.TransferModel;
import com.lorlarix.beegarden.model.rsp.AccountInfoResponse;
import com.lorlarix.beegarden.model.rsp.TransferResponse;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.widget.CenteredImageSpan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no state; every member is static, so callers pass the Context (often cast to Activity
 * inside) on each call.
 */
public class JumpUtils {
    public static void openAd(Context context,AdModel adModel){
        if(adModel!=null) {
            // Ad types 1 to 4 are not opened directly: adModel.url is sent to the server as the id
            // for a transfer request, and the response picks the target (see
            // requestAndOpenTransfer).
            if(adModel.type==1||adModel.type==2||adModel.type==3||adModel.type==4){
                requestAndOpenTransfer(context, adModel.url,adModel.type);
            }else {
                // Only this path needs login; unlike openHomePageItem, the URL is opened as given,
                // without ApiUrls.rawUrlWithTokenAndUid.
                if (adModel.url.contains("beesgarden/app/web/jdfreegoods")) {
                    // When checkLogin returns false nothing is opened here.
                    if (AccountManager.getInstance().checkLogin(context)) {
                        Intent intent = new Intent(context, BaseWebActivity.class);
                        intent.putExtra("title", adModel.title);
                        intent.putExtra("url", adModel.url);

                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, BaseWebActivity.class);
                    intent.putExtra("title", adModel.title);
                    intent.putExtra("url", adModel.url);
                    context.startActivity(intent);
                }
            }
        }
    }


    /**
     * Routes one home-page entry by the code i: 1 server transfer, 2 and 9 token-bearing web pages
     * in two different web activities, 3 goods details, 4 and 7 WeChat mini programs, 5 channel
     * screens, 6 Taobao with authorization, 8 the reader. Any other i does nothing. Branches that
     * return early open their target themselves; the rest build an Intent that is started once at
     * the end.
     */
    public static void openHomePageItem(Context context, int i, String url, String transferUrl,
                                        int type, String title, String goodsId, int goodsType,
                                        String imgUrl, String channelTitle, String saleChannels,
                                        int typeNo, int mini, List<HomePageModel.MiniData> miniData) {
        Log.d("miniDataList",String.valueOf(miniData));
        // Entries flagged mini == 1 need login before any branch runs; the i == 4 and i == 7
        // branches check login again themselves.
        if (mini == 1) {
            if (!AccountManager.getInstance().checkLogin(context))
                return;
        }
        Intent intent;
        if (i == 1) {
            // Only transferUrl and type are used; the transfer response decides what opens.
            requestAndOpenSimpleTransfer(context, transferUrl, type);
            return;
        }else if (i == 2) {
            // Checked in order: the free-goods path only adds a login gate and still opens in
            // BaseWebActivity, while a URL with the zero-buy prefix opens ZeroBuyActivity instead
            // of a web page.
            if (url.contains("beesgarden/app/web/jdfreegoods")) {
                if (!AccountManager.getInstance().checkLogin(context)) {
                    return;
                }
            }else if(url.startsWith("https://h5.shop.example/app/page/buy/zero")){
                context.startActivity(new Intent(context, ZeroBuyActivity.class));
                return;
            }
            intent = new Intent(context, BaseWebActivity.class);
            intent.putExtra("title", title);
            // The URL gets the user's token and uid added before loading, so the web page can
            // identify the user.
            intent.putExtra("url", ApiUrls.rawUrlWithTokenAndUid(url));
        } else if (i == 9) {
            if (url.contains("beesgarden/app/web/jdfreegoods")) {
                if (!AccountManager.getInstance().checkLogin(context)) {
                    return;
                }
            }
            // Same gate and token handling as i == 2, but loads in appWebActivity and has no
            // zero-buy shortcut.
            intent = new Intent(context, appWebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", ApiUrls.rawUrlWithTokenAndUid(url));
        } else if (i == 3) {
            GoodsDetailsActivity.actionStart(context, "", goodsId, "", String.valueOf(goodsType), false, false);
            return;
        }else if (i == 4) {
            if(!AccountManager.getInstance().checkLogin(context)){
                return;
            }
            // A null or empty list ends the tap silently, so the fallback below can safely read
            // index 0.
            if(miniData==null||miniData.size()<=0) {
                return;
            }
            // Picks the mini-program entry whose mUid equals the logged-in user's muid; the first
            // match wins.
            String muid = AccountManager.getInstance().getAccountInfo().muid;
            for (HomePageModel.MiniData data : miniData) {
                if (muid.equals(data.getmUid())) {
                    String path = data.getPath();
                    // Adds muid and uid as query parameters, using & when the path already has a
                    // query. Example: "pages/home?id=5" becomes "pages/home?id=5&muid=M&uid=U",
                    // while "pages/home" becomes "pages/home?muid=M&uid=U".
                    if(path.contains("?")){
                        path +="&muid="+data.getmUid()+"&uid="+AccountManager.getInstance().getAccount().uid;
                    }else {
                        path +="?muid="+data.getmUid()+"&uid="+AccountManager.getInstance().getAccount().uid;
                    }
                    launchMiniProgram(context, data.getUsername(),path);
                    return;
                }
            }
            // No entry matched the user's muid, so the first entry's H5 link opens as a web page
            // with no title extra.
            intent = new Intent(context, BaseWebActivity.class);
            intent.putExtra("url", miniData.get(0).getH5Link());
        }else if (i == 7) {
            // Unlike i == 4, this always takes the first entry and uses the account's muid, not
            // the entry's.
            if(AccountManager.getInstance().checkLogin(context)) {
                if(miniData.size()>0) {
                    String path = miniData.get(0).getPath();
                    if(path.contains("?")){
                        path +="&muid="+ AccountManager.getInstance().getAccountInfo().muid+"&uid="+AccountManager.getInstance().getAccount().uid;
                    }else {
                        path +="?muid="+ AccountManager.getInstance().getAccountInfo().muid+"&uid="+AccountManager.getInstance().getAccount().uid;
                    }
                    launchMiniProgram(context, miniData.get(0).getUsername(), path);
                }
            }
            return;
        } else if (i == 5) {
            // 按频道编号打开对应的页面
            switch (saleChannels) {
                case "-1":
                case "1":
                case "2":
                case "4":
                case "5":
                case "6":
                case "21":
                case "22":
                case "23":
                case "24":
                case "25":
                case "26":
                case "27":
                    intent = new Intent(context, HotChannelsGoodActivity.class);
                    intent.putExtra("title", channelTitle);
                    // The channel number goes to HotChannelsGoodActivity as commissionType,
                    // together with the title and image URL.
                    intent.putExtra("commissionType", Integer.parseInt(saleChannels));
                    intent.putExtra("img", imgUrl);
                    break;
                case "7":
                    intent = new Intent(context, ShakeGoodsActivity.class);
                    break;
                case "8":
                    intent = new Intent(context, QiangGouActivity.class);
                    break;
                default:
                    return;
            }
        }else {
            if (i == 8) {
                YmConfig.openReader();
            } else if (i == 6) {
                if (AccountManager.getInstance().checkLogin(context)) {
                    // transferUrl here is the detail URL that openTaobaoWithAuth converts after
                    // checking the user's authorization.
                    openTaobaoWithAuth(context, transferUrl);
                }
            }
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Uses a fresh IWXAPI built with WeChatApi.appId for each call; the request only asks for the
     * release build of the mini program, and nothing is returned or checked after sendReq.
     */
    public static void launchMiniProgram(Context context,String userName, String path) {
        Log.v("mini_msg", userName + "," + path);
        IWXAPI api = WXAPIFactory.createWXAPI(context, WeChatApi.appId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

        api.sendReq(req);
    }

    /**
     * Opens the earning guide only for logged-in users: accounts whose info has mode 2 get
     * ApiUrls.cmodeIntroduceUrl("zongjian"); any other mode, or missing account info, gets
     * ApiUrls.studyUrl().
     */
    public static void openEarnMoney(Context context) {
        Intent intent;
        if (AccountManager.getInstance().checkLogin(context)) {
            if (AccountManager.getInstance().getAccountInfo() != null && AccountManager.getInstance().getAccountInfo().mode == 2) {
                intent = new Intent(context, BaseWebActivity.class);
                intent.putExtra("title", "我要赚钱");
                intent.putExtra("url", ApiUrls.cmodeIntroduceUrl("zongjian"));
            } else {
                intent = new Intent(context, BaseWebActivity.class);
                intent.putExtra("title", "我要赚钱");
                intent.putExtra("url", ApiUrls.studyUrl());
            }
            context.startActivity(intent);
        }
    }

    /**
     * Reads the package name from an APK file on disk. If the file cannot be parsed,
     * getPackageArchiveInfo yields null, the field read throws, the catch swallows it and "" is
     * returned.
     */
    public static String getApkPackageName(Context context, String apkFilePath) {
        String apkPackageName = "";

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            apkPackageName = info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return apkPackageName;
    }

    /**
     * Same parsing as getApkPackageName; returns 0 when the archive cannot be read, so 0 means
     * "unknown", not a real version.
     */
    public static int getApkVersionCode(Context context, String apkFilePath) {
        int apkVersionCode = 0;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            apkVersionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return apkVersionCode;
    }

    /**
     * Returns this app's own package name via PackageManager, or "" if the lookup fails.
     */
    public static String getAppPackageName(Context context) {
        String appPackageName = "";

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            appPackageName = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appPackageName;
    }

    /**
     * Returns this app's versionCode, or 0 if the package lookup fails.
     */
    public static int getAppVersionCode(Context context) {
        int appVersionCode = 0;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            appVersionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersionCode;
    }

    /**
     * Returns this app's versionName, or "" if the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String appVersionName = "";

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            appVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appVersionName;
    }


    /**
     * Copies title to the clipboard and records it for the search feature; an empty title does
     * nothing. The 'supersearchself' flag is set before the copy and cleared 500 ms later, so
     * anything reading it in that window sees the clipboard change as made by the app. The Handler
     * binds to the calling thread's Looper, so this must be called from a thread that has one,
     * such as the main thread.
     */
    public static void copySuperSearch(Context context, String title) {
        if (!"".equals(title)) {
            Preferences.putBoolean("supersearchself", true);
            // The stored copy has trailing newlines removed by SeekUtils, while the clipboard gets
            // the title as passed.
            Preferences.putString("supersearch", SeekUtils.trimTrailingNewlines(title));
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy", title);
            clipboard.setPrimaryClip(clip);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Preferences.putBoolean("supersearchself", false);
                }
            }, 500);
        }

    }

    public static void clearClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clears by setting an empty plain-text clip rather than removing the clip.
        ClipData clip = ClipData.newPlainText("copy", "");
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Returns the clipboard text trimmed, or "" when there is no clipboard service or no text.
     */
    public static String getClipboardText(Context mContext) {
        String clipText = "";
        ClipboardManager cm = (ClipboardManager) mContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null && cm.getText() != null) {
            clipText = cm.getText().toString().trim();
        }
        return clipText;
    }


    public static void setTextFakeBold(TextView textView, boolean fakeBold) {
        // Bolds through the Paint, so it works with any font, unlike a bold typeface.
        textView.getPaint().setFakeBoldText(fakeBold);
    }

    /**
     * Maps a platform code to a remote icon URL; unknown codes get the same URL as code "1".
     */
    public static String getPlatformIconUrl(String platform) {
        if (platform.equals("3")) {
            //3 京东 2 天猫 1 淘宝 5 拼多多
            return "https://video.m.media.example/ic_jd.png";//图片url
        } else if (platform.equals("1")) {
            return "https://video.m.media.example/ic_tbao.png";//图片url
        } else if (platform.equals("2")) {
            return "https://video.m.media.example/ic_mao.png";//图片uri
        } else if (platform.equals("5")) {
            return "https://video.m.media.example/ic_pdd.png";//图片uri
        }
        return "https://video.m.media.example/ic_tbao.png";//默认图片url
    }

    /**
     * Builds an inline icon span for the four codes listed; any other code returns null, so
     * callers must check before inserting it into text.
     */
    public static CenteredImageSpan getPlatformIcon(Context context, String platform) {
        if (platform.equals("3")) {
            //3 京东 2 天猫 1 淘宝 5 拼多多
            return new CenteredImageSpan(context, R.mipmap.ic_jd, 1);
        } else if (platform.equals("1")) {
            return new CenteredImageSpan(context, R.mipmap.ic_tbao, 1);
        } else if (platform.equals("2")) {
            return new CenteredImageSpan(context, R.mipmap.ic_mao, 1);
        } else if (platform.equals("5")) {
            return new CenteredImageSpan(context, R.mipmap.ic_pdd, 1);
        }
        return null;
    }

    /**
     * Same as getPlatformIcon but with logo images, and also covers codes "123" and "125"; unknown
     * codes return null.
     */
    public static CenteredImageSpan getPlatformLogo(Context context, String platform) {
        if (platform.equals("3")) {
            //3 京东 2 天猫 1 淘宝 5 拼多多
            return new CenteredImageSpan(context, R.mipmap.ic_jd_logo, 1);
        } else if (platform.equals("1")) {
            return new CenteredImageSpan(context, R.mipmap.ic_taobao_logo, 1);
        } else if (platform.equals("2")) {
            return new CenteredImageSpan(context, R.mipmap.ic_tianmao_logo, 1);
        } else if (platform.equals("5")) {
            return new CenteredImageSpan(context, R.mipmap.ic_pinduoduo_logo, 1);
        } else if (platform.equals("123")) {
            return new CenteredImageSpan(context, R.mipmap.ic_weipinhui_logo, 1);
        } else if (platform.equals("125")) {
            return new CenteredImageSpan(context, R.mipmap.ic_suning_logo, 1);
        }
        return null;
    }

    /**
     * Returns the order-list logo resource for a source code, or 0 for codes not listed, which
     * callers must treat as "no image".
     */
    public static int getOrderLogoRes(String sourceKey) {
        int ico = 0;

        switch (sourceKey) {
            case "1":
                ico = R.mipmap.ic_super_tb_logo_order;
                break;
            case "2":
                ico = R.mipmap.ic_super_tmall_logo_order;
                break;
            case "5":
                ico = R.mipmap.ic_super_pdd_logo_order;
                break;
            case "3":
                ico = R.mipmap.ic_super_jd_logo_order;
                break;
            case "123":
                ico = R.mipmap.ic_super_weipinhui_logo_order;
                break;
            case "125":
                ico = R.mipmap.ic_super_suning_logo_order;
                break;
        }
        return ico;
    }

    /**
     * Linear scan of every installed package for an exact name match; a null list counts as not
     * installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (packageName.equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 按平台打开第三方
     */
    public static void openPlatformTransfer(Activity context, String type, double amount, TransferModel transferModel) {
        // Branches on the platform code. Branches that open something themselves return; the JD
        // and default branches fall through to a BaseWebActivity intent when the app is missing.
        // amount is only read for code "125".
        Intent intent;
        switch (type) {
            case "3":
                if (isAppInstalled(context, "com.jingdong.app.mall")) {
                    new JdAppOpener().openJdWebPage(context, transferModel.url, new Handler());
                    return;
                }
                intent = new Intent(context, BaseWebActivity.class);
                break;
            case "5":
                openPddTransfer(context, transferModel);
                return;
            case "4":
                // Uses transferModel.path here, not transferModel.url, for the mini-program page.
                openWeChatMiniProgram(transferModel.path);
                return;
            case "123":
                openVipTransfer(context, transferModel);
                return;
            case "125":
                openTransferByAmount(context, amount, transferModel);
                return;
            default:
                if (isAppInstalled(context, "com.taobao.taobao")) {
                    // Any code not listed, such as "1" or "2", opens through TaobaoOpener when the
                    // Taobao package is installed, passing the code along.
                    new TaobaoOpener().openDetailPage(context, transferModel.url, type);
                    return;
                }
                intent = new Intent(context, BaseWebActivity.class);
                break;
        }
        // Shared web fallback: the page title is the app name and the target is transferModel.url.
        intent.putExtra("title", context.getString(R.string.app_name));
        intent.putExtra("url", transferModel.url);
        context.startActivity(intent);
    }

    /**
     * 打开第三方平台
     *
     * @param context
     */
    public static void openTransfer(Activity context, String type, TransferModel transferModel) {

        // Lighter routing than openPlatformTransfer: code "5" goes to PageOpener with both the app
        // link and the web URL, and the default branch always uses TaobaoOpener without checking
        // that the app is installed.
        if (type.equals("3")) {
            if (isAppInstalled(context, "com.jingdong.app.mall")) {
                new JdAppOpener().openJdWebPage(context, transferModel.url, new Handler());
            } else {
                Intent intent = new Intent(context, BaseWebActivity.class);
                intent.putExtra("title", context.getString(R.string.app_name));
                intent.putExtra("url", transferModel.url);
                context.startActivity(intent);
            }
        } else if (type.equals("5")) {
            PageOpener.openLink(context,transferModel.appurl, transferModel.url);
        } else if (type.equals("4")) {
            openWeChatMiniProgram(transferModel.path);
        } else {
            TaobaoOpener taobaoOpener = new TaobaoOpener();
            taobaoOpener.openDetailPage(context, transferModel.url, type);
        }
    }

    /**
     * Preference order: the deep link in appurl when it is set and package com.xunmeng.pinduoduo
     * is installed, otherwise the web URL in BaseWebActivity. When both are empty nothing opens.
     */
    public static void openPddTransfer(Context context, TransferModel transferModel) {
        if (!TextUtils.isEmpty(transferModel.appurl)) {
            if (isAppInstalled(context, "com.xunmeng.pinduoduo")) {
                Intent intent;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(transferModel.appurl));
                // NEW_TASK lets the external app start even when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(transferModel.url)) {
                    Intent intent = new Intent(context, BaseWebActivity.class);
                    intent.putExtra("title", context.getString(R.string.app_name));
                    intent.putExtra("url", transferModel.url);
                    context.startActivity(intent);
                }
            }
        } else {
            if (!TextUtils.isEmpty(transferModel.url)) {
                Intent intent = new Intent(context, BaseWebActivity.class);
                intent.putExtra("title", context.getString(R.string.app_name));
                intent.putExtra("url", transferModel.url);
                context.startActivity(intent);
            }
        }
    }

    /**
     * A non-zero amount always opens the web URL. Only a zero amount tries the deep link, and only
     * when package com.suning.mobile.ebuy is installed; otherwise it falls back to the web URL.
     * Empty URLs in the chosen branch mean nothing opens.
     */
    public static void openTransferByAmount(Context context, double amount, TransferModel transferModel) {
            if (!NumberUtils.isZero(amount)) {
                if (!TextUtils.isEmpty(transferModel.url)) {
                    Intent intent = new Intent(context, BaseWebActivity.class);
                    intent.putExtra("title", context.getString(R.string.app_name));
                    intent.putExtra("url", transferModel.url);
                    context.startActivity(intent);
                }
            } else {
                if (!TextUtils.isEmpty(transferModel.appurl)) {
                    if (isAppInstalled(context, "com.suning.mobile.ebuy")) {
                        Intent intent;
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(transferModel.appurl));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        if (!TextUtils.isEmpty(transferModel.url)) {
                            Intent intent = new Intent(context, BaseWebActivity.class);
                            intent.putExtra("title", context.getString(R.string.app_name));
                            intent.putExtra("url", transferModel.url);
                            context.startActivity(intent);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(transferModel.url)) {
                        Intent intent = new Intent(context, BaseWebActivity.class);
                        intent.putExtra("title", context.getString(R.string.app_name));
                        intent.putExtra("url", transferModel.url);
                        context.startActivity(intent);
                    }
                }
            }
    }


    /**
     * Same order as openPddTransfer, checking package com.achievo.vipshop: deep link first, then
     * the web URL, nothing when both are empty.
     */
    public static void openVipTransfer(Context context, TransferModel transferModel) {
        if (!TextUtils.isEmpty(transferModel.appurl)) {
            if (isAppInstalled(context, "com.achievo.vipshop")) {
                Intent intent;
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(transferModel.appurl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(transferModel.url)) {
                    Intent intent = new Intent(context, BaseWebActivity.class);
                    intent.putExtra("title", context.getString(R.string.app_name));
                    intent.putExtra("url", transferModel.url);
                    context.startActivity(intent);
                }
            }
        } else {
            if (!TextUtils.isEmpty(transferModel.url)) {
                Intent intent = new Intent(context, BaseWebActivity.class);
                intent.putExtra("title", context.getString(R.string.app_name));
                intent.putExtra("url", transferModel.url);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens url through the Alibaba trade SDK, requesting native opening in the Taobao client with
     * empty back URL, taoke and tracking parameters. Only failure code -1 is shown to the user as
     * a toast; other codes and successes are only logged.
     */
    public static void openAlibcUrl(final Activity activity, String url) {
        AlibcShowParams showParams = new AlibcShowParams();
        showParams.setOpenType(OpenType.Native);
        showParams.setClientType("taobao");
        showParams.setBackUrl("");
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        HashMap<String, String> trackParams = new HashMap<>();
        AlibcTrade.openByUrl(activity, "", url, null,
                new WebViewClient(), new WebChromeClient(), showParams, taokeParams, trackParams, new AlibcTradeCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        AlibcLogger.e("WebViewActivity", "code=" + code + ", msg=" + msg);
                        if (-1 == code) {
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onTradeSuccess(AlibcTradeResult result) {
                        AlibcLogger.i("WebViewActivity", "request success");
                    }
                });
    }

    public static void openTaobaoAuth(final Activity activity, String key, String uri) {
        // Builds the Taobao OAuth authorize URL with key as client_id and the user's auth token as
        // state. key and uri are inserted as given, not URL-encoded, so they must already be
        // query-safe.
        String url = "https://oauth.taobao.com/authorize?response_type=code&client_id=" + key + "&redirect_uri=" + uri + "&state=" + AccountManager.getInstance().getAccount().auth_token + "&view=wap";
        openAlibcUrl(activity, url);

    }


    private static void requestAndOpenTransfer(final Context context, String goodId, final int type) {
        // The network call runs on the IO scheduler and callbacks arrive on the main thread, so
        // the open calls below may touch the UI.
        HttpClientFactory.createDefaultService(context).transferUrl(AccountManager.getInstance().getAccount().auth_token, goodId, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TransferResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a missing network is reported; other errors end the request with no
                        // message.
                        if (e instanceof UnknownHostException) {
                            CustomToast.showLong(context, context.getString(R.string.no_network));

                        }
                    }

                    @Override
                    public void onNext(TransferResponse response) {
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            Log.d("csvsvsllll", response.data.url + "," + type);
                            // Success handling by type: 1 goes to the JD app or web page, 2 goes
                            // to openTransfer as code "2", which needs context to be an Activity.
                            // 3 and 4 always return without a message, even when the returned URLs
                            // are empty. An unexpected flag, or an empty URL for types 1 and 2,
                            // shows the server message.
                            if (type == 1) {
                                if (!TextUtils.isEmpty(response.data.url)) {
                                    openJdOrWebUrl(context, response.data.url);
                                    return;
                                }
                            } else if (type == 2) {
                                if (!TextUtils.isEmpty(response.data.url)) {
                                    openTransfer((Activity) context, "2", response.data);
                                    return;
                                }
                            } else {
                                if (type == 3) {
                                    PageOpener.openLink(context,response.data.appurl, response.data.url);
                                } else if (type == 4) {
                                    openWeChatMiniProgram(response.data.url);
                                }
                                return;
                            }
                        }
                        CustomToast.showLong(context, response.message);
                    }
                });

    }

    /**
     * Same request as requestAndOpenTransfer, but the type mapping differs: 3 opens JD or web, 1
     * and 2 go to openTransfer, and any other type returns silently on success.
     */
    private static void requestAndOpenSimpleTransfer(final Context context, String url, final int type) {
        HttpClientFactory.createDefaultService(context).transferUrl(AccountManager.getInstance().getAccount().auth_token, url, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TransferResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof UnknownHostException) {
                            CustomToast.showLong(context, context.getString(R.string.no_network));

                        }
                    }

                    @Override
                    public void onNext(TransferResponse response) {
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            if (type == 3 ) {
                                if (!TextUtils.isEmpty(response.data.url)) {
                                    openJdOrWebUrl(context, response.data.url);
                                    return;
                                }
                            } else if(type == 1||type==2) {
                                if (!TextUtils.isEmpty(response.data.url)) {
                                    openTransfer((Activity) context, "2", response.data);
                                    return;
                                }
                            } else {
                                return;
                            }
                        }
                        // Reached on an unexpected flag, or on an empty URL for types 1 to 3.
                        CustomToast.showLong(context, response.message);
                    }
                });

    }

    /**
     * Unlike launchMiniProgram, the target id is fixed, and the request goes through the shared
     * MyApplication.mWxApi, which must be created before this is called.
     */
    public static void openWeChatMiniProgram(String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID"; // 填小程序原始id
        req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版

        MyApplication.mWxApi.sendReq(req);
    }


    /**
     * Opens url in the app with package com.jingdong.app.mall when it is installed, otherwise in
     * BaseWebActivity titled with the app name.
     */
    private static void openJdOrWebUrl(Context context, String url) {
        if (isAppInstalled(context, "com.jingdong.app.mall")) {
            new JdAppOpener().openJdWebPage(context, url, new Handler());
        } else {
            Intent intent = new Intent(context, BaseWebActivity.class);
            intent.putExtra("title", context.getString(R.string.app_name));
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
    }

    /**
     * Two-step flow: fetch fresh account info, store it, then check the relationId. An empty
     * relationId starts Taobao OAuth with the account's appkey and redirect_uri; otherwise a
     * second request converts detailUrl, and the result opens in TaobaoOpener as code "2". The
     * cancelable dialog covers only the first request and is dismissed on both success and error.
     */
    public static void openTaobaoWithAuth(final Context context, final String detailUrl) {
        final ProgressDialog pDialog = new ProgressDialog(context);
        pDialog.setMessage("加载中...");
        pDialog.setCancelable(true);
        pDialog.show();
        HttpClientFactory.createDefaultService(context).account(AccountManager.getInstance().getAccount().auth_token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<AccountInfoResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        pDialog.dismiss();
                    }

                    @Override
                    public void onNext(AccountInfoResponse response) {
                        pDialog.dismiss();
                        // An unexpected flag or null data ends the flow silently after the dialog
                        // closes.
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            if (response.data != null) {
                                AccountManager.getInstance().setAccountInfo(response.data);
                                // Reads back from AccountManager the data just stored by
                                // setAccountInfo.
                                if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().relationId)) {
                                    openTaobaoAuth((Activity) context, AccountManager.getInstance().getAccountInfo().appkey, AccountManager.getInstance().getAccountInfo().redirect_uri);

                                } else {
                                    // Uses the logging service, unlike the first request; only a
                                    // missing network is reported on error.
                                    HttpClientFactory.createLoggingService(context).getTbTranUrlForOfficialActivity(AccountManager.getInstance().getAccount().auth_token, detailUrl)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribeOn(Schedulers.io())
                                            .subscribe(new Subscriber<TBTranUrlModel>() {
                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    if (e instanceof UnknownHostException) {
                                                        CustomToast.showLong(context, context.getString(R.string.no_network));
                                                    }
                                                }

                                                @Override
                                                public void onNext(TBTranUrlModel response) {
                                                    if (StatusCodeChecker.isExpectedCode(response.getFlag())) {
                                                        TaobaoOpener taobaoOpener = new TaobaoOpener();
                                                        taobaoOpener.openDetailPage((Activity) context, response.getData(), "2");
                                                    } else {
                                                        ToastUtil.showLong(context, response.getMsg());
                                                    }
                                                }
                                            });

                                }
                            }
                        }
                    }
                });
    }

    /**
     * Downloading must not happen on the main thread, so a plain thread fetches the image.
     * activity is then used only to get back to the UI thread for the WeChat call.
     */
    public static void shareMiniProgramInBackground(final String userName, final String path, final String title, final String imgUrl, final String desc, final String extInfo, final Context context, final Activity activity) {
        new Thread(() -> shareWithRemoteImage(imgUrl, activity, context, extInfo, userName, path, title, desc)).start();
    }

    /**
     * 构建连接远程图片的方式
     *
     * @param imgUrl
     */
    private static void shareWithRemoteImage(String imgUrl, Activity activity, Context context, String extInfo, String userName, String path, String title, String desc) {
        Bitmap bitmap = downloadBitmap(imgUrl);
        // extInfo is passed as shareMiniProgram's webpageUrl argument.
        activity.runOnUiThread(() ->
                shareMiniProgram(context, extInfo, userName, path, title, desc, bitmap)

        );
    }

    /**
     * 从网络端下载bitmap图
     *
     * @param imgUrl
     */
    public static Bitmap downloadBitmap(String imgUrl) {

        // Returns null when the URL is malformed, when connecting or reading fails, or when the
        // stream does not decode to an image. It does blocking network I/O, so it must run off the
        // main thread.
        Bitmap bitmap = null;
        URL url = null;
        try {
            url = new URL(imgUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            //将输入流转化为bitmap
            bitmap = BitmapFactory.decodeStream(is);
            //关闭输入流
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private static void shareMiniProgram(Context context, String webpageUrl, String userName, String path, String title, String desc, Bitmap bitmap) {
        // Registers the app with WeChat before each share; the thumbnail is limited to about 100
        // KB by compressBitmap.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WeChatApi.appId, false);
        // 将该app注册到微信
        api.registerApp(WeChatApi.appId);


        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webpageUrl;// 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = userName;     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径；对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = desc;            // 小程序消息desc

        if (bitmap != null) {
            msg.thumbData = compressBitmap(bitmap, true, 100);
            // The bitmap is recycled once its bytes are copied into thumbData, so callers must not
            // use it after this call.
            bitmap.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Makes the transaction id unique per share, for example "webpage" followed by the current
        // millisecond count.
        req.transaction = appendTimestamp("webpage");
        req.message = msg;
        // Shares only to a chat session.
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        api.sendReq(req);
    }

    private static String appendTimestamp(String text) {
        // A null prefix yields just the millisecond count rather than the text "null" followed by
        // it.
        return text == null ? String.valueOf(System.currentTimeMillis()) : text + System.currentTimeMillis();
    }

    /**
     * Starts with a lossless PNG at quality 100, then while the size in whole KB exceeds maxkb it
     * re-encodes as JPEG at quality 100, 90, down to 20, and stops when options reaches 10.
     * Example with maxkb 100: a 300 KB PNG gives a 180 KB JPEG at 100, then 95 KB at 90, and the
     * loop ends. Integer division means up to 1023 bytes over the limit still passes. The result
     * can stay above maxkb if quality 20 is still too large. isThumb does not change the result.
     */
    public static byte[] compressBitmap(Bitmap image, boolean isThumb, int maxkb) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);

        int options = 100;
        //循环判断压缩后图片是否大于maxkb KB,大于继续压缩
        while (baos.toByteArray().length / 1024 > maxkb && options != 10) {
            //重置baos即清空baos
            baos.reset();
            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            //每次都减少10
            options -= 10;
        }
        return baos.toByteArray();
    }

    public static String getCameraDirPath() {
        // Builds the DCIM/Camera path on external storage with a trailing separator; mkdirs'
        // result is not checked, so the returned path may still not exist.
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }


    public static String getImageDirPath() {
        // Same pattern for the app's image folder; clearImageCache uses the same literal path, so
        // both must be changed together.
        String dirPath = Environment.getExternalStorageDirectory() + "/MiFenHuaYuan/img/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * Does nothing if the folder is missing; otherwise removes the files beneath it.
     */
    public static void clearImageCache() {
        String dirPath = Environment.getExternalStorageDirectory() + "/MiFenHuaYuan/img/";
        File dir = new File(dirPath);
        if (dir.exists()) {
            deleteFilesRecursively(dir);
        }
    }

    /**
     * 递归删除缓存文件
     *
     * @param file 文件
     */
    private static void deleteFilesRecursively(File file) {
        // Only regular files are deleted at each level; the directory and its subdirectories are
        // left in place, empty.
        if (file == null || !file.exists()) {
            return;
        }

        if (file != null && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File childFile : files) {
                    if (childFile.isFile()) {
                        childFile.delete();
                    } else if (childFile.isDirectory()) {
                        deleteFilesRecursively(childFile);
                    }
                }
            }
        }
    }

    /**
     * Builds a Fresco controller for url that starts animated images, such as GIFs, as soon as
     * they load.
     */
    public static com.facebook.drawee.controller.AbstractDraweeController buildImageController(String url) {
        return com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setUri(Uri.parse(url)).setAutoPlayAnimations(true).build();
    }
}
