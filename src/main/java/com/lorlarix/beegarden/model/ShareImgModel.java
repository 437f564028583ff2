/*
 * One image entry: the one-argument constructor sets only url, while check starts false, type 0
 * and the path fields null.
 */
package com.lorlarix.beegarden.model;

public class ShareImgModel {
    public  ShareImgModel(){}
    public ShareImgModel(String url){
        this.url=url;
    }
    public String path;
    public String saveurl;
    public boolean check = false;
    public String url;
    public String vpath;

    public int type;
}
