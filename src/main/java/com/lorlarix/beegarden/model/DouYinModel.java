/*
 * Models a response holding a message, an int status and a list of DataBean items. Each item is a
 * product record with typed numeric fields, five picture strings, a video link, and a nested store
 * object that is read from the key storeEvaluate. DataBean is Serializable, so items can travel
 * through Java serialization. Getters return fields as stored, and setters store without checks.
 */
package com.lorlarix.beegarden.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DouYinModel {


    private String msg;
    private int status;
    /**
     * data starts as an empty list, so getData on a fresh object returns an empty list rather than
     * null. setData replaces it with whatever reference is passed, null included.
     */
    private List<DataBean> data = new ArrayList<>();

    public List<DataBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Prices, fees and rates are doubles, so decimal amounts such as 0.1 are held only
     * approximately. Counts and times are longs, and ids and codes are ints.
     */
    public static class DataBean implements Serializable {

        private double commfee;
        private int coupon;
        /**
         * dy_video and first_frame are independent strings, so either can be null while the other
         * is set.
         */
        private String dy_video;
        private long dy_video_like_count;
        private String first_frame;
        private int id;
        /**
         * introduce and the picture fields start as null, unlike the empty-string default in
         * CommonGoods.
         */
        private String introduce;
        private long order_count;
        private String pic;
        private String pic1;
        private String pic2;
        private String pic3;
        private String pic4;
        /**
         * price and priceAfterCoupons are independent, and nothing checks that the second is at
         * most the first.
         */
        private double price;
        private double priceAfterCoupons;
        /**
         * quanBeginTime and quanExpiredTime are longs with no check that the first is earlier or
         * that either is set; both read 0 when unset.
         */
        private long quanBeginTime;
        private long quanExpiredTime;
        private long quanShengyu;
        private double rate;
        private long sales;
        private String sellerText;
        private int shop;
        private String taobaoItemId;
        private String title;
        /**
         * type and shop are ints that read 0 when unset, so a stored 0 cannot be told apart from a
         * missing value.
         */
        private int type;

        /**
         * Gson fills this field from the JSON key storeEvaluate rather than from the field name.
         * Java serialization of a DataBean also writes this field, so it succeeds only when the
         * field is null or holds a serializable object.
         */
        @SerializedName("storeEvaluate")
        public ShopInfoModel storePinjia;

        public double getCommfee() {
            return commfee;
        }

        public int getCoupon() {
            return coupon;
        }

        public String getDy_video() {
            return dy_video;
        }

        public long getDy_video_like_count() {
            return dy_video_like_count;
        }

        public String getFirst_frame() {
            return first_frame;
        }

        public int getId() {
            return id;
        }

        public String getIntroduce() {
            return introduce;
        }

        public long getOrder_count() {
            return order_count;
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

        public long getQuanBeginTime() {
            return quanBeginTime;
        }

        public long getQuanExpiredTime() {
            return quanExpiredTime;
        }

        public long getQuanShengyu() {
            return quanShengyu;
        }

        public double getRate() {
            return rate;
        }

        public long getSales() {
            return sales;
        }

        public String getSellerText() {
            return sellerText;
        }

        public int getShop() {
            return shop;
        }

        public String getTaobaoItemId() {
            return taobaoItemId;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setCommfee(double commfee) {
            this.commfee = commfee;
        }

        public void setCoupon(int coupon) {
            this.coupon = coupon;
        }

        public void setDy_video(String dy_video) {
            this.dy_video = dy_video;
        }

        /**
         * Takes an int and widens it into the long field, so values stored through this setter
         * stay within the int range even though the getter returns a long. The same holds for
         * setOrder_count, setQuanShengyu and setSales.
         */
        public void setDy_video_like_count(int dy_video_like_count) {
            this.dy_video_like_count = dy_video_like_count;
        }

        public void setFirst_frame(String first_frame) {
            this.first_frame = first_frame;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setOrder_count(int order_count) {
            this.order_count = order_count;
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

        public void setQuanBeginTime(long quanBeginTime) {
            this.quanBeginTime = quanBeginTime;
        }

        public void setQuanExpiredTime(long quanExpiredTime) {
            this.quanExpiredTime = quanExpiredTime;
        }

        public void setQuanShengyu(int quanShengyu) {
            this.quanShengyu = quanShengyu;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public void setSellerText(String sellerText) {
            this.sellerText = sellerText;
        }

        public void setShop(int shop) {
            this.shop = shop;
        }

        public void setTaobaoItemId(String taobaoItemId) {
            this.taobaoItemId = taobaoItemId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Holds four strings behind plain getters and setters, each stored and returned unchanged.
         */
        public static class StoreEvaluateBean {

            private String baobei;
            private String maijia;
            private String storeName;
            private String wuliu;

            public String getBaobei() {
                return baobei;
            }

            public String getMaijia() {
                return maijia;
            }

            public String getStoreName() {
                return storeName;
            }

            public String getWuliu() {
                return wuliu;
            }

            public void setBaobei(String baobei) {
                this.baobei = baobei;
            }

            public void setMaijia(String maijia) {
                this.maijia = maijia;
            }

            public void setStoreName(String storeName) {
                this.storeName = storeName;
            }

            public void setWuliu(String wuliu) {
                this.wuliu = wuliu;
            }
        }
    }
}
