/*
 * Carries one response whose data part groups category, banner, product and shop-label lists,
 * alongside a String flag and message. Unlike HomeAdModel, data and all four lists are created up
 * front. Because the classes keep their no-argument constructors, Gson runs those initializers, so
 * a key missing from the input leaves an empty object or list rather than null. The nested beans
 * only store values: nothing filters, sorts or links products to categories or banners.
 */
package com.lorlarix.beegarden.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of this tree works only if every class reachable from it, ShopModel and
 * ShopInfoModel included, is Serializable too. No serialVersionUID is declared, so the JVM derives
 * one from the class shape, and adding or removing fields stops older serialized copies from being
 * read.
 */
public class HomeAggModel implements Serializable{

    /**
     * Starts as an empty DataBean so getData() is non-null on a fresh instance; setData(null) or
     * an explicit null in the input removes that guarantee.
     */
    private DataBean data = new DataBean();
    /**
     * A String here, whereas HomeLabelModel keeps flag as an int, so checks on it must compare
     * text with equals rather than numbers.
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

    public static class DataBean implements Serializable {
        /**
         * Declared as ArrayList, not List like its siblings, so setCategorys accepts only an
         * ArrayList.
         */
        private ArrayList<CategorysBean> categorys = new ArrayList<>();
        private List<BannersBean> banners = new ArrayList<>();
        private List<ProductsBean> products = new ArrayList<>();
        private List<ShopModel> shoplabels=new ArrayList<>();

        /**
         * Each getter hands out the live list, so sorting or filtering it in place changes what
         * every other holder of this DataBean sees.
         */
        public List<BannersBean> getBanners() {
            return banners;
        }

        public ArrayList<CategorysBean> getCategorys() {
            return categorys;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public List<ShopModel> getShoplabels() {
            return shoplabels;
        }

        public void setBanners(List<BannersBean> banners) {
            this.banners = banners;
        }

        public void setCategorys(ArrayList<CategorysBean> categorys) {
            this.categorys = categorys;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        public void setShoplabels(List<ShopModel> shoplabels) {
            this.shoplabels = shoplabels;
        }

        public static class CategorysBean implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * One product. Money amounts are doubles, so sums can pick up binary rounding, e.g. 0.1 +
         * 0.2 gives 0.30000000000000004, and values need rounding before display.
         * priceAfterCoupons is stored on its own and never derived here, so nothing keeps it equal
         * to price minus coupon.
         */
        public static class ProductsBean implements Serializable {
            private String addtime;
            private double commfee;
            private double coupon;
            /**
             * A String here but an int in CategorysBean and BannersBean, so ids can't be compared
             * across these types without conversion.
             */
            private String id;
            private String introduce;
            private String pic;
            /**
             * Four fixed picture slots beside pic rather than a list; an absent slot is null, so
             * anything built from them must skip nulls.
             */
            private String pic1;
            private String pic2;
            private String pic3;
            private String pic4;
            private double price;
            private double priceAfterCoupons;
            /**
             * rate and sales are Strings, so comparing them numerically needs parsing first; in
             * plain text order "9" sorts after "10".
             */
            private String rate;
            private String sales;
            private String shop;
            private String shopText;
            private String taobaoItemId;
            private String title;
            private double zhuanCommfee;
            private String zhuanText;
            /**
             * Filled from the JSON key storeEvaluate rather than the field name, so the field can
             * be renamed freely but the annotation value must match the input. It is the only
             * public field, has no accessors, and stays null when the key is missing.
             */
            @SerializedName("storeEvaluate")
            public ShopInfoModel storePinjia;//店铺评价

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

            public String getRate() {
                return rate;
            }

            public String getSales() {
                return sales;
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

            public void setRate(String rate) {
                this.rate = rate;
            }

            public void setSales(String sales) {
                this.sales = sales;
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

        }

        /**
         * One banner. openType is camelCase here, unlike opentype in HomeAdModel.DataBean, so each
         * name must match its own input key.
         */
        public static class BannersBean  implements Serializable{
            private int id;
            private String image;
            private String taobaoItemId;
            private int type;
            private String  color;
            private int openType;
            private String spare;
            /**
             * The only String with a default. The empty string keeps getShop() non-null for fresh
             * instances and missing keys, though setShop(null) or an explicit null in the input
             * still yields null.
             */
            private String shop="";

            public String getColor() {
                return color;
            }

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public int getOpenType() {
                return openType;
            }

            public String getShop() {
                return shop;
            }

            public String getSpare() {
                return spare;
            }

            public String getTaobaoItemId() {
                return taobaoItemId;
            }

            public int getType() {
                return type;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setOpenType(int openType) {
                this.openType = openType;
            }

            public void setShop(String shop) {
                this.shop = shop;
            }

            public void setSpare(String spare) {
                this.spare = spare;
            }

            public void setTaobaoItemId(String taobaoItemId) {
                this.taobaoItemId = taobaoItemId;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
