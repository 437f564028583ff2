/*
 * Loads a film page in a WebView and, for most addresses, watches the page's outgoing requests for
 * a video stream address. It hands the first stream found to PlayActivity and closes. initView
 * reads the url and optional headers from the intent, configures the WebView, installs the request
 * watcher and the progress handling, loads the page and exposes a JavaScript bridge. onPause and
 * onResume pause and resume the WebView and analytics, and onDestroy releases the WebView.
 */
package com.lorlarix.beegarden.media.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.umeng.analytics.MobclickAgent;
import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.router.LinkRouter;
import com.lorlarix.beegarden.webjs.JsBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放
 */
public class MediaPlayWebActivity extends BaseSearchActivity {


    /**
     * Intent extra keys. EXTRA_HEADERS carries a serialized Headers object.
     */
    public static final String EXTRA_HEADERS = "headers";
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";


    @BindView(R.id.loading)
    LinearLayout llLoading;

    protected ProgressBar progressBar;
    protected WebView webView;
    protected ImageView noNetImage;
    protected View networkErrorView;


    /**
     * Set in initView from the url. True turns on request sniffing and shows the loading overlay;
     * false leaves both off.
     */
    private boolean needsInterception = false;

    /**
     * Several matching requests can arrive for one page, so this flag lets only the first one
     * start PlayActivity.
     */
    boolean hasJumped = false;

    /**
     * Starts PlayActivity with the detected address under the "url" extra, then finishes this
     * screen. Later calls do nothing once hasJumped is set.
     */
    private void saveSearchHistory(String content) {
        if (!hasJumped) {
            hasJumped = true;
            Intent i = new Intent(MediaPlayWebActivity.this, PlayActivity.class);
            i.putExtra("url", content);
            startActivity(i);
            finish();
        }

    }


    NativeBridge nativeBridge;

    @Override
    public int getContentView() {
        return R.layout.activity_media_play_web;
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // An address containing this host string loads as a normal page, without sniffing or the
        // loading overlay. Every other address is sniffed.
        if (url.contains("v.qq.com")) {
            needsInterception = false;
            llLoading.setVisibility(View.GONE);
        } else {
            needsInterception = true;
            llLoading.setVisibility(View.VISIBLE);
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar_web);
        webView = (WebView) findViewById(R.id.web_view);
        noNetImage = (ImageView) findViewById(R.id.no_net_image);
        networkErrorView = findViewById(R.id.network_error);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowFileAccess(true);//设置允许访问文件数据

        ws.setAppCacheEnabled(true);

        // On API 21 and above, compatibility mode lets an https page load some http resources.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //自定义缓存模式
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This client replaces the one set above. SSL errors therefore get the default handling,
        // which cancels the load.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                super.onReceivedSslError(view, handler, error);
            }

            // 使用此方法来抓包
            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request) {


                if (needsInterception && android.os.Build.VERSION.SDK_INT >= 21) {
                    if (null != request.getRequestHeaders()) {
                        if (request.getUrl().toString().endsWith(".m3u8") || request.getUrl().toString().endsWith(".M3U8")) {
                            saveSearchHistory(request.getUrl().toString());
                        } else if (request.getRequestHeaders().get("Accept") != null) {
                            if (request.getRequestHeaders().get("Accept").equals("*/*") && (request.getUrl().toString().contains(".mp4") || request.getUrl().toString().contains(".MP4"))) {
                                saveSearchHistory(request.getUrl().toString());

                            }
                        }
                    }
                }

                // Every request is passed on unchanged, so detection never stops the page from
                // loading.
                return super.shouldInterceptRequest(view, request);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar hides. Any lower value shows the bar again if it was hidden and
                // updates its level.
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

        // Extra headers apply only to this first load; navigations started by the page do not
        // carry them.
        Headers headers = (Headers) getIntent().getSerializableExtra(EXTRA_HEADERS);
        if (headers != null) {
            webView.loadUrl(url, headers.mHeader);
        } else {
            webView.loadUrl(url);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        if (webView != null) {
            // 绑定nativeClient
            nativeBridge = new NativeBridge();
            // Exposed to page scripts as nativeClient. Its methods are called on a WebView thread,
            // not on the UI thread.
            webView.addJavascriptInterface(nativeBridge, "nativeClient");
        }


    }

    /**
     * Back goes through the page's history first and leaves the screen only when there is none.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Without an address initView returns early and no web view was set up.
        if (webView != null) webView.destroy();
        webView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (webView == null) return;
        webView.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
        // one; onResume restarts them.
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        //激活WebView为活跃状态，能正常执行网页的响应
        if (webView == null) return;
        webView.resumeTimers();
        webView.onResume();
    }


    /**
     * Serializable so it can travel as an intent extra. It maps header names to values for
     * loadUrl, and add overwrites an existing key.
     */
    public static class Headers implements java.io.Serializable {
        public Map<String, String> mHeader;

        public Headers() {
            mHeader = new HashMap<>();
        }

        public void add(String key, String value) {
            mHeader.put(key, value);
        }
    }

    /**
     * doOpenNativePage passes a page's message to LinkRouter only when JsBridge.isOwnPage accepts
     * the current page; calls from other pages are ignored.
     */
    private final class NativeBridge {
        @JavascriptInterface
        public void doOpenNativePage(String str) {
            if (!JsBridge.isOwnPage(webView)) return;
            LinkRouter.handleJsMessage(str, MediaPlayWebActivity.this);
        }
    }

}
