/*
 * A Serializable bean for home-screen content, with ten private fields, nine of them lists plus
 * one int, each reached through a plain getter and setter. Three of the lists hold JdTbGoodsModel
 * rows, and the rest use banner, ad, category, shop and label types. The nested IndexLableData and
 * MoreData form a two-level label tree. Because the outer class is Serializable, Java
 * serialization of an instance fails with NotSerializableException at runtime if any list
 * element's type is not Serializable.
 */
package com.lorlarix.beegarden.model;

import java.io.Serializable;
import java.util.List;

public class NewHomeChangeModel implements Serializable {

    private List<CateChangeModel> activityList;
    private List<AdModel> advertList;//广告列表
    private List<JdTbGoodsModel.DataBean.RowsBean> alldayItems;//全天购
    private List<HomeAggModel.DataBean.BannersBean> bannerList;//轮播广告图
    private List<BaobabModel> bobaoList;
    /**
     * The only non-list field, an int that defaults to 0 when absent.
     */
    private int paizhuan;
    private List<ShopModel> shoplabelList;
    private List<JdTbGoodsModel.DataBean.RowsBean> twohourItems;//2小时限时购
    private List<JdTbGoodsModel.DataBean.RowsBean> youpingItems;//优选好物
    /**
     * Each entry is an inner-class instance and can hold a nested MoreData list.
     */
    private List<IndexLableData> indexlabelList;

    /**
     * Every getter returns the stored reference, which is null until its setter is called, and no
     * copy is made.
     */
    public List<CateChangeModel> getActivityList() {
        return activityList;
    }

    public List<AdModel> getAdvertList() {
        return advertList;
    }

    public List<JdTbGoodsModel.DataBean.RowsBean> getAlldayItems() {
        return alldayItems;
    }

    public List<HomeAggModel.DataBean.BannersBean> getBannerList() {
        return bannerList;
    }

    public List<BaobabModel> getBobaoList() {
        return bobaoList;
    }

    public List<IndexLableData> getIndexlabelList() {
        return indexlabelList;
    }

    public int getPaizhuan() {
        return paizhuan;
    }

    public List<ShopModel> getShoplabelList() {
        return shoplabelList;
    }

    public List<JdTbGoodsModel.DataBean.RowsBean> getTwohourItems() {
        return twohourItems;
    }

    public List<JdTbGoodsModel.DataBean.RowsBean> getYoupingItems() {
        return youpingItems;
    }

    public void setActivityList(List<CateChangeModel> activityList) {
        this.activityList = activityList;
    }

    public void setAdvertList(List<AdModel> advertList) {
        this.advertList = advertList;
    }

    public void setAlldayItems(List<JdTbGoodsModel.DataBean.RowsBean> alldayItems) {
        this.alldayItems = alldayItems;
    }

    public void setBannerList(List<HomeAggModel.DataBean.BannersBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setBobaoList(List<BaobabModel> bobaoList) {
        this.bobaoList = bobaoList;
    }

    public void setIndexlabelList(List<IndexLableData> indexlabelList) {
        this.indexlabelList = indexlabelList;
    }

    public void setPaizhuan(int paizhuan) {
        this.paizhuan = paizhuan;
    }

    public void setShoplabelList(List<ShopModel> shoplabelList) {
        this.shoplabelList = shoplabelList;
    }

    public void setTwohourItems(List<JdTbGoodsModel.DataBean.RowsBean> twohourItems) {
        this.twohourItems = twohourItems;
    }

    public void setYoupingItems(List<JdTbGoodsModel.DataBean.RowsBean> youpingItems) {
        this.youpingItems = youpingItems;
    }

    /**
     * This is a non-static inner class, so each instance holds a hidden reference to an enclosing
     * NewHomeChangeModel, and Java serialization writes that outer object too.
     */
    public class IndexLableData implements Serializable {
        /**
         * Stored next to subList, with nothing here that keeps the two in step.
         */
        public int hasSub;
        public int id;
        public String image;
        public String name;
        public int shop;
        public int status;
        /**
         * This is the second level of the tree, and MoreData has no list of its own, so nesting
         * stops here.
         */
        public List<MoreData> subList;
        public String url;
    }

    /**
     * It repeats the fields of IndexLableData apart from hasSub and subList, and it is also
     * non-static, which ties it to an outer instance.
     */
    public class MoreData implements Serializable {
        public int id;
        public String image;
        public String name;
        public int shop;
        public int status;
        public String url;
    }
}
