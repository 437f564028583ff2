package com.lorlarix.beegarden.model;

public class ZeroBuyOrderModel {
    public String goodsInfo;
    public String pic;//商品图片
    public String createTime;
    public String orderid;
    /**
     * A numeric long, kept alongside the text orderid.
     */
    public long orderNo;
    public double payAmount;//订单金额,
    public String validtext;//订单状态码
    public int validcode; //订单状态码 1有效，2淘宝订单失效，3结 算 到账等待天数
    public int is_have_to_settle;

}
