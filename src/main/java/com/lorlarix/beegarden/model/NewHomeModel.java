/*
 * A bean for home-screen data, with private lists and an int behind plain getters and setters.
 * Unlike NewHomeChangeModel it is not Serializable, it uses CateModel for activityList, and it
 * carries fastbuyTimeList in place of the three goods-row lists. No field is initialized, so every
 * list reads as null until it is set.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class NewHomeModel {

    /**
     * Its element type is CateModel, not the CateChangeModel used by the similar
     * NewHomeChangeModel, so the two are not interchangeable.
     */
    private List<CateModel> activityList;
    private List<AdModel> advertList;//广告列表
    private List<HomeAggModel.DataBean.BannersBean> bannerList;
    private List<BaobabModel> bobaoList;
    /**
     * This field is found only here and not in NewHomeChangeModel.
     */
    private List<FastBuyTimeModel> fastbuyTimeList; // 时间限抢
    private int paizhuan;
    private List<ShopModel> shoplabelList;


    /**
     * The getters return the stored references without copies, so changes through them alter this
     * object's state.
     */
    public List<CateModel> getActivityList() {
        return activityList;
    }

    public List<AdModel> getAdvertList() {
        return advertList;
    }

    public List<HomeAggModel.DataBean.BannersBean> getBannerList() {
        return bannerList;
    }

    public List<BaobabModel> getBobaoList() {
        return bobaoList;
    }

    public List<FastBuyTimeModel> getFastbuyTimeList() {
        return fastbuyTimeList;
    }

    public int getPaizhuan() {
        return paizhuan;
    }

    public List<ShopModel> getShoplabelList() {
        return shoplabelList;
    }

    public void setActivityList(List<CateModel> activityList) {
        this.activityList = activityList;
    }

    public void setAdvertList(List<AdModel> advertList) {
        this.advertList = advertList;
    }

    public void setBannerList(List<HomeAggModel.DataBean.BannersBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setBobaoList(List<BaobabModel> bobaoList) {
        this.bobaoList = bobaoList;
    }

    public void setFastbuyTimeList(List<FastBuyTimeModel> fastbuyTimeList) {
        this.fastbuyTimeList = fastbuyTimeList;
    }

    public void setPaizhuan(int paizhuan) {
        this.paizhuan = paizhuan;
    }

    public void setShoplabelList(List<ShopModel> shoplabelList) {
        this.shoplabelList = shoplabelList;
    }


}
