/*
 * Carries one page of goods rows together with paging integers, all filled through plain getters
 * and setters. Each row is a RowsBean that implements MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library, so a multi-type adapter can choose a layout per row from
 * getItemType. Every row value, numeric ones included, is kept as a String, and callers must parse
 * prices, coupons or times themselves. The row list starts out empty rather than null.
 */
package com.lorlarix.beegarden.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class GoodsModel {
    private int pn;
    private int ps;
    /**
     * start, total and totalPages are plain ints that read 0 until set; nothing here checks them
     * against each other or against the size of rows.
     */
    private int start;
    private int total;
    private int totalPages;

    /**
     * A freshly constructed model returns an empty list from getRows, so callers can iterate
     * without a null check. setRows can still replace it with anything passed, null included.
     */
    private List<RowsBean> rows = new ArrayList<>();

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

    public void setPn(int pn) {
        this.pn = pn;
    }

    public void setPs(int ps) {
        this.ps = ps;
    }

    /**
     * Stores the given list reference itself, so later changes the caller makes to that list show
     * up in getRows.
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
     * One goods row in the list. All data fields are Strings with plain accessors, and nothing in
     * the row derives one value from another.
     */
    public static class RowsBean
            implements MultiItemEntity {

        /**
         * The only assignment to type is this initializer and there is no setter, so every row
         * reports item type 0 to the adapter.
         */
        private int type = 0;

        /**
         * Numeric-looking values such as price, coupon, commfee and sales are Strings here,
         * whereas GoodsDetailDataBean holds several of them as doubles. None of its constructors
         * accepts this row type, so moving data across needs explicit parsing.
         */
        private String addtime;
        private String cateId;
        private String cateText;
        private String cls;
        private String commfee;
        private String commissionType;
        private String commissionTypeName;
        private String coupon;
        private String dsr;
        private String id;
        private String modifytime;
        private String pic;
        /**
         * Only pic and pic_small exist here, unlike the five image fields of GoodsDetailDataBean.
         */
        private String pic_small;
        private String price;
        private String priceAfterCoupons;
        private String quanBeginTime;
        private String quanConsume;
        private String quanExpiredTime;
        private String quanId;
        private String quanLink;
        private String quanNote;
        private String quanQQImg;
        /**
         * Held as a String, the same type GoodsDetailDataBean uses for its field of this name.
         */
        private String quanShengyu;
        private String quanShortUrl;
        private String quanZhong;
        private String rate;
        private String sales;
        private String salesday;
        private String sellerId;
        private String shop;
        private String shopText;
        private String source;
        private String sourceText;
        private String taobaoItemId;
        private String template;
        private String title;
        private String uploadTime;
        private String uploadUid;
        private String url;
        /**
         * verify, verifystatus and verity are three distinct fields with their own accessors, and
         * none is derived from another.
         */
        private String verify;
        private String verifystatus;
        private String verity;
        /**
         * introduce is the only row field with a non-null default, so getIntroduce returns ""
         * until set, while every other String getter returns null.
         */
        private String introduce = "";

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

        public String getCommfee() {
            return commfee;
        }

        public String getCommissionType() {
            return commissionType;
        }

        public String getCommissionTypeName() {
            return commissionTypeName;
        }

        public String getCoupon() {
            return coupon;
        }

        public String getDsr() {
            return dsr;
        }

        public String getId() {
            return id;
        }

        public String getIntroduce() {
            return introduce;
        }

        /**
         * Supplies the view type used by the multi-item adapter; because type never changes, all
         * rows map to the same layout.
         */
        @Override
        public int getItemType() {
            return type;
        }

        public String getModifytime() {
            return modifytime;
        }

        public String getPic() {
            return pic;
        }

        public String getPic_small() {
            return pic_small;
        }

        /**
         * Returns the raw text, so a blank or non-numeric value reaches any caller that parses it.
         */
        public String getPrice() {
            return price;
        }

        public String getPriceAfterCoupons() {
            return priceAfterCoupons;
        }

        /**
         * Both coupon times are unparsed Strings, and no format is enforced when they are set.
         */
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

        public String getQuanShengyu() {
            return quanShengyu;
        }

        public String getQuanShortUrl() {
            return quanShortUrl;
        }

        public String getQuanZhong() {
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

        public String getTaobaoItemId() {
            return taobaoItemId;
        }

        public String getTemplate() {
            return template;
        }

        public String getTitle() {
            return title;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public String getUploadUid() {
            return uploadUid;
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

        public void setCommfee(String commfee) {
            this.commfee = commfee;
        }

        public void setCommissionType(String commissionType) {
            this.commissionType = commissionType;
        }

        public void setCommissionTypeName(String commissionTypeName) {
            this.commissionTypeName = commissionTypeName;
        }

        public void setCoupon(String coupon) {
            this.coupon = coupon;
        }

        public void setDsr(String dsr) {
            this.dsr = dsr;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Can replace the "" default with null, after which getIntroduce returns null like the
         * other fields.
         */
        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setModifytime(String modifytime) {
            this.modifytime = modifytime;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setPic_small(String pic_small) {
            this.pic_small = pic_small;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setPriceAfterCoupons(String priceAfterCoupons) {
            this.priceAfterCoupons = priceAfterCoupons;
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

        public void setQuanShengyu(String quanShengyu) {
            this.quanShengyu = quanShengyu;
        }

        public void setQuanShortUrl(String quanShortUrl) {
            this.quanShortUrl = quanShortUrl;
        }

        public void setQuanZhong(String quanZhong) {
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

        public void setTaobaoItemId(String taobaoItemId) {
            this.taobaoItemId = taobaoItemId;
        }

        public void setTemplate(String template) {
            this.template = template;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUploadTime(String uploadTime) {
            this.uploadTime = uploadTime;
        }

        public void setUploadUid(String uploadUid) {
            this.uploadUid = uploadUid;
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
    }
}
