package com.lorlarix.beegarden.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.lorlarix.beegarden.utils.ToastUtil;

/**
 * Hands an H5 page's Alipay order to the Alipay app. The payment itself happens there; nothing here
 * reports it as paid.
 */
public class AlipayHelper {

    private final Activity activity;
    private final WebView webView;

    public AlipayHelper(Activity context, Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public void pay(final String orderInfo) {
        // Called from the page's script thread, so the hand-over runs on the WebView's thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp?orderInfo=" + Uri.encode(orderInfo)));
                intent.setPackage("com.eg.android.AlipayGphone");
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showLong(activity, "未安装支付宝");
                }
            }
        });
    }
}
