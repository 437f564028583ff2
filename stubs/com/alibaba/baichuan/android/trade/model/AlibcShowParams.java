// Stand-in for the Baichuan show parameters (com.alibaba.baichuan.android.trade.model.AlibcShowParams).
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public OpenType openType;
    public String clientType;
    public String backUrl;

    public void setOpenType(OpenType openType) {
        this.openType = openType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }
}
