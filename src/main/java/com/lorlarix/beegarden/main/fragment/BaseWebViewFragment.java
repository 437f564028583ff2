/*
 * Hosts a WebView that loads the app/page/vip page, adding the account's auth token when logged
 * in, and reloads it on pull-to-refresh or on a LoginEvent. A custom WebViewClient sends non-web
 * schemes to external apps. When a loaded page matches the item-detail prefix, it fetches goods
 * details to fill a share/buy bar whose buttons start the share screen or a transfer request. A
 * WebChromeClient drives the progress bar and full-screen video, holding a wake lock and forcing
 * landscape while video plays. Lifecycle methods register EventBus in onStart, pause and resume
 * the WebView, and tear everything down in onDestroy.
 */
package com.lorlarix.beegarden.main.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.DownloadListener;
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
import android.widget.TextView;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.session.AccountManager;
import com.lorlarix.beegarden.api.ApiUrls;
import com.lorlarix.beegarden.api.HttpClientFactory;
import com.lorlarix.beegarden.base.BaseFragment;
import com.lorlarix.beegarden.event.BindPhoneEvent;
import com.lorlarix.beegarden.event.LoginEvent;
import com.lorlarix.beegarden.main.share.goods.ShareGoods2Activity;
import com.lorlarix.beegarden.model.TransferModel;
import com.lorlarix.beegarden.model.rsp.GoodsDetailResponse;
import com.lorlarix.beegarden.model.rsp.TransferResponse;
import com.lorlarix.beegarden.router.LinkRouter;
import com.lorlarix.beegarden.utils.CustomToast;
import com.lorlarix.beegarden.utils.JumpUtils;
import com.lorlarix.beegarden.utils.MoneyUtils;
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.ScreenUtils;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BaseWebViewFragment extends BaseFragment {
    protected WebView webView;
    protected ProgressBar progressBar;
    protected View networkErrorView;
    protected ImageView noNetImage;
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    @BindView(R.id.ll_buy)
    LinearLayout mTvBuy;
    @BindView(R.id.tv_share)
    TextView mTvShare;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.tv_find)
    TextView tv_find;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.web_layout)
    FrameLayout mFrameLayout;
    @BindView(R.id.data_layout)
    LinearLayout llDataLayout;
    private TextView toolbarTitle;
    /**
     * Analytics key passed to MobclickAgent in onResume and onPause; getClass() gives the runtime
     * class, so a subclass reports under its own name.
     */
    private final String pageName = getClass().getName();
    boolean needsReload = true;
    /**
     * The page loaded at start, on refresh and after login; initView and loginEvent append the
     * auth token parameter to it when an account is logged in.
     */
    private String homeUrl = ApiUrls.h5Url("app/page/vip");
    /**
     * These rates are read from Preferences in loadGoodsDetail's onNext and multiplied into the
     * share amount shown on mTvShare.
     */
    private double commissionRate = 0;
    private double taobaoRate = 0;
    private double extraRate = 0;
    /**
     * Created on the first full-screen video and then reused; onDestroy releases the lock if it is
     * still held.
     */
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    private String click_url = "";
    private String introduce = "";
    private String quanShengYu = "";
    private String taobaoItemId = "";
    private String images = "";
    private String shop = "";
    /**
     * Never reassigned in this class, so the share screen always receives false.
     */
    private boolean superSearch = false;
    /**
     * Share text for the goods currently shown, rebuilt in onNext and read by shareGoods.
     */
    private StringBuilder text = new StringBuilder();
    private ArrayList<String> imgs = new ArrayList<>();
    /**
     * Data from the last successful transfer response, passed to JumpUtils.openTransfer.
     */
    private TransferModel transferModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_web;
    }

    @Override
    public void initView(View view) {
        Log.d("new_Fragment_webview", homeUrl);
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        // From KitKat on, pads the root by the status-bar height so the toolbar starts below the
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, ScreenUtils.getStatusBarHeight(context), 0, 0);
        }
        ((ImageView) view.findViewById(R.id.toolbar_back)).setVisibility(View.GONE);
        view.setBackgroundColor(getResources().getColor(R.color.c1));
        toolbarTitle.setTextColor(getResources().getColor(R.color.c6));
        //如果已经登录，使用auth_token
        if (AccountManager.getInstance().isLoggedIn() && !homeUrl.contains("auth_token")) {
            // The contains check keeps the token from being appended twice if homeUrl already
            // carries one.
            homeUrl += (homeUrl.contains("?") ? "" : "") + ApiUrls.authTokenParam();
        }
        // An empty URL skips all of the WebView setup below, so webView, progressBar and the
        // bridge stay unset.
        if (TextUtils.isEmpty(homeUrl)) {
            return;
        }
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar_web);
        webView = (WebView) view.findViewById(R.id.web_view);
        noNetImage = (ImageView) view.findViewById(R.id.no_net_image);
        networkErrorView = view.findViewById(R.id.network_error);
        // Compatibility mode lets an HTTPS page load some plain HTTP subresources such as images,
        // which Lollipop and later block by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        WebSettings webSettings = webView.getSettings();
        //支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置WebView是否可以由JavaScript自动打开窗口，默认为false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启插件支持
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置可访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        // With no cache, each load and each pull-to-refresh fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(false); //不显示webview缩放按钮
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new VideoChromeClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Only downloads whose URL contains both ".apk" and "beegarden" are handed to
                // another app through a chooser; any other download is ignored.
                if (url.contains(".apk") && url.contains("beegarden")) {
                    Uri uri2 = Uri.parse(url);
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                    // resolveActivity returns null when no app can view the URL; in that case a
                    // toast is shown instead of calling startActivity, which would throw.
                    if (intent2.resolveActivity(activity.getPackageManager()) != null) {
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(intent2, ""));
                    } else {
                        CustomToast.showLong(activity, "没有可打开的应用");
                    }
                }
            }
        });
        webView.loadUrl(homeUrl);
        if (webView != null) {
            // The bridge is exposed to page scripts under the name nativeClient, so a page calls
            // nativeClient.doOpenNativePage(message) to open a native screen.
            jsBridge = new NativePageJsBridge(getActivity(), webView);
            webView.addJavascriptInterface(jsBridge, "nativeClient");
        }
        //下拉刷新相关
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs 1500 ms after the pull on the main thread, and the spinner stays
                // until then; for example, a pull at t=0 reloads homeUrl and hides the spinner at
                // t=1.5 s.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(homeUrl);
                        swipe.setRefreshing(false);
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)//ThreadMode代表当前Event在那个线程中传递事件
    public void onBindPhoneEvent(BindPhoneEvent event) {
    }

    @Override
    public void initClick() {

    }

    /**
     * Rebuilds homeUrl from the bare page URL rather than appending to the old one, so a token
     * from an earlier session is dropped, then reloads. It runs on the main thread because it
     * touches webView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(LoginEvent event) {
        homeUrl = ApiUrls.h5Url("app/page/vip");
        //如果已经登录，使用auth_token
        if (AccountManager.getInstance().isLoggedIn() && !homeUrl.contains("auth_token")) {
            homeUrl += (homeUrl.contains("?") ? "" : "") + ApiUrls.authTokenParam();
        }
        webView.loadUrl(homeUrl);
    }

    /**
     * Landscape swaps in FLAG_FULLSCREEN and portrait restores FLAG_FORCE_NOT_FULLSCREEN, so the
     * orientation changes requested by VideoChromeClient also hide or show the status bar. This is
     * called only when the activity handles the change itself instead of being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // A video closed while in full screen never reaches onHideCustomView.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (webView != null) {
            // The WebView is removed from the view tree before destroy(), and loading and
            // JavaScript are stopped and history cleared first.
            final ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            // Any error from destroy() is swallowed so that EventBus unregistration and
            // super.onDestroy still run.
            try {
                webView.destroy();
            } catch (Throwable ex) {
            }
        }
        //取消EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            // Unregisters only when registered, matching the guarded register in onStart.
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
        // one; onResume undoes it with resumeTimers.
        MobclickAgent.onPageEnd(pageName);
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes a loading dialog still open from doOpenNativePage or the buy button when the user
        // comes back from the screen it led to.
        dismissWaitDialog();
        MobclickAgent.onPageStart(pageName);
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, while unregistering happens only in
        // onDestroy, so this check prevents a second registration. Events are therefore also
        // received while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    NativePageJsBridge jsBridge;

    private final class NativePageJsBridge extends com.lorlarix.beegarden.webjs.JsBridge {
        public NativePageJsBridge(Activity hoster, WebView tracker) {
            super(hoster, tracker);
        }

        @JavascriptInterface
        public void doOpenNativePage(String message) {
            // Messages are ignored unless isOwnPage accepts this fragment's webView.
            if (!isOwnPage(webView)) return;
            // The dialog must be shown on the UI thread. It is closed after a fixed 3000 ms on the
            // main looper regardless of how routing turns out, and also by onResume.
            activity.runOnUiThread(() -> showWaitDialog(getString(R.string.loading)));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissWaitDialog();
                }
            }, 3000);
            LinkRouter.handleJsMessage(message, activity);
        }
    }

    //处理网页逻辑页面
    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any SSL error cancels the load, so a page with a certificate problem is not shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            try {
                // A URL with a scheme other than http, https or ftp, such as "tel:123", is sent to
                // an external app with ACTION_VIEW. Returning true stops the WebView from loading
                // it; when no app can handle it, a toast is shown and the method returns false.
                if (!url.startsWith("http") && !url.startsWith("https")
                        && !url.startsWith("ftp")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (canHandleIntent(intent)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        if (url.startsWith("weixin://wap/pay?")) {
                        }
                        return true;
                    } else {
                        CustomToast.showLong(context, "没有可打开的应用");
                    }
                }
            } catch (Exception e) {
                // A malformed URI or a failed launch lets the WebView attempt the URL itself.
                return false;
            }
            return false;
        }

        /**
         * MATCH_DEFAULT_ONLY limits the query to activities that accept implicit intents, the same
         * set startActivity can resolve; an empty list means no handler exists.
         */
        private boolean canHandleIntent(Intent intent) {
            PackageManager packageManager = activity.getPackageManager();
            List list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            return list.size() > 0;
        }

        /**
         * On the item-detail prefix, a logged-in user gets the share/buy bar through
         * loadGoodsDetail, while a logged-out user sees tv_find instead. Any other page only hides
         * tv_find and leaves the bar as it was. The toolbar shows each finished page's title.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String httpURL = "https://detail.m.tmall.com/item.htm?";
            if (url.startsWith(httpURL)) {
                String taobaoID = url.split("")[1].split("")[0];
                if (AccountManager.getInstance().isLoggedIn()) {
                    loadGoodsDetail(taobaoID);
                } else {
                    linearLayout.setVisibility(View.GONE);
                    tv_find.setVisibility(View.VISIBLE);
                }
            } else {
                tv_find.setVisibility(View.GONE);
            }
            toolbarTitle.setText(view.getTitle());
        }
    }

    /**
     * Shows web video full screen inside mFrameLayout and mirrors page loading in progressBar.
     */
    private class VideoChromeClient extends WebChromeClient {
        private View customView;
        private CustomViewCallback customViewCallback;

        /**
         * 全屏播放视频时，把视频视图加入布局并切换为横屏。
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
            // Only one custom view is shown at a time; a second request is refused at once by
            // telling its callback the view is hidden.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // FULL_WAKE_LOCK keeps the screen on and bright during playback. The lock is created
            // once and acquired again for each video.
            if (powerManager == null) {
                powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
            }
            wakeLock.acquire();
            customView = view;
            // 在编码中写死横屏，播放视频时画面也不会旋转
            mFrameLayout.addView(customView);
            customViewCallback = callback;
            // Hiding the data layout leaves the video in mFrameLayout as the visible content.
            llDataLayout.setVisibility(View.GONE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // 退出全屏，恢复竖屏
        @Override
        public void onHideCustomView() {
            // The data layout is made visible even when no custom view is showing.
            llDataLayout.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }
            if (wakeLock != null) {
                wakeLock.release();
            }
            customView.setVisibility(View.GONE);
            mFrameLayout.removeView(customView);
            // Tells the WebView the full-screen view is gone before the field is cleared, so the
            // next onShowCustomView is accepted.
            customViewCallback.onCustomViewHidden();
            customView = null;
            // The portrait request leads to the portrait branch of onConfigurationChanged, which
            // restores the non-fullscreen flags.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides, and any lower value shows it again and updates it. For
            // example, 40 shows the bar at 40, 100 hides it, and the next page's 10 shows it
            // again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    //根据商品详情id获取商品详情信息
    private void loadGoodsDetail(String taobaoID) {
        // Fetches goods details on the IO thread with the account's auth token, passing the id in
        // two parameters, and handles the result on the main thread. A success fills the share
        // fields and wires the share and buy buttons; any other flag shows tv_find.
        final String goodsId = taobaoID;
        HttpClientFactory.createDefaultService(activity).goodsDetail(AccountManager.getInstance().getAccount().auth_token, goodsId, goodsId, "1", false)
                .observeOn(AndroidSchedulers.mainThread())//结果在主线程执行
                .subscribeOn(Schedulers.io())//请求发生在IO线程
                .subscribe(new Subscriber<GoodsDetailResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an unknown-host error is reported, as a no-network toast; other
                        // errors leave the bar as it was.
                        if (e instanceof UnknownHostException) {
                            ToastUtil.showLong(context, getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onNext(GoodsDetailResponse rsp) {
                        if (StatusCodeChecker.isExpectedCode(rsp.flag)) {
                            tv_find.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.VISIBLE);
                            commissionRate = Preferences.getDouble("rate");
                            taobaoRate = Preferences.getDouble("TBRate");
                            extraRate = Preferences.getDouble("");
                            String sellerCommissionRate = rsp.getData().getRate();
                            // Share amount = price after coupons × seller rate percent ×
                            // commissionRate × taobaoRate. For example, 50 × 20 / 100 = 10, × 0.5
                            // = 5, × 0.9 = 4.5, which is shown after the "on" text; a result of 0
                            // or less shows the "off" text.
                            double rate = rsp.getData().getPriceAfterCoupons() * Double.parseDouble(sellerCommissionRate) / 100.0 * commissionRate * taobaoRate;
                            if (rate <= 0) {
                                mTvShare.setText(getString(R.string.detil_share_off));
                            } else {
                                mTvShare.setText(getString(R.string.detil_share_on) + rate);
                            }
                            // shop, introduce, taobaoItemId and images are read later by
                            // shareGoods and by the buy request.
                            shop = rsp.getData().getShop();
                            introduce = rsp.getData().getIntroduce() != null ? rsp.getData().getIntroduce() : "";
                            taobaoItemId = rsp.getData().getTaobaoItemId();
                            text.setLength(0); // the text of this goods only, not of goods opened before
                            text.append(rsp.getData().getTitle()).append("\n").append(rsp.getData().getIntroduce()).append("\n").append("")
                                    .append(MoneyUtils.formatNumber(rsp.getData().getPrice())).append("\n").append("").append(MoneyUtils.formatNumber(rsp.getData().getPriceAfterCoupons()))
                                    .append("\n").append("").append("\n").append(rsp.getData().getQuanShengyu()).append("\n").append("")
                                    .append("").append(rsp.getData().getTaobaoItemId()).append(".html");
                            // images is replaced only when the response carries a picture.
                            if (rsp.getData().getPic() != null) {
                                images = rsp.getData().getPic();
                            }
                            // Both buttons get new listeners on every successful load, each bound
                            // to this load's goodsId.
                            mLlShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    shareGoods(goodsId);
                                }
                            });


                            mTvBuy.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The wait dialog is closed in both onError and onNext, so
                                    // every outcome of the transfer request clears it.
                                    showWaitDialog(getString(R.string.loading));
                                    HttpClientFactory.createDefaultService(activity).transfer(AccountManager.getInstance().getAccount().auth_token, goodsId, taobaoItemId, shop, false)
                                            .observeOn(AndroidSchedulers.mainThread())//结果在主线程执行
                                            .subscribeOn(Schedulers.io())//请求发生在IO线程
                                            .subscribe(new Subscriber<TransferResponse>() {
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
                                                public void onNext(TransferResponse response) {
                                                    dismissWaitDialog();
                                                    // A null response only closes the dialog. An
                                                    // expected flag stores the data and opens the
                                                    // transfer screen for the shop; any other flag shows
                                                    // the server's message.
                                                    if (response != null) {
                                                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                                                            transferModel = response.data;
                                                            if (shop != null) {
                                                                JumpUtils.openTransfer(activity, shop, transferModel);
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
                            // An unexpected flag hides the share/buy bar and shows tv_find
                            // instead.
                            tv_find.setVisibility(View.VISIBLE);
                            tv_find.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ToastUtil.showLong(tv_find.getContext(), "");
                                }
                            });
                            linearLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void shareGoods(String goodsId) {
        // Nothing happens unless checkLogin passes. Storage permissions are then requested because
        // the share screen generates images, and true starts ShareGoods2Activity with the fields
        // that loadGoodsDetail filled in.
        if (AccountManager.getInstance().checkLogin(activity)) {
            RxPermissions.getInstance(activity)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                Intent shareQrIntent = new Intent(activity, ShareGoods2Activity.class);
                                //图片地址
                                shareQrIntent.putExtra("img", images);
                                //商品id //主商品id
                                shareQrIntent.putExtra("", goodsId);
                                //淘宝id
                                shareQrIntent.putExtra("", taobaoItemId);
                                //店铺名
                                shareQrIntent.putExtra("shop", shop);
                                //淘宝分享文字介绍
                                shareQrIntent.putExtra("introduce", introduce);
                                //推荐文案
                                shareQrIntent.putExtra("text", text.toString());
                                //是否为超级搜索
                                shareQrIntent.putExtra("superSearch", superSearch);
                                //图片组
                                shareQrIntent.putStringArrayListExtra("imgs", imgs);
                                startActivity(shareQrIntent);
                            } else {
                                // A denied permission shows a toast and starts nothing.
                                showToast("没有存储权限无法生成图片分享！");
                            }
                        }
                    });
        }
    }
}
