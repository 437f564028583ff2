/*
 * Collected-post record with the same fields and JSON key mapping as BeeModel, except that it has
 * no status field.
 */
package com.lorlarix.beegarden.model;

import com.google.gson.annotations.SerializedName;

public class CollectedModel {

    public int id;
    public long addtime;
    public long edittime;
    public String title;
    public String content;
    public int uid;
    /**
     * The annotations fix the JSON keys, so renaming username, userimg, titleimg, width or height
     * is harmless, but editing the key strings is not.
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
    @SerializedName("mainpicwidth")
    public int width;
    @SerializedName("mainpicheight")
    public int height;
    public String vediourl;

}
