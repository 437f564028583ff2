/*
 * Opens a product URL through the Alibaba trade SDK, picking the Taobao or Tmall client from a
 * platform code. openDetailPage maps the code to show params, adds taoke and extra parameters, and
 * hands everything to AlibcTrade.openByUrl. The callback logs the outcome and shows a toast for
 * one failure code.
 */
package com.lorlarix.beegarden.utils;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.common.utils.AlibcLogger;

import java.util.HashMap;
import java.util.Map;

public class TaobaoOpener {


    /**
     * 打开detail页
     */
    public void openDetailPage(final Activity context, String url, String platform) {
        // These defaults are used for a null or unrecognised platform code. Every branch below
        // keeps OpenType.Native, and only the client type changes.
        String clientType = "taobao";
        OpenType type = OpenType.Native;
        if (platform != null) {
            if (platform.equals("1")) {
                JumpUtils.isAppInstalled(context, "com.taobao.taobao");
                clientType = "taobao";
                type = OpenType.Native;
            } else if (platform.equals("2")) {
                // Platform "2" uses the Tmall client when its package is installed and falls back
                // to Taobao otherwise; "1" always uses Taobao.
                boolean installed = JumpUtils.isAppInstalled(context, "com.tmall.wireless");
                if (installed) {
                    clientType = "tmall";
                    type = OpenType.Native;
                } else {
                    clientType = "taobao";
                    type = OpenType.Native;
                }
            }
        }else{

            clientType = "taobao";
            type = OpenType.Native;

        }

        com.alibaba.baichuan.android.trade.model.AlibcShowParams showParams = new com.alibaba.baichuan.android.trade
                .model.AlibcShowParams();
        showParams.setOpenType(type);
        showParams .setClientType(clientType);
        showParams.setBackUrl("https://img.shop.example/apk_img/back.png");
        /**
         * 淘客参数设置
         */
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");

        /* 底层容器配置 */
        Map<String, String> exParams = new HashMap<>();

        // Plain WebViewClient and WebChromeClient instances are supplied alongside the show, taoke
        // and extra parameters, with the activity as context.
        AlibcTrade.openByUrl(context, "", url, null, new WebViewClient(), new WebChromeClient(), showParams, taokeParams, exParams, new AlibcTradeCallback() {

            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
                AlibcLogger.i("MainActivity", "open detail page success");
            }

            @Override
            public void onFailure(int code, String msg) {
                AlibcLogger.e("MainActivity", "code=" + code + ", msg=" + msg);
                // Only code -1 reaches the user, as a toast saying the client could not be
                // launched; any other failure is just logged.
                if (code == -1) {
                    Toast.makeText(context, "唤端失败，失败模式为none", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

}
