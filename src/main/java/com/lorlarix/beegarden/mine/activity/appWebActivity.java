/*
 * Hosts a WebView that loads the intent's URL, adding an auth token parameter when it has none,
 * and on goods detail pages fills a bottom share and buy bar from the server. WebClient sends
 * non-http links to installed apps and, when a detail page finishes loading, calls
 * saveSearchHistory, which fetches the goods data into the share fields and wires the share and
 * buy clicks. ChromeClient drives the progress bar, the title, location prompts and full-screen
 * video, which holds a wake lock and forces landscape. PageJsBridge, exposed to page script as
 * nativeClient, lets the page open native screens, recolour the title bar and receive the app
 * version code. initView sets webView, which onPause and onResume then use, and EventBus
 * registration runs from onStart to onDestroy.
 */
package com.lorlarix.beegarden.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.event.BindPhoneEvent;
import com.lorlarix.beegarden.main.share.goods.ShareGoods2Activity;
import com.lorlarix.beegarden.model.TransferModel;
import com.lorlarix.beegarden.model.rsp.GoodsDetailResponse;
import com.lorlarix.beegarden.model.rsp.TransferResponse;
import com.lorlarix.beegarden.router.LinkRouter;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;

import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Web 容器：加载网页，并在商品详情页上提供分享与购买入口
 */

public class appWebActivity extends BaseSearchActivity {
    /**
     * Intent extra keys read in initView: EXTRA_URL is the page to load, EXTRA_HEADERS a
     * serialized Headers, and EXTRA_TITLE a fixed title that replaces the page's own title.
     */
    public final static String EXTRA_URL = "url";
    public final static String EXTRA_HEADERS = "headers";
    public final static String EXTRA_TITLE = "title";
    /**
     * Runtime class name used as the analytics page name in onPause and onResume, so a subclass
     * reports its own name.
     */
    private final String pageName = this.getClass().getName();
    boolean isFirstLoad = true;
    protected View networkErrorView;
    PageJsBridge jsBridge;
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    @BindView(R.id.ll_buy)
    LinearLayout mTvBuy;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.web_layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.data_layout)
    LinearLayout llDataLayout;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.tv_find)
    TextView tv_find;
    protected ImageView noNetImage;
    protected ProgressBar progressBar;
    protected WebView webView;
    private View toolbar;
    private ImageView backButton;
    private TextView titleView;
    /**
     * When not empty, this replaces every title the page reports in onReceivedTitle;
     * TextUtils.isEmpty also treats a null extra as empty.
     */
    private String webTitle = "";
    /**
     * Created on the first full-screen video and reused after that; the wake lock is held only
     * while a video is full screen.
     */
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    /**
     * Data from the last successful transfer call, passed to JumpUtils.openTransfer along with
     * shop.
     */
    private TransferModel transferData;
    private String shareTitle="";
    /**
     * introduce, taobaoItemId, picUrl and shop are filled by handleGoodsDetail and read later, at
     * click time, by shareGoods and the buy button.
     */
    private String  introduce="";
    private String shareImageText = "";
    private String taobaoItemId="";
    private String picUrl="";
    private String shop="";
    private boolean superSearch=false;

    /**
     * Share text built by handleGoodsDetail and sent to the share screen as the "text" extra.
     */
    private StringBuilder shareText = new StringBuilder();
    private ArrayList<String> shareImages=new ArrayList<String>();

    /**
     * Toolbar back action: it closes the page at once, while the system back key first steps back
     * through the WebView history.
     */
    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Fetches goods detail for the given URL piece, which goes in as two arguments, on the io
     * scheduler and handles the reply on the main thread because the handler changes views. Of the
     * errors, only UnknownHostException gives feedback (a no-network toast); the rest fail
     * silently.
     */
    private void saveSearchHistory(final String url) {
        // getAccount().auth_token needs a logged-in account; the only caller, onPageFinished,
        // checks isLoggedIn first.
        Observable<GoodsDetailResponse> goodsDetailResponseObservable = HttpClientFactory.createDefaultService(this).goodsDetail(AccountManager.getInstance().getAccount().auth_token, url, url, "1", false);
        goodsDetailResponseObservable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<GoodsDetailResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (e instanceof UnknownHostException) {
                    ToastUtil.showLong(context, getString(R.string.no_network));
                }
            }

            @Override
            public void onNext(GoodsDetailResponse goodsDetailResponse) {
                handleGoodsDetail(goodsDetailResponse);
            }

            // An expected flag shows the share and buy bar and hides the find button; any other
            // flag does the reverse.
            public void handleGoodsDetail(GoodsDetailResponse response) {
                if (StatusCodeChecker.isExpectedCode(response.flag)) {
                    tv_find.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    // A commission of zero or less shows the "off" label; a positive one, such as
                    // 1.5, shows the "on" label followed by MoneyUtils.formatNumber(1.5).
                    if (response.getData().getCommfee() <= 0) {
                        mTvShare.setText(getString(R.string.detil_share_off));
                    } else {
                        mTvShare.setText(getString(R.string.detil_share_on) + MoneyUtils.formatNumber(response.getData().getCommfee()));
                    }
                    shop = response.getData().getShop();
                    // A null introduce is stored as an empty string, so the share intent never
                    // gets null for it.
                    introduce=response.getData().getIntroduce()!=null?response.getData().getIntroduce():"";
                    taobaoItemId=response.getData().getTaobaoItemId();
                    shareText.setLength(0); // the text of this goods only, not of goods opened before
                    shareText.append(response.getData().getTitle()).append("\n")
                            .append(response.getData().getIntroduce()).append("\n")
                            .append("")
                            .append(MoneyUtils.formatNumber(response.getData().getPrice())).append("\n")
                            .append("")
                            .append(MoneyUtils.formatNumber(response.getData().getPriceAfterCoupons())).append("\n")
                            .append("").append("\n")
                            .append(response.getData().getQuanShengyu()).append("\n")
                            .append("")
                            .append("").append(response.getData().getTaobaoItemId()).append(".html");
                    // Only the picUrl assignment depends on this if; both click listeners below
                    // are set whatever the picture.
                    if (response.getData().getPic() != null)
                        picUrl=response.getData().getPic();
                        // Each lookup replaces both listeners, so the buttons act on the URL of
                        // the last goods loaded.
                        mLlShare.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareGoods(url);
                            }
                        });
                        mTvBuy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The wait dialog is dismissed on error, in the response handler,
                                // and again in onResume when the user returns from the transfer
                                // screen.
                                showWaitDialog();
                                // taobaoItemId and shop are read when the button is clicked, not
                                // when the listener is made, so they hold the latest lookup's
                                // values.
                                Observable<TransferResponse> tryTransferObservalbe = HttpClientFactory.createDefaultService(appWebActivity.this).transfer(AccountManager.getInstance().getAccount().auth_token, url, taobaoItemId, shop, false);
                                tryTransferObservalbe.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<TransferResponse>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (e instanceof UnknownHostException) {
                                            ToastUtil.showLong(context, getString(R.string.no_network));
                                        }
                                        dismissWaitDialog();
                                    }

                                    @Override
                                    public void onNext(TransferResponse transferResponse) {
                                        handleTransferResponse(transferResponse);
                                    }

                                    public void handleTransferResponse(TransferResponse response) {
                                        dismissWaitDialog();
                                        // A null response only closes the dialog; a rejected flag
                                        // shows the server's message; shop being null skips
                                        // opening the transfer.
                                        if (response != null) {
                                            if (StatusCodeChecker.isExpectedCode(response.flag)) {
                                                transferData = response.data;
                                                if (shop != null) {
                                                    JumpUtils.openTransfer(appWebActivity.this, shop, transferData);
                                                }
                                            } else {
                                                ToastUtil.showLong(context, response.message);
                                            }
                                        }
                                    }
                                });
                            }
                        });

                } else {
                    tv_find.setVisibility(View.VISIBLE);
                    tv_find.setOnClickListener(v -> ToastUtil.showLong(tv_find.getContext(),""));
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Page-load hooks: these decide whether the goods bar is looked up and which links leave the
     * WebView.
     */
    private class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            System.out.println("url:" + url);
            // Pages that pass this test have their URL cut down and looked up as goods; other
            // pages only hide the find button and leave the share and buy bar as it was last set.
            if (url.startsWith("https://detail.m.tmall.com/item.htm?") || url.startsWith("")) {
                String url2 = url.split("")[1];
                // Keeps the part before the first '&', dropping any later query parameters.
                String url3 = url2.split("&")[0];
                if (AccountManager.getInstance().isLoggedIn()) {
                    saveSearchHistory(url3);
                } else {
                    linearLayout.setVisibility(View.GONE);
                    tv_find.setVisibility(View.VISIBLE);
                    tv_find.setOnClickListener(v -> AccountManager.getInstance().checkLogin(context));
                }
            } else {
                tv_find.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, with no prompt to the user.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load the URL itself.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            try {
                // Hand a link that is not a web page to an installed app that can open it, if there
                // is one; web pages load here
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
                // For example, a "tel:" link with a dialer installed opens the dialer and returns
                // true; any "http" or "https" URL, or a scheme that no app handles, returns false
                // and loads here. Exceptions from parsing or starting fall through to false.
                if (!url.startsWith("http") && !list.isEmpty()) {
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Runs only on API 21 and above; older devices keep their colours. Each colour string goes
     * through Color.parseColor, which throws on a value it cannot parse. A textColor of "0" picks
     * the white back icon and any other value the black one.
     */
    private void applyStatusBar(String textColor, String titleColor, String backgroundColor, String title) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();

            // The translucent flag is cleared and the system-bar-background flag added because
            // setStatusBarColor has effect only in that window state.
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(backgroundColor));
            toolbar.setBackgroundColor(Color.parseColor(backgroundColor));


            if (TextUtils.equals(textColor, "0")) {
                backButton.setImageResource(R.mipmap.ic_white_back);
            } else {
                backButton.setImageResource(R.mipmap.ic_black_back);
            }
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(titleColor));
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        }
    }

    /**
     * Script callbacks arrive on a WebView background thread, so each method returns early unless
     * the parent bridge's isOwnPage(webView) passes, and posts view work to the UI thread.
     */
    private final class PageJsBridge extends com.lorlarix.beegarden.webjs.JsBridge {

        public PageJsBridge(Activity activity, WebView webView) {
            super(activity, webView);
        }

        @JavascriptInterface
        public void doOpenNativePage(String data) {
            if (!isOwnPage(webView)) return;
            // The progress indicator is hidden after 3000 ms whatever LinkRouter does with the
            // data.
            showProgress();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                public void run() {
                    hideProgress();
                }
            }, 3000);
            LinkRouter.openPushJson(data, appWebActivity.this);
        }

        @JavascriptInterface
        public void setTitleBarInfo(final String textColor, final String titleColor, final String backgroundColor, final String title) {
            if (!isOwnPage(webView)) return;
            Log.i("getInfo", textColor + "," + titleColor + "," + backgroundColor + "," + title);
            // Window and view changes must run on the UI thread, not on the script thread this
            // method is called on.
            runOnUiThread(() -> applyTitleBar(textColor, titleColor, backgroundColor, title));
        }

        @JavascriptInterface
        public void getAppVerCode() {
            if (!isOwnPage(webView)) return;
            // The version code is read on the script thread, then sent back through loadUrl on the
            // WebView's thread. The page must define a global setAppVerCode; for example, code 42
            // runs javascript:setAppVerCode('42').
            int versionCode = JumpUtils.getAppVersionCode(context);
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:setAppVerCode('" + versionCode + "')");
                }
            });
        }

        /**
         * The parameters are renamed but passed through in order, so the first still picks the
         * back icon ("0" means white) and the second the title colour.
         */
        private void applyTitleBar(String titleColor, String backIconColor, String backgroundColor, String title) {
            applyStatusBar(titleColor, backIconColor, backgroundColor, title);
        }
    }

    /**
     * customView is non-null exactly while a full-screen video is shown, and it blocks a second
     * one.
     */
    private class ChromeClient extends WebChromeClient {
        private View customView;
        private CustomViewCallback customViewCallback;

        /**
         * Each answer is given with retain set to false, so the page's origin is asked again on
         * each request.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            //询问用户是否授予页面定位权限
            new AlertDialog.Builder(appWebActivity.this)
                    .setMessage(origin + " 请求获取你的位置")
                    .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                    .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false))
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onHideCustomView() {
            // The data layout is restored even when no custom view is showing.
            llDataLayout.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }

            if (wakeLock != null) {
                wakeLock.release();
            }
            customView.setVisibility(View.GONE);
            mFrameLayout.removeView(customView);
            // The WebView is told the view is gone, and customView is cleared so the next
            // onShowCustomView is accepted; the screen goes back to portrait.
            customViewCallback.onCustomViewHidden();
            customView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();


        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 hides the bar; any lower value, such as 40, shows it again if it was hidden and
            // sets it to 40.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleView != null) {
                // The intent's fixed title, if any, wins over the title the page reports.
                titleView.setText(TextUtils.isEmpty(webTitle) ? title : webTitle);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
//                如果view 不为空，说明已经存在全屏的视频了，直接返回
            if (customView != null) {
                // The callback for the rejected view is told it is hidden at once, so the WebView
                // does not keep waiting on it.
                callback.onCustomViewHidden();
                return;
            }
            //                全屏播放时保持屏幕常亮
            if (powerManager == null) {
                powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                // FULL_WAKE_LOCK keeps the screen fully on; it is acquired with no timeout and
                // released in onHideCustomView or onDestroy.
                wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
            }

            wakeLock.acquire();

            customView = view;
            // The video view sits in the web frame while the data layout is hidden, until
            // onHideCustomView reverses both.
            mFrameLayout.addView(customView);
            customViewCallback = callback;
            llDataLayout.setVisibility(View.GONE);
//                横屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Needs a logged-in account and both storage permissions; the single Boolean from the request
     * decides between opening the share screen and showing a toast. The goods fields it sends are
     * the ones set by the last handleGoodsDetail.
     */
    private void shareGoods(final String url){
        if (!AccountManager.getInstance().checkLogin(this)) {
            return;
        }
        RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if(granted){
                            Intent intent=new Intent(appWebActivity.this, ShareGoods2Activity.class);
                            intent.putExtra("img",picUrl);
                            intent.putExtra("",url);
                            intent.putExtra("",taobaoItemId);
                            intent.putExtra("shop",shop);
                            intent.putExtra("introduce",introduce);
                            intent.putExtra("text",shareText.toString());
                            intent.putExtra("superSearch",superSearch);
                            intent.putStringArrayListExtra("imgs",shareImages);
                            startActivity(intent);
                        }else {
                            showToast("没有存储权限无法生成图片分享！");
                        }

                    }
                });
    }

    /**
     * Subclasses can override this to provide a different toolbar; a null result skips all toolbar
     * setup in initToolBar.
     */
    protected View findToolbar() {
        return findViewById(R.id.toolbar);
    }

    /**
     * Delivered on the main thread while the activity is registered, from onStart to onDestroy; a
     * phone-binding event closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneEvent(BindPhoneEvent event) {

        finish();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_base_web;
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }

    /**
     * If there is no toolbar, backButton and titleView stay null; the tap target for going back is
     * the rl_back area rather than the icon.
     */
    public void initToolBar() {
        toolbar = findToolbar();
        if (toolbar == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            // From API 19 the navigation bar is made translucent.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        backButton = ((ImageView) toolbar.findViewById(R.id.toolbar_back));
        RelativeLayout relativeLayout = (RelativeLayout) toolbar.findViewById(R.id.rl_back);
        if (relativeLayout != null) {
            relativeLayout.setOnClickListener(this::onBackClicked);
        }
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);

    }

    /**
     * Reads the extras, builds the toolbar, then sets up the WebView and its clients before the
     * first load. An empty URL returns before webView is looked up, leaving it null.
     */
    @Override
    public void initView() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        webTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // An auth token parameter from ApiUrls is added only when the URL does not already contain
        // "auth_token".
        if (!url.contains("auth_token")) {
            url = url + (!url.contains("?") ? "" : "") + ApiUrls.authTokenParam();
        }
        initToolBar();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar_web);
        webView = (WebView) findViewById(R.id.web_view);
        noNetImage = (ImageView) findViewById(R.id.no_net_image);
        networkErrorView = findViewById(R.id.network_error);

        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, allows some http content on https pages instead of blocking all of it.
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setGeolocationEnabled(true);
        settings.setBlockNetworkImage(false);
        // Pages are always fetched from the network and never served from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // DOM Storage
        settings.setDomStorageEnabled(true);

        settings.setLoadsImagesAutomatically(true);

        settings.setBuiltInZoomControls(false);

        // The clients and the download listener are set before loadUrl, so the first page's
        // callbacks already go through them.
        webView.setWebViewClient(new WebClient());

        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            //执行下载逻辑的代码
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {

                // Only download URLs containing both ".apk" and "beegarden" are handed to another
                // app through a chooser; all other downloads are ignored without any message.
                if (url.contains(".apk")&&url.contains("beegarden")){
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent, ""));
                    }else {
                        CustomToast.showLong(appWebActivity.this, "没有可打开的应用");
                    }
                }
            }

        });

        // Extra request headers are sent with this first load only, when the caller supplied them.
        Headers headers = (Headers) getIntent().getSerializableExtra(EXTRA_HEADERS);

        if (headers != null) {
            webView.loadUrl(url, headers.mHeader);
        } else {
            webView.loadUrl(url);
        }

        if (webView != null) {
            jsBridge = new PageJsBridge(this, webView);
            // Page script reaches the bridge methods through the name nativeClient.
            webView.addJavascriptInterface(jsBridge, "nativeClient");
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the page only when there is
        // nothing left to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape, which ChromeClient forces for full-screen video, hides the system bars;
        // portrait brings them back.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A video closed while in full screen never reaches onHideCustomView.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (webView != null) {
            // The WebView is detached from its parent, stopped, and cleared before destroy; any
            // error thrown by destroy is ignored.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();

            try {
                webView.destroy();
            } catch (Throwable ex) {

            }
        }

        // Matches the registration in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, and onResume
        // resumes them.
        MobclickAgent.onPageEnd(pageName);
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissWaitDialog();
        MobclickAgent.onPageStart(pageName); //统计页面
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Serializable wrapper so a header map can travel as an intent extra; adding the same key
     * again replaces the earlier value.
     */
    public static class Headers implements Serializable {
        public Map<String, String> mHeader = new HashMap<>();

        public void add(String key, String val) {
            mHeader.put(key, val);
        }
    }

}
