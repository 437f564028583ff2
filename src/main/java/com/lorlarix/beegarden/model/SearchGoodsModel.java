/*
 * Holds a goods-search reply as plain data: an outer object with flag, msg and data, where data
 * (showData) carries es_data, a paged DataBean whose rows are RowsBean items, and super_data, a
 * separate flat list of the same RowsBean type. The @SerializedName annotation shows the classes
 * are meant for Gson, which fills fields by name, so each field name must match its JSON key
 * unless it is annotated. RowsBean implements MultiItemEntity, so a multi-type adapter from the
 * same library reads getItemType to choose each row's layout. Apart from getCouponString, every
 * method only reads or writes one field, with no checks.
 */
package com.lorlarix.beegarden.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.lorlarix.beegarden.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer envelope; data stays null until setData or the parser assigns it, so callers should
 * null-check getData before reaching es_data or super_data.
 */
public class SearchGoodsModel {
    private showData data;

    public showData getData() {
        return data;
    }

    /**
     * Defaults to 0 when unset; no flag value is interpreted anywhere in this class.
     */
    private int flag;

    public int getFlag() {
        return flag;
    }

    private String msg;

    public String getMsg() {
        return msg;
    }

    /**
     * Accepts null, and replacing data drops es_data and super_data together, since both live
     * inside showData.
     */
    public void setData(showData data) {
        this.data = data;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Splits the result into two parts that carry the same item type: es_data wraps its rows with
     * paging fields, while super_data is a bare list with no paging of its own.
     */
    public static class showData {
        /**
         * Null until set; calling getEs_data().getRows() on an unset showData throws
         * NullPointerException, so check it first.
         */
        private DataBean es_data;
        /**
         * Not initialised, unlike DataBean.rows, so getSuper_data can return null even when
         * es_data has rows.
         */
        private List<DataBean.RowsBean> super_data;

        public DataBean getEs_data() {
            return es_data;
        }

        public List<DataBean.RowsBean> getSuper_data() {
            return super_data;
        }

        public void setEs_data(DataBean es_data) {
            this.es_data = es_data;
        }

        public void setSuper_data(List<DataBean.RowsBean> super_data) {
            this.super_data = super_data;
        }
    }

    /**
     * Paged result block: key plus the counters pn, ps, start, total and totalPages, and the rows
     * of the current page. The counters are stored as given; nothing here derives totalPages from
     * total and ps or checks that rows.size() matches ps.
     */
    public static class DataBean {
        private String key;

        public String getKey() {
            return key;
        }

        private int pn;

        public int getPn() {
            return pn;
        }

        private int ps;

        public int getPs() {
            return ps;
        }

        /**
         * Starts as an empty ArrayList, so a DataBean built with new, or by Gson through its
         * no-argument constructor when the rows key is missing, yields an empty list rather than
         * null.
         */
        private List<RowsBean> rows = new ArrayList<>();

        /**
         * Returns the live list, so a caller that adds or removes items changes this bean's rows.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        private int start;

        public int getStart() {
            return start;
        }

        /**
         * total and totalPages are ints with default 0, so an unset reply reads as zero results
         * and zero pages.
         */
        private int total;

        public int getTotal() {
            return total;
        }

        private int totalPages;

        public int getTotalPages() {
            return totalPages;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setPn(int pn) {
            this.pn = pn;
        }

        public void setPs(int ps) {
            this.ps = ps;
        }

        /**
         * Stores the caller's list itself, not a copy, and accepts null, which undoes the
         * empty-list default above.
         */
        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTotalPages(int totalPages) {
            this.totalPages = totalPages;
        }

        /**
         * One goods item; price, priceAfterCoupons, coupon, commfee and zhuanCommfee are doubles,
         * so arithmetic on them is floating-point and may need rounding before display, while most
         * other fields are strings kept exactly as received.
         */
        public static class RowsBean implements MultiItemEntity {


            private String addtime;

            private String cateId;

            private String cateText;

            private String cls;

            private double commfee;

            private String commissionType;

            private String commissionTypeName;

            /**
             * Defaults to 0.0 when unset; getCouponString then formats 0.0 rather than signalling
             * a missing value.
             */
            private double coupon;

            private String couponName;

            /**
             * Formats coupon through the shared MoneyUtils.yuanFormat on every call, so the text
             * depends entirely on that formatter; use getCoupon when the numeric value is needed.
             */
            public String getCouponString() {
                return MoneyUtils.yuanFormat.format(coupon);
            }
            private String dsr;

            private String evaluate;

            private String id;

            private String introduce;

            /**
             * An int rather than a boolean; it is only stored and returned here.
             */
            private int isFromES;
            /**
             * The multi-item adapter calls this to pick a layout per row; it returns the itemType
             * field, so every row reports type 0 until setItemType runs or the JSON carries an
             * itemType key.
             */
            @Override
            public int getItemType() {
                return itemType;
            }
            /**
             * Default 0; the adapter maps this number to the layout registered for it, so any
             * value set here needs a matching registration.
             */
            private int  itemType = 0;
            public void setItemType(int itemType) {
                this.itemType = itemType;
            }
            /**
             * Defaults to false; the accessors are isQiang() and setQiang(), and Gson matches the
             * JSON key isQiang by field name.
             */
            private boolean isQiang;

            public boolean isQiang() {
                return isQiang;
            }

            private String modifytime;

            private String orders;

            private String pic;

            private String pic1;

            private String pic2;

            private String pic3;

            private String pic4;

            private double price;

            /**
             * Stored on its own: nothing here computes it from price and coupon or keeps the three
             * consistent, so price 20.0 and coupon 5.0 do not by themselves give 15.0 here.
             */
            private double priceAfterCoupons;

            private String promo;

            private String quanBeginTime;

            private String quanConsume;

            private String quanExpiredTime;

            private String quanId;

            private String quanLink;

            private String quanNote;

            private String quanQQImg;

            /**
             * quanShengyu and quanZhong are ints, so an absent value reads as 0, while the other
             * quan fields are strings and read as null.
             */
            private int quanShengyu;

            private String quanShortUrl;

            private int quanZhong;

            private String rate;

            private String sales;

            private String salesday;

            private String sellerId;

            private String sellerText;

            private String shop;

            private String shopText;

            private String source;

            private String sourceText;

            private String status;
            /**
             * Gson fills storePinjia from the JSON key storeEvaluate, not from a key matching the
             * field name; it is public with no accessor and stays null when that key is missing.
             */
            @SerializedName("storeEvaluate")
            public ShopInfoModel storePinjia;
            private String storeTag;

            private String storeType;

            private String storeTypeText;

            private String taobaoItemId;

            private String template;

            private String title;

            private String url;

            private String verify;

            private String verifystatus;

            private String verity;

            private String version;

            private double zhuanCommfee;

            private String zhuanText;

            /**
             * The getters below return fields unchanged, so string fields may be null and numeric
             * ones 0 when never set.
             */
            public String getAddtime() {
                return this.addtime;
            }

            public String getCateId() {
                return this.cateId;
            }

            public String getCateText() {
                return this.cateText;
            }

            public String getCls() {
                return this.cls;
            }

            public double getCommfee() {
                return this.commfee;
            }

            public String getCommissionType() {
                return this.commissionType;
            }

            public String getCommissionTypeName() {
                return this.commissionTypeName;
            }

            public double getCoupon() {
                return this.coupon;
            }

            public String getCouponName() {
                return this.couponName;
            }

            public String getDsr() {
                return this.dsr;
            }

            public String getEvaluate() {
                return this.evaluate;
            }

            public String getId() {
                return this.id;
            }

            public String getIntroduce() {
                return this.introduce;
            }

            public int getIsFromES() {
                return this.isFromES;
            }

            public String getModifytime() {
                return this.modifytime;
            }

            public String getOrders() {
                return this.orders;
            }

            public String getPic() {
                return this.pic;
            }

            public String getPic1() {
                return this.pic1;
            }

            public String getPic2() {
                return this.pic2;
            }

            public String getPic3() {
                return this.pic3;
            }

            public String getPic4() {
                return this.pic4;
            }

            public double getPrice() {
                return this.price;
            }

            public double getPriceAfterCoupons() {
                return this.priceAfterCoupons;
            }

            public String getPromo() {
                return this.promo;
            }

            public String getQuanBeginTime() {
                return this.quanBeginTime;
            }

            public String getQuanConsume() {
                return this.quanConsume;
            }

            public String getQuanExpiredTime() {
                return this.quanExpiredTime;
            }

            public String getQuanId() {
                return this.quanId;
            }

            public String getQuanLink() {
                return this.quanLink;
            }

            public String getQuanNote() {
                return this.quanNote;
            }

            public String getQuanQQImg() {
                return this.quanQQImg;
            }

            public int getQuanShengyu() {
                return this.quanShengyu;
            }

            public String getQuanShortUrl() {
                return this.quanShortUrl;
            }

            public int getQuanZhong() {
                return this.quanZhong;
            }

            public String getRate() {
                return this.rate;
            }

            public String getSales() {
                return this.sales;
            }

            public String getSalesday() {
                return this.salesday;
            }

            public String getSellerId() {
                return this.sellerId;
            }

            public String getSellerText() {
                return this.sellerText;
            }

            public String getShop() {
                return this.shop;
            }

            public String getShopText() {
                return this.shopText;
            }

            public String getSource() {
                return this.source;
            }

            public String getSourceText() {
                return this.sourceText;
            }

            public String getStatus() {
                return this.status;
            }

            public String getStoreTag() {
                return this.storeTag;
            }

            public String getStoreType() {
                return this.storeType;
            }

            public String getStoreTypeText() {
                return this.storeTypeText;
            }

            public String getTaobaoItemId() {
                return this.taobaoItemId;
            }

            public String getTemplate() {
                return this.template;
            }

            public String getTitle() {
                return this.title;
            }

            public String getUrl() {
                return this.url;
            }

            public String getVerify() {
                return this.verify;
            }

            public String getVerifystatus() {
                return this.verifystatus;
            }

            public String getVerity() {
                return this.verity;
            }

            public String getVersion() {
                return this.version;
            }


            public double getZhuanCommfee() {
                return this.zhuanCommfee;
            }

            public String getZhuanText() {
                return this.zhuanText;
            }

            /**
             * The setters store the argument as given, accepting null strings and any numeric
             * value, including negatives.
             */
            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setCateId(String cateId) {
                this.cateId = cateId;
            }

            public void setCateText(String cateText) {
                this.cateText = cateText;
            }

            public void setCls(String cls) {
                this.cls = cls;
            }

            public void setCommfee(double commfee) {
                this.commfee = commfee;
            }

            public void setCommissionType(String commissionType) {
                this.commissionType = commissionType;
            }

            public void setCommissionTypeName(String commissionTypeName) {
                this.commissionTypeName = commissionTypeName;
            }

            /**
             * Changing coupon also changes what getCouponString returns, since that text is
             * formatted on each call rather than cached.
             */
            public void setCoupon(double coupon) {
                this.coupon = coupon;
            }

            public void setCouponName(String couponName) {
                this.couponName = couponName;
            }

            public void setDsr(String dsr) {
                this.dsr = dsr;
            }

            public void setEvaluate(String evaluate) {
                this.evaluate = evaluate;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public void setIsFromES(int isFromES) {
                this.isFromES = isFromES;
            }

            public void setModifytime(String modifytime) {
                this.modifytime = modifytime;
            }

            public void setOrders(String orders) {
                this.orders = orders;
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

            public void setPromo(String promo) {
                this.promo = promo;
            }

            public void setQiang(boolean qiang) {
                isQiang = qiang;
            }

            public void setQuanBeginTime(String quanBeginTime) {
                this.quanBeginTime = quanBeginTime;
            }

            public void setQuanConsume(String quanConsume) {
                this.quanConsume = quanConsume;
            }

            public void setQuanExpiredTime(String quanExpiredTime) {
                this.quanExpiredTime = quanExpiredTime;
            }

            public void setQuanId(String quanId) {
                this.quanId = quanId;
            }

            public void setQuanLink(String quanLink) {
                this.quanLink = quanLink;
            }

            public void setQuanNote(String quanNote) {
                this.quanNote = quanNote;
            }

            public void setQuanQQImg(String quanQQImg) {
                this.quanQQImg = quanQQImg;
            }

            public void setQuanShengyu(int quanShengyu) {
                this.quanShengyu = quanShengyu;
            }

            public void setQuanShortUrl(String quanShortUrl) {
                this.quanShortUrl = quanShortUrl;
            }

            public void setQuanZhong(int quanZhong) {
                this.quanZhong = quanZhong;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public void setSales(String sales) {
                this.sales = sales;
            }

            public void setSalesday(String salesday) {
                this.salesday = salesday;
            }

            public void setSellerId(String sellerId) {
                this.sellerId = sellerId;
            }

            public void setSellerText(String sellerText) {
                this.sellerText = sellerText;
            }

            public void setShop(String shop) {
                this.shop = shop;
            }

            public void setShopText(String shopText) {
                this.shopText = shopText;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public void setSourceText(String sourceText) {
                this.sourceText = sourceText;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setStoreTag(String storeTag) {
                this.storeTag = storeTag;
            }

            public void setStoreType(String storeType) {
                this.storeType = storeType;
            }

            public void setStoreTypeText(String storeTypeText) {
                this.storeTypeText = storeTypeText;
            }

            public void setTaobaoItemId(String taobaoItemId) {
                this.taobaoItemId = taobaoItemId;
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

            public void setVerify(String verify) {
                this.verify = verify;
            }

            public void setVerifystatus(String verifystatus) {
                this.verifystatus = verifystatus;
            }

            public void setVerity(String verity) {
                this.verity = verity;
            }

            public void setVersion(String version) {
                this.version = version;
            }


            /**
             * zhuanCommfee is independent of commfee; setting one leaves the other unchanged.
             */
            public void setZhuanCommfee(double zhuanCommfee) {
                this.zhuanCommfee = zhuanCommfee;
            }

            public void setZhuanText(String zhuanText) {
                this.zhuanText = zhuanText;
            }



        }
    }


}
