package com.lorlarix.beegarden.model;

/**
 * A converted Taobao activity link: flag, the url in data, and msg on failure.
 */
public class TBTranUrlModel {
    private int flag;
    private String data;
    private String msg;

    public int getFlag() {
        return flag;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
