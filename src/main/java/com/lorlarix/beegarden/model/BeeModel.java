/*
 * Post summary record filled from JSON through Gson's annotations; it has the same fields as
 * BeeDetailModel except goodsCount, and it is not Serializable.
 */
package com.lorlarix.beegarden.model;

import com.google.gson.annotations.SerializedName;

public class BeeModel {

    public int id;
    public long addtime;
    public long edittime;
    public String title;
    public String content;
    public int uid;
    /**
     * SerializedName maps unickname, uavatar, mainurl, mainpicwidth and mainpicheight onto the
     * Java names, so editing those key strings stops the values from being parsed.
     */
    @SerializedName("unickname")
    public String username;
    @SerializedName("uavatar")
    public String userimg;
    public int type;
    public String pics;
    @SerializedName("mainurl")
    public String titleimg;
    public int collected;
    public int collectcount;
    public int zaned;
    public int zancount;
    public int sharecount;
    public int commentcount;
    public int status;
    @SerializedName("mainpicwidth")
    public int width;
    @SerializedName("mainpicheight")
    public int height;
    public String vediourl;

}
