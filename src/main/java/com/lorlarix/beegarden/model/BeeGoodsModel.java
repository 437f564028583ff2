/*
 * Public-field record for one goods item, covering pictures, prices, coupon, commission, seller
 * and review data, with no logic of its own.
 */
package com.lorlarix.beegarden.model;

/**
 * 蜂巢新H5 商品模型
 */
public class BeeGoodsModel {

    public String storeType;
    public String storeTypeText;
    public String promo;
    public String pic;
    public String pic1;
    public String pic2;
    public String pic3;
    public String pic4;
    public String id;
    public String url;
    public String quanLink;
    public String title;
    /**
     * Prices are doubles, while rate, orders, sales and salesday are kept as Strings, so
     * arithmetic on those needs parsing first.
     */
    public double price;
    public String coupon;// 优惠券有无
    public String couponName;
    public double priceAfterCoupons;
    public String source;
    public String sourceText;// 数据源: 阿里妈妈
    public String orders;
    public String shop;
    public String shopText;
    public String sellerId;
    public String sellerText;
    public String cateId;
    public String cateText;
    public String taobaoItemId;
    public String dsr;
    public String addtime;
    public String status;
    public String rate;
    public double commfee;
    public double zhuanCommfee;// 专享佣金
    public String quanConsume;// 消费
    public String salesday;
    public String zhuanText;// 返利比例
    public String template;
    public String quanId;
    public String quanNote;//每人限领一张,每张只能用一次
    /**
     * These coupon counts are ints that read 0 when the source leaves them out, which cannot be
     * told apart from a real zero.
     */
    public int quanShengyu;//剩余优惠券
    public int quanZhong;//总数优惠券
    public String modifytime;
    public String version;
    public String commissionType;// 佣金类型--转抽佣，比例佣金等
    public String commissionTypeName;
    public String cls;
    public String quanShortUrl; //优惠卷短连
    public String quanQQImg; //优惠卷qq
    public String quanBeginTime; //优惠卷q开始时间
    public String quanExpiredTime; //优惠卷过期时间

    public String evaluate;
    public String introduce;//详情页页面评论
    public String sales;//已售数量
    /**
     * The state code is a String, so checks must compare against "0", "1" or "2" as text.
     */
    public String verify;//0：全民推客审核中，1：全民推客允许，2：全民推客拒绝
    public String verifystatus;//申请原因
    public String verity;//商品审核的状态

    /**
     * The nested shop data stays null unless the source supplies it.
     */
    public ShopInfoModel storePinjia;
    public String storeTag;//超级搜索商品标签对象
}
