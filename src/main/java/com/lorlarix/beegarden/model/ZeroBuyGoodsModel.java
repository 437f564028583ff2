/*
 * One goods entry with ids, text, a picture, prices, a rebate, stock, a start and end time, and
 * user and point rules.
 */
package com.lorlarix.beegarden.model;

public class ZeroBuyGoodsModel {

    public String goodsId;
    public String info;

    public String goodsInfo;
    public String pic;

    public double after_coupon_price;
    public double rebateAmount;
    public double coupon_price;
    public int sectionTitleType;


    public int shop;//0:vip;1:普通
    public int stocks;

    /**
     * 有数匹配等级不足显示的文字
     */
    public String need_lowest_level_text;

    /**
     * start_time and end_time are strings, so comparing them with a clock needs parsing first.
     */
    public String start_time;
    public String end_time;

    public int is_new_user;  //是否是新用户专区 //1是否是新用户专属，2，普通用户
    public int need_subtract_points;  //需要扣除的积分 0：表示不扣,


}
