/*
 * Carries jump target data for a page: an app id, an app url, a plain url and a path.
 */
package com.lorlarix.beegarden.model;

import com.google.gson.annotations.SerializedName;

//H5的跳转信息
public class TransferModel {
    public String appid;
    /**
     * Gson fills appurl from either the appurl or the appUrl key, and writes it back as appurl.
     */
    @SerializedName(value = "appurl", alternate = "appUrl")
    public String appurl;
    public String url;
    /**
     * path accepts the JSON key path or minPath; serialisation uses path.
     */
    @SerializedName(value = "path", alternate = "minPath")
    public String path;
}
