/*
 * Shows a web page in a WebView with a toolbar, a progress bar and an error view, and can pass the
 * current page on to MediaPlayWebActivity. initView reads the url, title and link extras, sets up
 * the toolbar and the WebView clients, then loads the url, adding HTTP headers when a serializable
 * Headers object was passed. The link field it stores is used later by onClick as a prefix for the
 * URL-encoded current page url. Back navigation steps through WebView history before finishing.
 * The lifecycle methods pause, resume and destroy the WebView, so initView must have assigned it
 * first.
 */
package com.lorlarix.beegarden.media.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.router.LinkRouter;
import com.lorlarix.beegarden.webjs.JsBridge;
import com.lorlarix.beegarden.utils.ScreenUtils;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能作用：自定义浏览器界面
 */
@SuppressWarnings("deprecation")
public class MediaWebActivity extends BaseSearchActivity {
    /**
     * Intent extra keys. Callers put the page url, the toolbar title, a Headers object and a link
     * prefix under these names.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_HEADERS = "headers";
    public static final String EXTRA_LINK = "link";

    private ImageView toolbarRight;
    private TextView toolbarTitle;
    private ImageView toolbarBack;

    protected View networkErrorView;
    protected ImageView noNetImage;

    NativeJsInterface jsInterface;
    protected WebView webView;
    protected ProgressBar progressBar;
    /**
     * 播放地址
     */
    private String link;

    @Override
    public void initData() {

    }

    @OnClick({R.id.link})
    public void onClick(View v) {
        if (v.getId() == R.id.link) {
            String url = webView.getUrl();
            if (url.contains("m.iqiyi")) {
                url = url.replace("m.iqiyi", "www.iqiyi");
            }
            Intent intent = new Intent(this, MediaPlayWebActivity.class);
            intent.putExtra(EXTRA_TITLE, webView.getTitle());
            intent.putExtra(EXTRA_URL, link + URLEncoder.encode(url));
            startActivity(intent);
        }
    }

    @Override
    public void initClick() {

    }

    /**
     * Returns the view that initToolBar styles. A null result makes initToolBar skip all toolbar
     * setup.
     */
    protected View initState() {
        return findViewById(R.id.toolbar);
    }

    public void initToolBar(String title) {
        View view = initState();
        if (view == null) {
            return;
        }
        // android 4.4以上有效
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }
        toolbarBack = (ImageView) view.findViewById(R.id.toolbar_back);
        // The back arrow calls onBackPressed, so it first steps back in WebView history.
        if (toolbarBack != null) {
            toolbarBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaWebActivity.this.onBackPressed();
                }
            });
        }
        toolbarTitle = (TextView) view.findViewById(R.id.toolbar_title);
        if (null != toolbarTitle) {
            toolbarTitle.setText(title);
        }
        toolbarRight = (ImageView) view.findViewById(R.id.toolbar_right);
        view.setBackgroundColor(getResources().getColor(R.color.c1));
        toolbarTitle.setTextColor(getResources().getColor(R.color.c6));
        toolbarRight.setImageResource(R.mipmap.ic_close_black);
        toolbarRight.setVisibility(View.VISIBLE);
        // The close icon finishes the activity at once, without going through WebView history.
        toolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaWebActivity.this.finish();
            }
        });
    }

    /**
     * The title falls back to the activity's own title when the extra is null or empty. An empty
     * url makes the method return right after finding the WebView, so no clients, progress bar or
     * JS interface are set and nothing is loaded.
     */
    @Override
    public void initView() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        link = getIntent().getStringExtra(EXTRA_LINK);

        // 标题
        initToolBar(TextUtils.isEmpty(title) ? getTitle().toString() : title);

        webView = (WebView) findViewById(R.id.web_view);

        if (TextUtils.isEmpty(url)) return;

        progressBar = (ProgressBar) findViewById(R.id.progressBar_web);

        noNetImage = (ImageView) findViewById(R.id.no_net_image);
        networkErrorView = findViewById(R.id.network_error);
        //请求加载页
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error hides the WebView and shows the network error view. Nothing in
                // this class shows them the other way round again.
                networkErrorView.setVisibility(View.VISIBLE);
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时取消加载
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP subresources under the WebView compatibility
            // policy. This setting exists only from API 21.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        /** 开启js支持 **/
        webView.getSettings().setJavaScriptEnabled(true);
        /** 缓存控制 **/
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //进度条
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again and sets its progress,
                // so a later navigation brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // Headers go with this first request only. Later navigations inside the WebView don't
        // carry them.
        Headers headers = (Headers) getIntent().getSerializableExtra(EXTRA_HEADERS);
        if (headers != null) {
            webView.loadUrl(url, headers.mHeader);
        } else {
            webView.loadUrl(url);
        }

        if (webView != null) {
            jsInterface = new NativeJsInterface();
            // Exposes NativeJsInterface to page JavaScript as the global object nativeClient.
            webView.addJavascriptInterface(jsInterface, "nativeClient");
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_media_web;
    }

    @Override
    public void onBackPressed() {
        // Goes back while the WebView has history and finishes only when none is left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        // Clearing the field after destroy makes the null guard in onBackPressed treat the WebView
        // as gone.
        webView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        webView.onPause();
        // pauseTimers acts on every WebView in the process, not only this one, so onResume must
        // call resumeTimers to undo it.
        webView.pauseTimers();
    }

    /**
     * Page JavaScript calls these methods on a WebView background thread, not the UI thread.
     * doOpenNativePage hands the url to LinkRouter only when JsBridge.isOwnPage accepts the
     * current WebView; otherwise the call is dropped.
     */
    private final class NativeJsInterface {
        @JavascriptInterface
        public void doOpenNativePage(final String url) {
            if (!JsBridge.isOwnPage(webView)) return;
            LinkRouter.handleJsMessage(url, MediaWebActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        webView.resumeTimers();
        webView.onResume();
    }

    /**
     * Serializable so that request headers can travel in an Intent extra. add replaces any earlier
     * value for the same key, as HashMap.put does.
     */
    public static class Headers implements Serializable {
        public Map<String, String> mHeader = new HashMap<>();

        public void add(String key, String value) {
            mHeader.put(key, value);
        }
    }
}
