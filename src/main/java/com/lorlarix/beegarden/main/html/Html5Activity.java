/*
 * Shows a web page in a WebView built in code, with a progress bar, a title view and a back button
 * that closes the screen. initView reads the URL from the intent's "bundle" extra, falling back to
 * a fixed home address when there is no bundle, adds an Html5WebView to web_layout and loads the
 * URL. The back key steps back through web history, and a second press within 1.5 seconds reloads
 * the start URL and sets resetPending so the history is wiped once that page finishes. Certificate
 * errors cancel the load, and URLs with one checked scheme prefix are handed to another app.
 * onDestroy blanks, detaches and destroys the WebView.
 */
package com.lorlarix.beegarden.main.html;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlarix.beegarden.R;
import com.lorlarix.beegarden.base.BaseSearchActivity;
import com.lorlarix.beegarden.widget.Html5WebView;

/**
 * 带返回按钮的H5页面
 */
public class Html5Activity extends BaseSearchActivity {
    private ProgressBar progressBar;
    private Html5WebView webView;
    private FrameLayout webLayout;
    private String url;
    private TextView titleView;

    private ImageView backButton;

    /**
     * Time in milliseconds of the previous back press, compared with 1500 ms in onKeyDown. It
     * starts at 0, so the first press takes the single-press branch.
     */
    private long lastBackTime;

    /**
     * Set by a double back press and consumed in onPageFinished. The history is cleared again
     * there because the page shown before the reload would otherwise become a back entry again.
     */
    private boolean resetPending;

    @Override
    public int getContentView() {
        return R.layout.activity_web;
    }

    /**
     * Must run before initView calls loadUrl, which is why initView calls it first. A bundle
     * without a "url" entry leaves url null.
     */
    public void getParameter() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            url = bundle.getString("url");
        } else {
            url = "http://www.homepage.example/";
        }
    }

    @Override
    public void initClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        getParameter();
        webLayout = (FrameLayout) findViewById(R.id.web_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        backButton = (ImageView) findViewById(R.id.am_left_tv);
        titleView = (TextView) findViewById(R.id.tv_title);
        // The WebView is created with the application context and fills web_layout.
        LinearLayout.LayoutParams paramsWeb = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new Html5WebView(getApplicationContext());
        webView.setLayoutParams(paramsWeb);
        webLayout.addView(webView);
        // Both clients are set before loadUrl, so the first page's progress and URL routing
        // already go through them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setWebViewClient(new PayWebViewClient());
        webView.loadUrl(url);
    }


    @Override
    protected void onDestroy() {
        // webView is null if initView never ran or the view was already destroyed. The page is
        // replaced with empty HTML and history cleared, then the view is removed from its parent
        // before destroy, and the field is nulled.
        if (null != webView) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * The back key is always consumed here. Example: presses at 10000 ms and 11000 ms differ by
     * 1000 ms, which is under 1500, so the second press reloads url. lastBackTime is updated after
     * either branch, so a third quick press reloads again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if ((System.currentTimeMillis() - lastBackTime) < 1500L) {
                webView.clearHistory();
                resetPending = true;
                webView.loadUrl(url);
            } else {
                // A single press goes back one web page, or closes the activity when there is no
                // page to go back to.
                if (webView.canGoBack()) {

                    webView.goBack();
                } else {
                    finish();
                }
            }
            lastBackTime = System.currentTimeMillis();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Updates the bar on each progress step: it is shown while progress is below 100 and made
     * INVISIBLE at 100, which keeps its layout space.
     */
    class ProgressWebChromeClient extends Html5WebView.ChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    class PayWebViewClient extends Html5WebView.UrlLoadClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so the page is not shown.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs once after the reload started by a double back press, then clears the flag so
            // later pages keep their history.
            if (resetPending) {
                resetPending = false;
                view.clearHistory();
            }
        }

        /**
         * URLs starting with the checked prefix are opened through an ACTION_VIEW intent.
         * Returning true stops the WebView from loading them even when no app accepts the intent,
         * since that exception is swallowed. All other URLs return false and load in the WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app handles this scheme
                }
                return true;
            }
            return false;
        }
    }
}
