/*
 * One banner entry: an int type plus image and video URLs, all set together by the constructor.
 */
package com.lorlarix.beegarden.model;

public class DetailBannerModel {

    public int type;
    public String img_url;
    public String video_url;

    public DetailBannerModel(int type, String img_url, String video_url) {
        this.type = type;
        this.img_url = img_url;
        this.video_url = video_url;
    }
}
