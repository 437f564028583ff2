/*
 * Holds one carousel entry; the four-argument constructor fills every field, while the empty one
 * leaves the Strings null and type 0.
 */
package com.lorlarix.beegarden.model;

/**
 * Description:首页轮播图Model
 *
 */
public class AdModel {
    public String image;
    public String title;
    public String url;
    public int type;

    public AdModel(String image, String title, String url, int type) {
        this.image = image;
        this.title = title;
        this.url = url;
        this.type = type;
    }

    public AdModel() {
    }
}
