/*
 * Serializable holder of a store name and three scores as strings; Gson reads miaoshu from the key
 * baobei and fuwu from the key maijia.
 */
package com.lorlarix.beegarden.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopInfoModel implements Serializable {
    //店铺名称
    public String storeName;
    //物流得分
    @SerializedName("wuliu")
    public String wuliu;
    //描述得分
    @SerializedName("baobei")
    public String miaoshu;
    //服务得分
    @SerializedName("maijia")
    public String fuwu;
}
