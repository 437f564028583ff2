/*
 * Models a share-template reply: a flag and a message beside a data block that holds a share
 * count, share text and a list of image entries. Each entry bundles product text, picture and link
 * strings, price and coupon numbers, coupon start and expiry times as longs, and a check flag. The
 * data block and its image list are created with the object, so getData().getImages() on a fresh
 * instance gives an empty list rather than null. Nothing here validates the fields or links them
 * to one another.
 */
package com.lorlarix.beegarden.model;

import java.util.ArrayList;
import java.util.List;

public class HoneyShareTempModel
{
    /**
     * Non-null from construction, so callers can read data before any setter runs; after
     * setData(null), getData() returns null.
     */
    private DataBean data = new DataBean();
    /**
     * flag and message start null, and this class fixes no set of allowed values for them.
     */
    private String flag;
    private String message;

    public DataBean getData() {
        return data;
    }

    public String getFlag() {
        return flag;
    }

    public String getMessage() {
        return message;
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

    public static class DataBean
    {
        /**
         * shareCount is stored as given and is not kept in step with the size of images.
         */
        private int shareCount;
        private String text;
        /**
         * Starts empty; setImages stores the caller's list itself, so later changes made through
         * that list show up here.
         */
        private List<ImagesBean> images = new ArrayList<>();

        public List<ImagesBean> getImages() {
            return images;
        }

        public int getShareCount() {
            return shareCount;
        }

        public String getText() {
            return text;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public void setShareCount(int shareCount) {
            this.shareCount = shareCount;
        }

        public void setText(String text) {
            this.text = text;
        }

        public static class ImagesBean
        {
            /**
             * QRcode, image, pic and url are independent strings; nothing here derives one from
             * another or falls back when one is null.
             */
            private String QRcode;
            private double coupon;
            private String image;
            private String index;
            private String pic;
            private double price;
            /**
             * Stored on its own and never recomputed, so an entry with price 20.0 and coupon 5.0
             * keeps whatever priceAfterCoupons was set to, not 15.0 by calculation.
             */
            private double priceAfterCoupons;
            /**
             * The two coupon times are raw longs with no unit or order checked here, so a begin
             * time later than the expiry time is accepted.
             */
            private long quanBeginTime;
            private long quanExpiredTime;
            private float sales;
            private String shop;
            private String title;
            private int type;
            private String url;
            /**
             * Public with no getter or setter, unlike the fields around it, so callers read and
             * write it directly.
             */
            public String introduce;

            public double getCoupon() {
                return coupon;
            }

            public String getImage() {
                return image;
            }

            public String getIndex() {
                return index;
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

            public String getQRcode() {
                return QRcode;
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

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public void setCoupon(double coupon) {
                this.coupon = coupon;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setIndex(String index) {
                this.index = index;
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

            public void setQRcode(String QRcode) {
                this.QRcode = QRcode;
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

            public void setType(int type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Defaults to false for every new entry and changes only through setCheck; no other
             * method here reads it.
             */
            private boolean check = false;

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
