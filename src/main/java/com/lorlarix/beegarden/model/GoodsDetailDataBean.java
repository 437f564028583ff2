/*
 * Holds one product's detail data in a single Serializable shape. It is filled either by Gson,
 * where three fields are read from differently named JSON keys, or by one of four constructors
 * that copy from other list-row models. Each converting constructor copies matching fields one by
 * one, so any field a source does not supply keeps its Java default (null or 0.0). Three
 * constructors fall back from an empty sellerText to shopText, while the DouYin one instead fills
 * shopText from the seller text. After construction no field is derived from another; the getters
 * and setters only read and write the public fields.
 */
package com.lorlarix.beegarden.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoodsDetailDataBean implements Serializable {
    public String shop;
    /**
     * coupon, priceAfterCoupons, price, commfee and zhuanCommfee are doubles, while sales, rate
     * and id are Strings. priceAfterCoupons is always copied from its source and never computed
     * here from price and coupon.
     */
    public double coupon;
    public String introduce;

    public String taobaoItemId;
    /**
     * None of the four constructors sets this field, so it stays null unless Gson or
     * setQuanShengyu fills it.
     */
    public String quanShengyu; //优惠券剩余量

    public String shopText;
    public double priceAfterCoupons;

    /**
     * The five image fields are separate Strings copied one-to-one from each source; there is no
     * list, so a sixth image needs a new field in every constructor.
     */
    public String pic;
    public String pic1;
    public String pic2;
    public String pic3;
    public String pic4;

    public String title;
    public String sales;
    public String rate;
    public String addtime;
    public double price;
    public String id;

    /**
     * When Gson parses this bean, the JSON key estimateAmount fills commfee, and a key literally
     * named commfee is not read.
     */
    @SerializedName("estimateAmount")
    public double commfee;
    public String zhuanText; //醒目文字
    /**
     * Under Gson, the JSON key upgradeAmount fills zhuanCommfee in the same way.
     */
    @SerializedName("upgradeAmount")
    public double zhuanCommfee;

    /**
     * Under Gson, the JSON key storeEvaluate fills this field. Java serialization of a bean whose
     * storePinjia is non-null also requires ShopInfoModel to be Serializable, otherwise
     * writeObject throws NotSerializableException.
     */
    @SerializedName("storeEvaluate")
    public ShopInfoModel storePinjia; //门店评价

    public String quanExpiredTime; //领券结束时间
    public String quanBeginTime; //领券开始时间

    public String sellerText;
    /**
     * No constructor sets sellerId or sellerNo, and sellerNo has no accessor, so it is reached
     * only as a public field or through Gson.
     */
    public String sellerId;
    public String sellerNo;


    /**
     * Gson instantiates the bean through this no-argument constructor when it exists, so keep it
     * if the class is parsed from JSON.
     */
    public GoodsDetailDataBean() {
    }

    /**
     * Copies a search-result row. Numeric values come from the row's getters as numbers, and
     * quanShengyu, sellerId and sellerNo are left null.
     */
    public GoodsDetailDataBean(SearchGoodsModel.DataBean.RowsBean requestData) {
        this.sales = requestData.getSales();
        this.shop = requestData.getShop();
        this.coupon = requestData.getCoupon();
        this.introduce = requestData.getIntroduce();
        this.taobaoItemId = requestData.getTaobaoItemId();
        this.shopText = requestData.getShopText();
        this.priceAfterCoupons = requestData.getPriceAfterCoupons();
        this.pic = requestData.getPic();
        this.pic1 = requestData.getPic1();
        this.pic2 = requestData.getPic2();
        this.pic3 = requestData.getPic3();
        this.pic4 = requestData.getPic4();
        this.title = requestData.getTitle();
        this.sales = requestData.getSales();
        this.rate = requestData.getRate();
        this.addtime = requestData.getAddtime();
        this.price = requestData.getPrice();
        this.id = requestData.getId();
        this.commfee = requestData.getCommfee();
        this.zhuanText = requestData.getZhuanText();
        this.zhuanCommfee = requestData.getZhuanCommfee();
        this.quanBeginTime = requestData.getQuanBeginTime();
        this.quanExpiredTime = requestData.getQuanExpiredTime();
        // Assigns the reference rather than a copy, so this bean and the source row share one
        // ShopInfoModel, and a change made through either is seen by both.
        this.storePinjia = requestData.storePinjia;
        this.sellerText = requestData.getSellerText();
        // TextUtils.isEmpty is true for both null and "", so a seller text of "" with shopText
        // "ABC" ends as "ABC". If both are empty, the result is whatever shopText holds.
        this.sellerText = !TextUtils.isEmpty(this.sellerText) ? this.sellerText : requestData.getShopText();
    }

    /**
     * coupon, introduce, quanBeginTime and quanExpiredTime are not copied from BeeGoodsModel, so
     * they remain 0.0 or null. storePinjia is shared by reference as in the other constructors.
     */
    public GoodsDetailDataBean(BeeGoodsModel beeGoodsModel) {
        this.sales = beeGoodsModel.sales;
        this.shop = beeGoodsModel.shop;
        this.taobaoItemId = beeGoodsModel.taobaoItemId;
        this.shopText = beeGoodsModel.shopText;
        this.priceAfterCoupons = beeGoodsModel.priceAfterCoupons;
        this.pic = beeGoodsModel.pic;
        this.pic1 = beeGoodsModel.pic1;
        this.pic2 = beeGoodsModel.pic2;
        this.pic3 = beeGoodsModel.pic3;
        this.pic4 = beeGoodsModel.pic4;
        this.title = beeGoodsModel.title;
        this.sales = beeGoodsModel.sales;
        this.rate = beeGoodsModel.rate;
        this.addtime = beeGoodsModel.addtime;
        this.price = beeGoodsModel.price;
        this.id = beeGoodsModel.id;
        this.commfee = beeGoodsModel.commfee;
        this.zhuanText = beeGoodsModel.zhuanText;
        this.zhuanCommfee = beeGoodsModel.zhuanCommfee;
        this.storePinjia = beeGoodsModel.storePinjia;
        this.sellerText = beeGoodsModel.sellerText;
        // The same seller-text fallback as above, checked against the source's own sellerText
        // field.
        this.sellerText = !TextUtils.isEmpty(beeGoodsModel.sellerText) ? beeGoodsModel.sellerText : beeGoodsModel.shopText;
    }

    /**
     * The DouYin source yields non-String values for several fields, and String.valueOf turns
     * sales, shop, rate, id and both coupon times into their text form.
     */
    public GoodsDetailDataBean(DouYinModel.DataBean requestData) {
        this.sales = String.valueOf(requestData.getSales());
        this.shop = String.valueOf(requestData.getShop());
        this.coupon = requestData.getCoupon();
        this.introduce = requestData.getIntroduce();
        this.taobaoItemId = requestData.getTaobaoItemId();
        // shopText is taken from the seller text here, not from any shop-text getter.
        this.shopText = requestData.getSellerText();
        this.priceAfterCoupons = requestData.getPriceAfterCoupons();
        this.pic = requestData.getPic();
        this.pic1 = requestData.getPic1();
        this.pic2 = requestData.getPic2();
        this.pic3 = requestData.getPic3();
        this.pic4 = requestData.getPic4();
        this.title = requestData.getTitle();
        this.sales = String.valueOf(requestData.getSales());
        this.rate = String.valueOf(requestData.getRate());
        // addtime and zhuanText become "" and zhuanCommfee becomes 0, instead of staying null or
        // being copied.
        this.addtime = "";
        this.price = requestData.getPrice();
        this.id = String.valueOf(requestData.getId());
        this.commfee = requestData.getCommfee();
        this.zhuanText = "";
        this.zhuanCommfee = 0;
        // The times are stored as text, in whatever form String.valueOf gives for the source
        // values.
        this.quanBeginTime = String.valueOf(requestData.getQuanBeginTime());
        this.quanExpiredTime = String.valueOf(requestData.getQuanExpiredTime());
        this.storePinjia = requestData.storePinjia;
        // There is no fallback here, so an empty seller text stays empty.
        this.sellerText = requestData.getSellerText();
    }

    /**
     * Converts a JdTbGoodsModel row, the element type carried by GuessLikeModel and
     * HighCommisionModel. Field handling matches the search-row constructor, including the
     * seller-text fallback.
     */
    public GoodsDetailDataBean(JdTbGoodsModel.DataBean.RowsBean requestData) {
        this.sales = requestData.getSales();
        this.shop = requestData.getShop();
        this.coupon = requestData.getCoupon();
        this.introduce = requestData.getIntroduce();
        this.taobaoItemId = requestData.getTaobaoItemId();
        this.shopText = requestData.getShopText();
        this.priceAfterCoupons = requestData.getPriceAfterCoupons();
        this.pic = requestData.getPic();
        this.pic1 = requestData.getPic1();
        this.pic2 = requestData.getPic2();
        this.pic3 = requestData.getPic3();
        this.pic4 = requestData.getPic4();
        this.title = requestData.getTitle();
        this.sales = requestData.getSales();
        this.rate = requestData.getRate();
        this.addtime = requestData.getAddtime();
        this.price = requestData.getPrice();
        this.id = requestData.getId();
        this.commfee = requestData.getCommfee();
        this.zhuanText = requestData.getZhuanText();
        this.zhuanCommfee = requestData.getZhuanCommfee();
        this.quanBeginTime = requestData.getQuanBeginTime();
        this.quanExpiredTime = requestData.getQuanExpiredTime();
        this.storePinjia = requestData.storePinjia;
        this.sellerText = requestData.getSellerText();
        this.sellerText = !TextUtils.isEmpty(requestData.getSellerText()) ? requestData.getSellerText() : requestData.getShopText();
    }

    public String getAddtime() {
        return addtime;
    }

    public double getCommfee() {
        return commfee;
    }

    public double getCoupon() {
        return coupon;
    }

    public String getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPic() {
        return pic;
    }

    public String getPic1() {
        return pic1;
    }

    public String getPic2() {
        return pic2;
    }

    public String getPic3() {
        return pic3;
    }

    public String getPic4() {
        return pic4;
    }

    public double getPrice() {
        return price;
    }

    public double getPriceAfterCoupons() {
        return priceAfterCoupons;
    }

    public String getQuanBeginTime() {
        return quanBeginTime;
    }

    public String getQuanExpiredTime() {
        return quanExpiredTime;
    }

    /**
     * Returns null for any bean built by a converting constructor unless it was set afterwards.
     */
    public String getQuanShengyu() {
        return quanShengyu;
    }

    public String getRate() {
        return rate;
    }

    public String getSales() {
        return sales;
    }

    /**
     * Like quanShengyu, filled only by Gson or setSellerId.
     */
    public String getSellerId() {
        return sellerId;
    }

    public String getShop() {
        return shop;
    }

    public String getShopText() {
        return shopText;
    }

    public String getTaobaoItemId() {
        return taobaoItemId;
    }

    public String getTitle() {
        return title;
    }

    public double getZhuanCommfee() {
        return zhuanCommfee;
    }

    public String getZhuanText() {
        return zhuanText;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setCommfee(double commfee) {
        this.commfee = commfee;
    }

    public void setCoupon(double coupon) {
        this.coupon = coupon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public void setPic3(String pic3) {
        this.pic3 = pic3;
    }

    public void setPic4(String pic4) {
        this.pic4 = pic4;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceAfterCoupons(double priceAfterCoupons) {
        this.priceAfterCoupons = priceAfterCoupons;
    }

    public void setQuanBeginTime(String quanBeginTime) {
        this.quanBeginTime = quanBeginTime;
    }

    public void setQuanExpiredTime(String quanExpiredTime) {
        this.quanExpiredTime = quanExpiredTime;
    }

    public void setQuanShengyu(String quanShengyu) {
        this.quanShengyu = quanShengyu;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public void setShopText(String shopText) {
        this.shopText = shopText;
    }

    public void setTaobaoItemId(String taobaoItemId) {
        this.taobaoItemId = taobaoItemId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setZhuanCommfee(double zhuanCommfee) {
        this.zhuanCommfee = zhuanCommfee;
    }

    public void setZhuanText(String zhuanText) {
        this.zhuanText = zhuanText;
    }

    /**
     * Lists every field except sellerText, sellerId and sellerNo. storePinjia appears through its
     * own toString, or as "null" when absent.
     */
    @Override
    public String toString() {
        return "GoodsDetailDataBean{" +
            "shop='" + shop + '\'' +
            ", coupon=" + coupon +
            ", introduce='" + introduce + '\'' +
            ", taobaoItemId='" + taobaoItemId + '\'' +
            ", quanShengyu='" + quanShengyu + '\'' +
            ", shopText='" + shopText + '\'' +
            ", priceAfterCoupons=" + priceAfterCoupons +
            ", pic='" + pic + '\'' +
            ", pic1='" + pic1 + '\'' +
            ", pic2='" + pic2 + '\'' +
            ", pic3='" + pic3 + '\'' +
            ", pic4='" + pic4 + '\'' +
            ", title='" + title + '\'' +
            ", sales='" + sales + '\'' +
            ", rate='" + rate + '\'' +
            ", addtime='" + addtime + '\'' +
            ", price=" + price +
            ", id='" + id + '\'' +
            ", commfee=" + commfee +
            ", zhuanText='" + zhuanText + '\'' +
            ", zhuanCommfee=" + zhuanCommfee +
            ", storePinjia=" + storePinjia +
            ", quanExpiredTime='" + quanExpiredTime + '\'' +
            ", quanBeginTime='" + quanBeginTime + '\'' +
            '}';
    }
}
