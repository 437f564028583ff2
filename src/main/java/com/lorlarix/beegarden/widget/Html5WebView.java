package com.lorlarix.beegarden.widget;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView set up for H5 pages (script, DOM storage, page fitted to the width), built in code.
 * ChromeClient and UrlLoadClient are the bases a screen extends for progress and url handling.
 */
public class Html5WebView extends WebView {

    public Html5WebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebChromeClient(new ChromeClient());
        setWebViewClient(new UrlLoadClient());
    }

    public static class ChromeClient extends WebChromeClient {
    }

    public static class UrlLoadClient extends WebViewClient {
    }
}
