/*
 * Holds a share-template reply: a String flag, a message and a DataBean of item details such as
 * title, pic, url, prices, coupon times and QRcode. data is created eagerly, so a freshly built
 * object's getData() returns an empty DataBean rather than null; only an assignment of null
 * through setData or a parser makes it null. All accessors just read or write one field.
 */
package com.lorlarix.beegarden.model;

public class ShareTempModel {

    /**
     * flag is a String here, so compare it with equals, not ==.
     */
    private String flag;

    public String getFlag() {
        return flag;
    }

    private String message;

    public String getMessage() {
        return message;
    }

    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Item details; primitive fields read 0 until set, and object fields read null.
     */
    public static class DataBean {

        private String comment;

        public String getComment() {
            return comment;
        }

        private double coupon;

        public double getCoupon() {
            return coupon;
        }

        private String introduce;

        public String getIntroduce() {
            return introduce;
        }

        private String pic;

        public String getPic() {
            return pic;
        }

        /**
         * price and priceAfterCoupons are stored separately; nothing derives one from the other or
         * from coupon.
         */
        private double price;

        public double getPrice() {
            return price;
        }

        private double priceAfterCoupons;

        public double getPriceAfterCoupons() {
            return priceAfterCoupons;
        }

        /**
         * quanExpiredTime and quanBeginTime are longs, not strings; no unit or time zone is
         * applied here, so callers convert them themselves.
         */
        private long quanExpiredTime;

        public long getQuanExpiredTime() {
            return quanExpiredTime;
        }

        private long quanBeginTime;

        public long getQuanBeginTime() {
            return quanBeginTime;
        }

        /**
         * A float holds integers exactly only up to 16,777,216, so larger sales counts lose
         * precision.
         */
        private float sales;

        public float getSales() {
            return sales;
        }

        private String shop;

        public String getShop() {
            return shop;
        }

        private String status;

        public String getStatus() {
            return status;
        }

        private String template;

        public String getTemplate() {
            return template;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        private String url;

        public String getUrl() {
            return url;
        }

        /**
         * The field name QRcode keeps its capitals, so a by-name mapping such as Gson's default
         * needs the key spelled QRcode exactly.
         */
        private String QRcode;

        public String getQRcode() {
            return QRcode;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setCoupon(double coupon) {
            this.coupon = coupon;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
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

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setQRcode(String QRcode) {
            this.QRcode = QRcode;
        }
    }
}
