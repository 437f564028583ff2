/*
 * Models a paged goods-list reply: DataBean carries a key, int counters including total and
 * totalPages, and a list of RowsBean rows, and each row describes one product with prices, coupon
 * data, commission amounts, pictures, shop and seller text and status strings. The reply extends
 * BaseResponse and starts with a non-null DataBean, and DataBean starts with an empty row list, so
 * getData().getRows() on a fresh object returns an empty list. Three fields take their JSON keys
 * from @SerializedName, so the Java name and the key differ there. Apart from getCouponString,
 * every accessor reads or writes one field with no checks.
 */
package com.lorlarix.beegarden.model;

import com.google.gson.annotations.SerializedName;
import com.lorlarix.beegarden.model.rsp.BaseResponse;
import com.lorlarix.beegarden.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class JdTbGoodsModel extends BaseResponse
{

    /**
     * Non-null from construction; after setData(null), getData() returns null, so this default
     * only covers objects that are never given a null.
     */
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean
    {
        /**
         * key is the only string in DataBean; the other fields are int counters that start at 0.
         */
        private String key;
        private int pn;
        private int ps;
        private int start;
        private int total;
        /**
         * Stored as given and not computed from total, so setting total alone leaves totalPages
         * unchanged; with total 45 it keeps whatever value was last set.
         */
        private int totalPages;
        /**
         * Starts as an empty list; setRows stores the caller's list itself, and after
         * setRows(null), getRows() returns null.
         */
        private List<RowsBean> rows = new ArrayList<>();

        public String getKey() {
            return key;
        }

        public int getPn() {
            return pn;
        }

        public int getPs() {
            return ps;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public int getStart() {
            return start;
        }

        public int getTotal() {
            return total;
        }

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

        public static class RowsBean
        {
            private String addtime;
            private String cateId;
            /**
             * cateId and cateText are stored separately, so changing the id does not refresh its
             * text.
             */
            private String cateText;
            private String cls;
            /**
             * Read from the JSON key estimateAmount but exposed as commfee through getCommfee and
             * setCommfee; if the field is renamed, the key stays the same only while this
             * annotation stays.
             */
            @SerializedName("estimateAmount")
            private double commfee;
            /**
             * commissionType and commissionTypeName are kept apart in the same way, with no
             * mapping between them.
             */
            private String commissionType;
            private String commissionTypeName;
            /**
             * coupon feeds getCouponString; changing it leaves priceAfterCoupons and couponName
             * untouched.
             */
            private double coupon;
            private String couponName;
            private String dsr;
            private String evaluate;
            private String id;
            private String introduce;
            private int isFromES;
            private boolean isQiang;
            private String modifytime;
            private String orders;
            /**
             * pic, pic1 to pic4 and pic_small are six separate strings; nothing here falls back
             * from one to another when one is null.
             */
            private String pic;
            private String pic1;
            private String pic2;
            private String pic3;
            private String pic4;
            private String pic_small;
            /**
             * price, coupon and priceAfterCoupons are separate doubles and none is computed from
             * the others, so a row with price 30.0 and coupon 10.0 reports whatever
             * priceAfterCoupons was set to, not 20.0 by calculation.
             */
            private double price;
            private double priceAfterCoupons;
            private String promo;
            /**
             * The coupon start and expiry times are strings here, while HoneyShareTempModel stores
             * them as longs, so copying between the two needs a conversion.
             */
            private String quanBeginTime;
            private String quanConsume;
            private String quanExpiredTime;
            private String quanId;
            private String quanLink;
            private String quanNote;
            private String quanQQImg;
            /**
             * quanShengyu and quanZhong are the only ints among the quan fields; the other quan
             * fields are strings.
             */
            private int quanShengyu;
            private String quanShortUrl;
            private int quanZhong;
            private String rate;
            /**
             * sales and salesday are strings, so numeric use needs parsing; HoneyShareTempModel
             * keeps sales as a float.
             */
            private String sales;
            private String salesday;
            /**
             * sellerId, sellerText, shop and shopText are independent; none of the text fields is
             * looked up from an id here.
             */
            private String sellerId;
            private String sellerText;
            private String shop;
            private String shopText;
            /**
             * source with sourceText, and storeType with storeTypeText, follow the same pattern
             * with no mapping between them.
             */
            private String source;
            private String sourceText;
            private String status;
            /**
             * Public with no getter or setter and read from the JSON key storeEvaluate, so code
             * reaches it as row.storePinjia.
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
            /**
             * verify, verifystatus and verity are three separate strings, each with its own
             * accessor pair; setting one leaves the others unchanged.
             */
            private String verify;
            private String verifystatus;
            private String verity;
            private String version;
            private String video_url;
            /**
             * Read from the JSON key upgradeAmount and exposed as zhuanCommfee; it is independent
             * of commfee and of zhuanText.
             */
            @SerializedName("upgradeAmount")
            private double zhuanCommfee;
            private String zhuanText;
            /**
             * Starts false; the field isCanRob pairs with the accessors isCanRob() and setCanRob,
             * and under Gson's default naming its JSON key is isCanRob.
             */
            private boolean isCanRob = false;

            public String getAddtime() {
                return addtime;
            }

            public String getCateId() {
                return cateId;
            }

            public String getCateText() {
                return cateText;
            }

            public String getCls() {
                return cls;
            }

            /**
             * Returns the value parsed from estimateAmount, or 0.0 when that key was absent.
             */
            public double getCommfee() {
                return commfee;
            }

            public String getCommissionType() {
                return commissionType;
            }

            public String getCommissionTypeName() {
                return commissionTypeName;
            }

            public double getCoupon() {
                return coupon;
            }

            public String getCouponName() {
                return couponName;
            }

            /**
             * Formats the raw coupon with the shared MoneyUtils.yuanFormat, so the label follows
             * that format's pattern and rounding; an unset coupon of 0.0 is formatted too, not
             * skipped.
             */
            public String getCouponString() {
                return MoneyUtils.yuanFormat.format(coupon);
            }

            public String getDsr() {
                return dsr;
            }

            public String getEvaluate() {
                return evaluate;
            }

            /**
             * id is a string here, unlike the int id in MissionModel.
             */
            public String getId() {
                return id;
            }

            public String getIntroduce() {
                return introduce;
            }

            /**
             * An int flag; this class checks no set of allowed values for it.
             */
            public int getIsFromES() {
                return isFromES;
            }

            public String getModifytime() {
                return modifytime;
            }

            public String getOrders() {
                return orders;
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

            public String getPic_small() {
                return pic_small;
            }

            public double getPrice() {
                return price;
            }

            public double getPriceAfterCoupons() {
                return priceAfterCoupons;
            }

            public String getPromo() {
                return promo;
            }

            public String getQuanBeginTime() {
                return quanBeginTime;
            }

            public String getQuanConsume() {
                return quanConsume;
            }

            public String getQuanExpiredTime() {
                return quanExpiredTime;
            }

            public String getQuanId() {
                return quanId;
            }

            public String getQuanLink() {
                return quanLink;
            }

            public String getQuanNote() {
                return quanNote;
            }

            public String getQuanQQImg() {
                return quanQQImg;
            }

            public int getQuanShengyu() {
                return quanShengyu;
            }

            public String getQuanShortUrl() {
                return quanShortUrl;
            }

            public int getQuanZhong() {
                return quanZhong;
            }

            public String getRate() {
                return rate;
            }

            public String getSales() {
                return sales;
            }

            public String getSalesday() {
                return salesday;
            }

            public String getSellerId() {
                return sellerId;
            }

            public String getSellerText() {
                return sellerText;
            }

            public String getShop() {
                return shop;
            }

            public String getShopText() {
                return shopText;
            }

            public String getSource() {
                return source;
            }

            public String getSourceText() {
                return sourceText;
            }

            public String getStatus() {
                return status;
            }

            public String getStoreTag() {
                return storeTag;
            }

            public String getStoreType() {
                return storeType;
            }

            public String getStoreTypeText() {
                return storeTypeText;
            }

            public String getTaobaoItemId() {
                return taobaoItemId;
            }

            public String getTemplate() {
                return template;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getVerify() {
                return verify;
            }

            public String getVerifystatus() {
                return verifystatus;
            }

            public String getVerity() {
                return verity;
            }

            public String getVersion() {
                return version;
            }

            public String getVideo_url() {
                return video_url;
            }

            /**
             * Returns the value parsed from upgradeAmount, or 0.0 when that key was absent.
             */
            public double getZhuanCommfee() {
                return zhuanCommfee;
            }

            public String getZhuanText() {
                return zhuanText;
            }

            public boolean isCanRob() {
                return isCanRob;
            }

            public boolean isQiang() {
                return isQiang;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public void setCanRob(boolean isCanRob) {
                this.isCanRob = isCanRob;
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

            /**
             * Changes only the Java value; serializing the row writes it back under
             * estimateAmount.
             */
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
             * The next getCouponString call formats this value; priceAfterCoupons keeps its old
             * value.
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

            public void setPic_small(String pic_small) {
                this.pic_small = pic_small;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            /**
             * Stored as given; no check ties it to price minus coupon or keeps it non-negative.
             */
            public void setPriceAfterCoupons(double priceAfterCoupons) {
                this.priceAfterCoupons = priceAfterCoupons;
            }

            public void setPromo(String promo) {
                this.promo = promo;
            }

            /**
             * Named setQiang, not setIsQiang, while the field stays isQiang.
             */
            public void setQiang(boolean isQiang) {
                this.isQiang = isQiang;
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

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            /**
             * Serialization writes this value under upgradeAmount, not zhuanCommfee.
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
