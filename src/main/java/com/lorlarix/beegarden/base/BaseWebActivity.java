/*
 * Shows a web page in a WebView and surrounds it with native parts: a toolbar the page can
 * restyle, a progress bar, full-screen video, a camera-or-gallery file picker, and a buy/share bar
 * for goods pages. initView reads the URL, title and optional headers from the launching Intent,
 * configures the WebView, attaches UrlWebViewClient, CustomChromeClient and the NativeBridge
 * script object, and then loads the page. When a finished page matches the goods-detail pattern,
 * saveSearchHistory fetches that item's detail and fills the fields that shareGoods and the buy
 * click read later. The file picker hands its callback from onShowFileChooser to onActivityResult
 * through uploadMessageArray. The lifecycle methods pause, resume and tear down the WebView and
 * the EventBus registration.
 */
package com.lorlarix.beegarden.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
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
import com.lorlarix.beegarden.utils.Preferences;
import com.lorlarix.beegarden.utils.StatusCodeChecker;
import com.lorlarix.beegarden.utils.ToastUtil;
import com.lorlarix.beegarden.utils.rxpermissions.RxPermissions;
import com.lorlarix.beegarden.webjs.JsBridge;

import java.io.File;
import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BaseWebActivity extends BaseSearchActivity {

    /**
     * Intent extra keys read in initView. EXTRA_TITLE fixes the toolbar title over the page's own
     * title, EXTRA_URL names the page to load, and EXTRA_HEADERS carries a Headers object whose
     * map is sent with the first load.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_HEADERS = "headers";
    /**
     * Hidden while a video plays in full screen and shown again when the video leaves full screen,
     * so the video view in mFrameLayout covers the screen.
     */
    @BindView(R.id.data_layout)
    LinearLayout llDataLayout;
    /**
     * Receives the full-screen video view that onShowCustomView adds and onHideCustomView removes.
     */
    @BindView(R.id.web_layout)
    FrameLayout mFrameLayout;
    /**
     * These views are looked up in initView rather than bound by BindView. onPause and onResume
     * call webView without a null check, so they rely on initView having set it.
     */
    protected WebView webView;
    protected ProgressBar progressBar;
    protected View networkErrorView;
    protected ImageView noNetImage;
    /**
     * Shown in place of the buy/share bar when a goods page cannot be used: when the user is not
     * logged in (tapping it opens login), or when the detail request returns an unexpected flag.
     */
    @BindView(R.id.tv_find)
    TextView tv_find;
    /**
     * Holds the buy and share buttons. It is made visible only after a goods detail response with
     * an expected flag.
     */
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.ll_buy)
    LinearLayout mTvBuy;
    @BindView(R.id.ll_share)
    LinearLayout mLlShare;
    @BindView(R.id.tv_share)
    TextView mTvShare;

    private View toolbar;
    /**
     * Runtime class name, so a subclass reports page start and end to MobclickAgent under its own
     * name.
     */
    private final String pageName = this.getClass().getName();
    boolean shouldRefresh = true;
    private ImageView toolbarBack;
    private TextView toolbarTitle;
    /**
     * Title from the Intent. When it is non-empty it wins over every title the page reports in
     * onReceivedTitle.
     */
    private String pageTitle = "";
    /**
     * Refreshed from Preferences each time a goods detail arrives. rate and tbRate scale the share
     * earning shown on mTvShare.
     */
    private double rate = 0.00;
    private double tbRate = 0.00;
    private double extraRate = 0.00;
    /**
     * Created on the first full-screen video and reused after that. The lock is held while a video
     * is in full screen and released in onHideCustomView or onDestroy.
     */
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;
    private String searchKeyword = "";
    private String introduce = "";
    private String extraInfo = "";
    /**
     * shop, introduce, taobaoItemId and picUrl are filled by handleGoodsDetail and read by
     * shareGoods and the buy click. Both of those are wired only after a successful response.
     */
    private String taobaoItemId = "";
    private String picUrl = "";
    private String shop = "";
    /**
     * Nothing in this class changes this value, so ShareGoods2Activity receives false from it.
     */
    private boolean superSearch = false;
    private TransferModel transferData;
    /**
     * Rebuilt for each goods detail response. imageUrls goes to the share screen as "imgs";
     * nothing in this class adds to it.
     */
    private StringBuilder shareText = new StringBuilder();
    private ArrayList<String> imageUrls = new ArrayList<>();

    private Uri cameraImageUri;

    @Override
    public void initData() {

    }

    /**
     * Builds the Uri[] for the page's file input. On RESULT_OK with no Intent it returns the
     * camera file. With an Intent it takes each ClipData item's URI, and a data string replaces
     * those with a single URI. For example, two gallery picks that come only as ClipData give two
     * URIs. Clearing the callback at the end keeps a later result from reaching it.
     */
    @TargetApi(21)
    private void handleFileResult(int requestCode, int resultCode,
                                  Intent data) {
        // Request code 1 is the one openFileChooser starts the chooser with.
        if (requestCode != 1 || uploadMessageArray == null)
            return;
        Uri[] results = null;
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                // If there is not data, then we may have taken a photo
                results = new Uri[]{cameraImageUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When both are present the data string wins, so only one URI reaches the page.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // A cancelled choice gives the page null, not the camera's file that was never taken.
        if (results == null && resultCode == Activity.RESULT_OK) {
            results = new Uri[]{cameraImageUri};
        }
        // The page's file input waits for this value. After delivery the field is nulled, so
        // onActivityResult returns early for any further result.
        uploadMessageArray.onReceiveValue(results);
        uploadMessageArray = null;
    }

    /**
     * The toolbar's back button closes the screen outright, unlike the system back key, which
     * first steps back through the web history.
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * Requests the goods detail for itemId, passing it as both ids, and on success sets up the
     * buy/share bar. Results arrive on the main thread, which the view updates in
     * handleGoodsDetail need. It needs a logged-in account for auth_token, and onPageFinished
     * calls it only in that case. Only UnknownHostException is reported, as a no-network toast.
     * Any other error leaves the bar as it was.
     */
    private void saveSearchHistory(final String itemId) {
        HttpClientFactory.createDefaultService(this)
                .goodsDetail(AccountManager.getInstance().getAccount().auth_token, itemId, itemId, "1", false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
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
                    public void onNext(Object o) {
                        handleGoodsDetail((GoodsDetailResponse) o);
                    }

                    private void handleGoodsDetail(GoodsDetailResponse response) {
                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                            tv_find.setVisibility(View.GONE);
                            linearLayout.setVisibility(View.VISIBLE);
                            rate = Preferences.getDouble("rate");
                            tbRate = Preferences.getDouble("TBRate");
                            extraRate = Preferences.getDouble("");

                            String rateStr = response.getData().getRate();
                            // Earning is price after coupons × item rate% × rate × tbRate. For
                            // example, 50 × 20 / 100 = 10, then × 0.5 × 0.9 = 4.5. A rate string
                            // that does not parse as a double throws NumberFormatException inside
                            // onNext.
                            double shareEarning = response.getData().getPriceAfterCoupons() * Double.parseDouble(rateStr) / 100 * rate * tbRate;
                            // When the result is zero or negative the label shows the "off" text
                            // and no amount.
                            if (shareEarning <= 0) {
                                mTvShare.setText(getString(R.string.detil_share_off));
                            } else {
                                mTvShare.setText(getString(R.string.detil_share_on) + MoneyUtils.formatNumber(shareEarning));
                            }
                            shop = response.getData().getShop();
                            introduce = response.getData().getIntroduce() != null ? response.getData().getIntroduce() : "";
                            taobaoItemId = response.getData().getTaobaoItemId();
                            shareText.setLength(0); // the text of this goods only, not of goods opened before
                            // The share text is one value per line: title, introduce, price, price
                            // after coupons, the remaining-coupon value, and finally the item id
                            // followed by ".html".
                            shareText.append(response.getData().getTitle())
                                    .append("\n")
                                    .append(response.getData().getIntroduce())
                                    .append("\n")
                                    .append("")
                                    .append(MoneyUtils.formatNumber(response.getData().getPrice()))
                                    .append("\n")
                                    .append("")
                                    .append(MoneyUtils.formatNumber(response.getData().getPriceAfterCoupons()))
                                    .append("\n")
                                    .append("")
                                    .append("\n")
                                    .append(response.getData().getQuanShengyu())
                                    .append("\n")
                                    .append("")
                                    .append("")
                                    .append(response.getData().getTaobaoItemId())
                                    .append(".html")
                            ;
                            // picUrl keeps its earlier value when the response carries no picture.
                            if (response.getData().getPic() != null) {
                                picUrl = response.getData().getPic();
                            }
                            // Both listeners capture this response's itemId and are replaced on
                            // the next response, so a tap always acts on the goods shown last.
                            mLlShare.setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View view) {
                                    shareGoods(itemId);
                                }
                            });
                            // The buy tap shows a wait dialog and requests a transfer with both
                            // ids and the shop. The dialog is dismissed on a response or on an
                            // error. An expected flag stores the data and opens it through
                            // JumpUtils when shop is non-null. Any other flag shows the server's
                            // message.
                            mTvBuy.setOnClickListener(new android.view.View.OnClickListener() {//点击购买
                                @Override
                                public void onClick(android.view.View view) {
                                    showWaitDialog();
                                    HttpClientFactory.createDefaultService(BaseWebActivity.this)
                                            .transfer(AccountManager.getInstance().getAccount().auth_token, itemId, taobaoItemId, shop, false)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribeOn(Schedulers.io())
                                            .subscribe(new Subscriber() {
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
                                                public void onNext(Object o) {
                                                    handleTransferResponse((TransferResponse) o);
                                                }

                                                private void handleTransferResponse(TransferResponse response) {
                                                    dismissWaitDialog();
                                                    // A null response only dismisses the dialog and
                                                    // opens nothing.
                                                    if (response != null) {
                                                        if (StatusCodeChecker.isExpectedCode(response.flag)) {
                                                            transferData=response.data;
                                                            if (shop != null) {
                                                                JumpUtils.openTransfer(BaseWebActivity.this,shop,transferData);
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
                            // On an unexpected flag the bar is hidden and tv_find takes its place.
                            tv_find.setVisibility(View.VISIBLE);
                            tv_find.setOnClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(android.view.View v) {
                                    ToastUtil.showLong(tv_find.getContext(), "");
                                }
                            });
                            linearLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }


    /**
     * Called from page script through NativeBridge, on the UI thread, and only has an effect on
     * API 21 and above. Colors go through Color.parseColor, which accepts forms like "#FF5000" or
     * "#80FF5000" and throws IllegalArgumentException for anything it cannot read. backType "0"
     * picks the white back arrow and any other value picks the black one. The title is replaced
     * only when it is non-empty. It needs the toolbar views that initToolBar found.
     */
    private void applyToolbarStyle(String backType, String titleColor, String bgColor, String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置状态栏的颜色的代码
            Window window = BaseWebActivity.this.getWindow();
            //取消透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds itself, so this flag must be added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏的颜色
            window.setStatusBarColor(Color.parseColor(bgColor));
            // toolbar的颜色
            toolbar.setBackgroundColor(Color.parseColor(bgColor));

            if (TextUtils.equals(backType, "0")) {
                toolbarBack.setImageResource(R.mipmap.ic_white_back);
            } else {
                toolbarBack.setImageResource(R.mipmap.ic_black_back);
            }

            if (toolbarTitle != null) {
                toolbarTitle.setTextColor(Color.parseColor(titleColor));
                if (!TextUtils.isEmpty(title)) {
                    toolbarTitle.setText(title);
                }
            }
        }
    }

    //打开手机相机与相册
    private void openFileChooser() {

        File imageStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyApp");

        // The pictures subfolder is created on first use.
        if (!imageStorageDir.exists()) {

            imageStorageDir.mkdirs();
        }
        File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");


        cameraImageUri = Uri.fromFile(file);

        final List<Intent> cameraIntents = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);

        // Each camera activity gets its own intent, pinned to its component, so each one appears
        // as a separate entry in the chooser.
        for (ResolveInfo res : listCam) {

            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            cameraIntents.add(i);

        }

        final Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
        galleryIntent.setType("image/*");

        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Image Chooser");

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

        startActivityForResult(chooserIntent, 1);
    }

    /**
     * Goes on only when checkLogin reports a logged-in user, then asks for both storage
     * permissions. A true result opens ShareGoods2Activity with the fields from the last goods
     * detail response. This method is reached only from the share listener set in
     * handleGoodsDetail, so those fields hold that response's values. A false result shows a toast
     * instead.
     */
    private void shareGoods(final String skuId) {
        if (AccountManager.getInstance().checkLogin(BaseWebActivity.this)) {
            rx.Observable<Boolean> tr = RxPermissions.getInstance(BaseWebActivity.this)
                    .request(
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                    );
            tr.subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (granted) {
                        Intent intent = new Intent(BaseWebActivity.this, ShareGoods2Activity.class);
                        intent.putExtra("img", picUrl);
                        intent.putExtra("", skuId);
                        intent.putExtra("", taobaoItemId);
                        intent.putExtra("shop", shop);
                        intent.putExtra("introduce", introduce);
                        intent.putExtra("text", shareText.toString());
                        intent.putExtra("superSearch", superSearch);
                        intent.putStringArrayListExtra("imgs", imageUrls);
                        startActivity(intent);
                    } else {
                        showToast("没有存储权限无法生成图片分享！");
                    }
                }
            });
        }
    }

    @Override
    public void initClick() {

    }

    /**
     * initState lets a subclass supply its own toolbar view. A null toolbar skips all of this
     * setup and leaves toolbarBack and toolbarTitle null, and onReceivedTitle checks for that. On
     * API 19 and above the navigation bar is made translucent.
     */
    public void initToolBar() {
        toolbar = initState();
        if (toolbar == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        toolbarBack = (ImageView) toolbar.findViewById(R.id.toolbar_back);
        RelativeLayout rl_back = (RelativeLayout) toolbar.findViewById(R.id.rl_back);

        if (rl_back != null) {
            rl_back.setOnClickListener(this::onBackClick);
        }
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
    }

    /**
     * Hook that a subclass may override to return a different toolbar view, or null for none.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    /**
     * Delivered on the main thread while the activity is registered, which happens from onStart to
     * onDestroy. Any BindPhoneEvent closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneEvent(BindPhoneEvent event) {
        //绑定成功,finish掉
        this.finish();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_base_web;
    }

    /**
     * Runs in a fixed order. It reads the URL and title, adds the auth token, sets up the toolbar,
     * finds the views, applies the WebView settings and listeners, loads the page, and then
     * exposes NativeBridge to page scripts as "nativeClient". The URL extra must be present,
     * because its contains check runs before any null handling.
     */
    @Override
    public void initView() {

        String url = getIntent().getStringExtra(EXTRA_URL);
        pageTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // A URL that already carries auth_token is loaded unchanged. Otherwise
        // ApiUrls.authTokenParam() is appended to it.
        if (!url.contains("auth_token")) {
            url = !url.contains("?") ? (url + ApiUrls.authTokenParam()) : (url + ApiUrls.authTokenParam());
        }
        initToolBar();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        progressBar = (ProgressBar) findViewById(R.id.progressBar_web);
        webView = (WebView) findViewById(R.id.web_view);
        noNetImage = (ImageView) findViewById(R.id.no_net_image);
        networkErrorView = findViewById(R.id.network_error);

        //5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources, such as images,
            // instead of blocking them all.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setAllowFileAccess(true);
        ws.setLoadWithOverviewMode(true);
        ws.setUseWideViewPort(true);
        ws.setBlockNetworkImage(false);
        //缓存策略
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //开启DOM存储
        ws.setDomStorageEnabled(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setBuiltInZoomControls(false);
        //监听页面加载状态
        webView.setWebViewClient(new UrlWebViewClient());
        //监听页面加载进度和标题等状态
        webView.setWebChromeClient(new CustomChromeClient());
        //监听下载状态
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Only download URLs that contain both ".apk" and "beegarden" are handed to a
                // viewing app through a chooser. Every other download is ignored, and a toast
                // appears when no app can open the file.
                if (url.contains(".apk") && url.contains("beegarden")) {
                    Uri uri = Uri.parse(url);
                    Intent areIntent = new Intent(Intent.ACTION_VIEW, uri);
                    if (areIntent.resolveActivity(getPackageManager()) != null) {
                        areIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(Intent.createChooser(areIntent, ""));
                    } else {
                        CustomToast.showLong(BaseWebActivity.this, "没有可打开的应用");
                    }
                }
            }
        });

        // When the Intent carries Headers, its map goes with the first request only. Later
        // navigation inside the page does not send it.
        Headers mHeaders = (Headers) getIntent().getSerializableExtra(EXTRA_HEADERS);
        if (mHeaders != null) {
            webView.loadUrl(url, mHeaders.mHeader);
        } else {
            webView.loadUrl(url);
        }
        if (webView != null) {
            nativeBridge = new NativeBridge(this, webView);
            webView.addJavascriptInterface(nativeBridge, "nativeClient");
        }
    }

    NativeBridge nativeBridge;

    /**
     * Handles only request code 1, the file chooser. An array callback, set by onShowFileChooser,
     * is answered by handleFileResult. A single-Uri callback gets the Intent's data, or the camera
     * file URI when there is no data or the choice was cancelled. Each callback is nulled after
     * use, so one pick answers the page once.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1) {
            if (null == uploadMessage && null == uploadMessageArray) {
                return;
            }

            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();

            if (uploadMessageArray != null) {
                handleFileResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                Log.e("result", "" + result);
                if (result == null) {
                    uploadMessage.onReceiveValue(cameraImageUri);
                    uploadMessage = null;
                    Log.e("imageUri", "" + cameraImageUri);
                } else {
                    uploadMessage.onReceiveValue(result);
                    uploadMessage = null;
                }
            }
        }
    }

    private class UrlWebViewClient extends WebViewClient {//状态监听
        /**
         * True when at least one activity resolves with MATCH_DEFAULT_ONLY, the same filter
         * startActivity applies to implicit intents.
         */
        private boolean canHandleIntent(Intent intent) {
            PackageManager pm = getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            return list.size() > 0;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            System.out.println("url:" + url);
            // For goods-detail URLs the item id is cut from the URL, ending before the first "&"
            // of its query part. Logged-in users get the detail request. Other users see tv_find,
            // which leads to login. Any other URL hides tv_find.
            if (url.startsWith("https://detail.m.tmall.com/item.htm?") ||
                    url.startsWith("")) {
                String[] split = url.split("");
                String[] split2 = split[1].split("&");
                String itemId = split2[0];
                if (AccountManager.getInstance().isLoggedIn()) {
                    saveSearchHistory(itemId);
                } else {
                    linearLayout.setVisibility(View.GONE);
                    tv_find.setVisibility(View.VISIBLE);
                    tv_find.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View view) {
                            AccountManager.getInstance().checkLogin(context);
                        }
                    });

                }
            } else {
                tv_find.setVisibility(View.GONE);
            }

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书无效时不继续加载
            handler.cancel();
        }

        /**
         * Returning true keeps the WebView from loading the URL itself. WeChat pay links are
         * started as ACTION_VIEW. Alipay links are started only when an app resolves them, and
         * otherwise show a toast and fall back to the WebView. Pinduoduo links are swallowed.
         * Another custom scheme is kept out of the WebView when some app can handle it, and left
         * to the WebView when none can.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) return false;
            try {
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    if (getPackageManager().queryIntentActivities(intent2, 0).size() > 0) {
                        // Request code -1 asks for no result. startActivityIfNeeded skips the
                        // launch when this activity would handle the intent itself.
                        startActivityIfNeeded(intent2, -1);
                        return true;
                    } else {
                        showToast("");
                        return false;
                    }
                }

                if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                    // 处理拼多多跳转
                    if (url.startsWith("pinduoduo://")) {
                        return true;
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (canHandleIntent(intent)) {
                        return true;
                    }
                }

            } catch (Exception e) {
                return false;
            }
            return false;
        }
    }

    private class CustomChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {//页面完成进度
            // The bar hides at 100% and reappears at the next load's first progress report below
            // 100.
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
            if (toolbarTitle != null) {
                // For example, an Intent title "Help" stays on the toolbar whatever the page
                // reports, while an empty Intent title lets the page's own title through.
                String finalTitle = TextUtils.isEmpty(pageTitle) ? title : pageTitle;
                toolbarTitle.setText(finalTitle);
            }
        }

        //视频的全屏与回退
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one full-screen view is allowed at a time, so a second request is refused at
            // once through its callback. Otherwise a full wake lock keeps the screen on, the video
            // view covers the page, and landscape is forced. When that change reaches
            // onConfigurationChanged, it also sets the full-screen window flags.
            super.onShowCustomView(view, callback);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }

            if (powerManager == null) {
                powerManager = (PowerManager) getSystemService(Activity.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
            }
            wakeLock.acquire();
            customView = view;
            mFrameLayout.addView(customView);
            customViewCallback = callback;
            llDataLayout.setVisibility(View.GONE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            llDataLayout.setVisibility(View.VISIBLE);
            if (customView == null) {
                return;
            }
            if (wakeLock != null) {
                wakeLock.release();
            }
            customView.setVisibility(View.GONE);
            mFrameLayout.removeView(customView);
            customViewCallback.onCustomViewHidden();
            customView = null;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            super.onHideCustomView();
        }

        private View customView;
        private CustomViewCallback customViewCallback;

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that this code will answer filePathCallback. The
            // answer comes later from onActivityResult through handleFileResult.
            uploadMessageArray = filePathCallback;
            BaseWebActivity.this.openFileChooser();
            return true;
        }
    }

    /**
     * Pending file-picker callbacks, one for each kind. Each is non-null only between starting the
     * chooser and delivering its result.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //如果可以回退 就不关闭页面
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A video closed while in full screen never reaches onHideCustomView.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (webView != null) {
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
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        //暂停网页中正在播放的视频
        webView.onPause();
        webView.pauseTimers();
    }

    /**
     * H5跳转逻辑
     */
    private final class NativeBridge extends JsBridge {

        public NativeBridge(Activity activity, WebView webView) {
            super(activity, webView);
        }

        @JavascriptInterface
        public void setTitleBarInfo(final String backType, final String titleColor, final String bgColor, final String title) {
            if (!isOwnPage(webView)) return;
            Log.i("getInfo", backType + "," + titleColor + "," + bgColor + "," + title);
            runOnUiThread(() -> applyTitleBar(backType, titleColor, bgColor, title));
        }

        @JavascriptInterface
        public void doOpenNativePage(final String params) {
            if (!isOwnPage(webView)) return;
            showProgress();
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                }
            }, 3000);

            LinkRouter.handleJsMessage(params, BaseWebActivity.this);
        }

        @JavascriptInterface
        public void getAppVerCode() {
            if (!isOwnPage(webView)) return;
            final int verCode = JumpUtils.getAppVersionCode(BaseWebActivity.this.context);
            BaseWebActivity.this.webView.post(new Runnable() {
                @Override
                public void run() {
                    BaseWebActivity.this.webView.loadUrl("javascript:setAppVerCode('" + verCode + "')");
                }
            });
        }


        private void applyTitleBar(String backType, String titleColor, String bgColor, String title) {
            applyToolbarStyle(backType, titleColor, bgColor, title);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        dismissWaitDialog();
        MobclickAgent.onPageStart(pageName);
        webView.resumeTimers();
        webView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered check prevents a second register on a later onStart, which EventBus
        // rejects with an exception. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Serializable so it can travel in the Intent as EXTRA_HEADERS. Its map is passed to loadUrl
     * as request headers. add replaces any earlier value for the same key.
     */
    public static class Headers implements Serializable {
        public Map<String, String> mHeader = new HashMap<>();

        public void add(String key, String value) {
            mHeader.put(key, value);
        }
    }

}
