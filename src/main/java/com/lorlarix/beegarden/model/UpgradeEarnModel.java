/*
 * Response wrapper for an upgrade query: message text, status and flag, plus a DataBean holding an
 * amount, information text and a url.
 */
package com.lorlarix.beegarden.model;

//查询能否升级
public class UpgradeEarnModel {

    /**
     * msg : 操作成功
     * status : 0
     */

    public String msg;
    public String message;
    public DataBean data;
    public int status;
    public String flag;


    public static class DataBean {
        public double amount;
        public String information;
        public String url;

    }
}
