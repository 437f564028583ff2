/*
 * Holds a typed share request whose data carries a shop code, an id, an image, text, a sku, a list
 * of strings and a super-search flag; every field stays null, 0 or false until set.
 */
package com.lorlarix.beegarden.model;

import java.util.ArrayList;

public class BeeNormalShareModel {

    private DataBean data;
    private String type;

    public DataBean getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class DataBean {

        /**
         * mShop is an int but sku is a long, so a sku beyond int range still fits.
         */
        private int mShop;
        private int id;
        private String img;
        private String introduce;
        private long sku;
        /**
         * mShareModels has no default, and getmShareModels returns the stored list itself, so it
         * may be null and changes made through it change this object.
         */
        private ArrayList<String> mShareModels;
        private boolean mSuperSearch;

        /**
         * Most accessors spell the prefix as M (getMShop, setMSuperSearch), but the list's
         * accessors use a lowercase m (getmShareModels), so a search for one spelling misses the
         * other.
         */
        public int getMShop() {
            return mShop;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getIntroduce() {
            return introduce;
        }

        public long getSku() {
            return sku;
        }

        public boolean isMSuperSearch() {
            return mSuperSearch;
        }

        public void setMShop(int mShop) {
            this.mShop = mShop;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setSku(long sku) {
            this.sku = sku;
        }

        public void setMSuperSearch(boolean mSuperSearch) {
            this.mSuperSearch = mSuperSearch;
        }
        public void setmShareModels(ArrayList<String> mShareModels) {
            this.mShareModels = mShareModels;
        }

        public ArrayList<String> getmShareModels() {
            return mShareModels;
        }
    }
}
