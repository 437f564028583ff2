// Stand-in for the Baichuan init callback (com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback).
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
