/*
 * Bean for a list of URL entries, reached through getters and setters. Each entry has an object id
 * and type, a result flag, a numeric type, and long and short URL forms.
 */
package com.lorlarix.beegarden.model;

import java.util.ArrayList;
import java.util.List;

public class WeiboUrlModel {
    /**
     * urls starts as an empty ArrayList, so getUrls returns non-null until setUrls stores null.
     * setUrls keeps the caller's own list, so later changes to that list show through here.
     */
    private List<DataBean> urls = new ArrayList<>();

    public List<DataBean> getUrls() {
        return urls;
    }

    public void setUrls(List<DataBean> urls) {
        this.urls = urls;
    }

    public static class DataBean {

        /**
         * object_id : 1034:61fa9cb4e1e13b1e98912f0b213c7276
         * type : 0.0
         * object_type : webpage
         * result : true
         */

        private String object_id;
        private String object_type;
        private boolean result;
        private int type;
        private String url_long;
        private String url_short;

        public String getObject_id() {
            return object_id;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }

        public String getObject_type() {
            return object_type;
        }

        public void setObject_type(String object_type) {
            this.object_type = object_type;
        }

        public boolean getResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        /**
         * getType returns the int field widened to double, so a stored 3 reads back as 3.0, while
         * setType takes an int.
         */
        public double getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl_long() {
            return url_long;
        }

        public void setUrl_long(String url_long) {
            this.url_long = url_long;
        }

        public String getUrl_short() {
            return url_short;
        }

        public void setUrl_short(String url_short) {
            this.url_short = url_short;
        }
    }
}
