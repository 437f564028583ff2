/*
 * Read-only holder for the page's image download request. Callers reach the image url through
 * getData().getImgUrl().
 */
package com.lorlarix.beegarden.model;

/**
 * The page's image download request: {"data":{"imgUrl":...}}.
 */
public class BeeDownloadModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
