// Stand-in for Baichuan trade (com.alibaba.baichuan.android.trade.AlibcTrade): the url is handed to the Taobao/Tmall app as a VIEW Intent; nothing is ever reported as traded.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.HashMap;
import java.util.Map;

public class AlibcTrade {
    public static int openByUrl(Activity activity, String identity, String url, WebView webView, WebViewClient webViewClient,
                                WebChromeClient webChromeClient, AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback callback) {
        // Always starts a VIEW intent, ignoring webView, both clients and identity, unlike
        // Baichuan, which may show the page in a WebView.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setPackage("tmall".equals(showParams.clientType) ? "com.tmall.wireless" : "com.taobao.taobao")
                .putExtra("openType", String.valueOf(showParams.openType)).putExtra("backUrl", showParams.backUrl)
                .putExtra("pid", taokeParams.pid).putExtra("trackParams", new HashMap<>(trackParams));
        try {
            activity.startActivity(intent);
            // onTradeSuccess is never called.
            return 0;
        } catch (ActivityNotFoundException e) {
            callback.onFailure(-1, e.getMessage());
            return -1;
        }
    }
}
