/*
 * Serializable post detail record with author, media, counters and a goods count, filled from JSON
 * through Gson's annotations.
 */
package com.lorlarix.beegarden.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BeeDetailModel implements Serializable {
    public int id;
    public long addtime;
    public long edittime;
    public String title;
    public String content;
    public int uid;
    /**
     * SerializedName maps the JSON keys unickname, uavatar, mainurl, mainpicwidth and
     * mainpicheight onto these Java names, so renaming the fields is harmless but editing the key
     * strings stops those values from being parsed.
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
    public int goodsCount;
}
