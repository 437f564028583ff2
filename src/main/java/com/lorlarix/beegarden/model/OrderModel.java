/*
 * A public-field order record that keeps amounts as double and its times as String, not as long.
 */
package com.lorlarix.beegarden.model;

public class OrderModel {
    public String pic;
    public String title;
    public String createtime;
    public String ownedshop;
    public String statusText;
    public int orderStatus;
    public double payamount;
    public double estimateamount;
    public double reward;
    public String taobaoItemId;
    public int validcode;
    public String orderNo;
    public String completeTime;
    public String settleTime;
    public int shop;
}
