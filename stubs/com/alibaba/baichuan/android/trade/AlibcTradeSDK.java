// Stand-in for Alibaba Baichuan trade SDK init (com.alibaba.baichuan.android.trade.AlibcTradeSDK): init is only recorded, never answered.
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public static AlibcTradeInitCallback initCallback;

    public static void asyncInit(Application application, AlibcTradeInitCallback callback) {
        initCallback = callback;
    }
}
