/*
 * A mutable holder for one goods entry with numeric prices and coupon, long coupon times, a float
 * sales figure and text fields, read and written only through paired getters and setters.
 */
package com.lorlarix.beegarden.model;

/**
 * 爆款临时model
 */
public class GoodsTempModel {
    /**
     * Money values are doubles here, which matches GoodsDetailDataBean but not
     * GoodsModel.RowsBean, where they are Strings.
     */
    private double coupon;
    private String info;
    private String pic;
    private double price;
    private double priceAfterCoupons;
    private String qrLink;
    /**
     * The coupon times are longs here but Strings in GoodsDetailDataBean, so moving data between
     * the two needs an explicit conversion.
     */
    private long quanBeginTime;
    private long quanExpiredTime;
    /**
     * sales is a float here, whereas the other goods models shown keep it as a String.
     */
    private float sales;

    private String shop;
    private String title;

    public double getCoupon() {
        return coupon;
    }

    public String getInfo() {
        return info;
    }

    public String getPic() {
        return pic;
    }

    public double getPrice() {
        return price;
    }

    public double getPriceAfterCoupons() {
        return priceAfterCoupons;
    }

    public String getQrLink() {
        return qrLink;
    }

    public long getQuanBeginTime() {
        return quanBeginTime;
    }

    public long getQuanExpiredTime() {
        return quanExpiredTime;
    }

    public float getSales() {
        return sales;
    }

    public String getShop() {
        return shop;
    }

    public String getTitle() {
        return title;
    }

    public void setCoupon(double coupon) {
        this.coupon = coupon;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceAfterCoupons(double priceAfterCoupons) {
        this.priceAfterCoupons = priceAfterCoupons;
    }

    public void setQrLink(String qrLink) {
        this.qrLink = qrLink;
    }

    public void setQuanBeginTime(long quanBeginTime) {
        this.quanBeginTime = quanBeginTime;
    }

    public void setQuanExpiredTime(long quanExpiredTime) {
        this.quanExpiredTime = quanExpiredTime;
    }

    public void setSales(float sales) {
        this.sales = sales;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
