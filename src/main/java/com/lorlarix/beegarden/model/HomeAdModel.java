/*
 * Carries one response as a msg, an integer status, a url and a list of DataBean records. Every
 * field is stored and returned as given through plain getters and setters, with no checks or
 * conversion. Field names spell their keys exactly, underscores included, so a name-based mapper
 * such as Gson fills each field from the key of the same name, and renaming a field silently drops
 * its value. Nothing has a default, so data and all String fields start null.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class HomeAdModel {
    private String msg;
    /**
     * Primitive, so it reads 0 both when the input sets 0 and when the key is missing; code that
     * treats a nonzero value as an error can't tell those two apart.
     */
    private int status;
    private String url;
    /**
     * There is no initial list, so this stays null until setData or a mapper fills it and any loop
     * over getData() must check for null first; an empty input array gives an empty list instead.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the stored list itself, so adding or removing through the result changes this
     * object's data.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Keeps the caller's reference, null included, so later edits the caller makes to that list
     * show up here too.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record of data. Unset Strings are null and unset numbers are 0 or false, and nothing
     * checks that related fields agree, e.g. whether image and img_url are both present.
     */
    public static class DataBean {
        private String appid;
        private String bg_color;
        private String conditions;
        private String create_time;
        private String desc;
        private String ext_data;
        private int id;
        private String image;
        private String img_url;
        private int index;
        /**
         * Kept as an int rather than a boolean, so any integer can arrive and callers decide what
         * 1 versus 0 means; with Gson, a JSON true/false value fails to map onto it.
         */
        private int is_have_auth_token;
        private int is_snap_up;
        private String menu_name;
        private String message;
        private int module_type;
        private String name;
        private int opentype;
        private String path;
        private String recommend_id;
        /**
         * An int here, while BannersBean and ProductsBean in HomeAggModel hold shop as a String,
         * so values can't move between them without conversion.
         */
        private int  shop;
        /**
         * The only long field, wide enough for values past the int limit of 2147483647, such as a
         * millisecond timestamp; create_time is a String instead, and no code here converts one to
         * the other.
         */
        private long  show_time;
        private String source;
        private String spare;
        /**
         * The only boolean; it defaults to false, so a record whose input lacks status reads as
         * false.
         */
        private boolean status;
        private String taobaoItemId;
        private String title;
        private String to_link;
        private int type;
        private String username;

        public String getAppid() {
            return appid;
        }

        public String getBg_color() {
            return bg_color;
        }

        public String getConditions() {
            return conditions;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getDesc() {
            return desc;
        }

        public String getExt_data() {
            return ext_data;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getIndex() {
            return index;
        }

        public int getIs_have_auth_token() {
            return is_have_auth_token;
        }

        public int getIs_snap_up() {
            return is_snap_up;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public String getMessage() {
            return message;
        }

        public int getModule_type() {
            return module_type;
        }

        public String getName() {
            return name;
        }

        public int getOpentype() {
            return opentype;
        }

        public String getPath() {
            return path;
        }

        public String getRecommend_id() {
            return recommend_id;
        }

        public int getShop() {
            return shop;
        }

        public long getShow_time() {
            return show_time;
        }

        public String getSource() {
            return source;
        }

        public String getSpare() {
            return spare;
        }

        /**
         * Uses the is prefix, so bean-style tools see this as the property status.
         */
        public boolean isStatus() {
            return status;
        }

        public String getTaobaoItemId() {
            return taobaoItemId;
        }

        public String getTitle() {
            return title;
        }

        public String getTo_link() {
            return to_link;
        }

        public int getType() {
            return type;
        }

        public String getUsername() {
            return username;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public void setConditions(String conditions) {
            this.conditions = conditions;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExt_data(String ext_data) {
            this.ext_data = ext_data;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setIs_have_auth_token(int is_have_auth_token) {
            this.is_have_auth_token = is_have_auth_token;
        }

        public void setIs_snap_up(int is_snap_up) {
            this.is_snap_up = is_snap_up;
        }

        public void setMenu_name(String menu_name) {
            this.menu_name = menu_name;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setModule_type(int module_type) {
            this.module_type = module_type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpentype(int opentype) {
            this.opentype = opentype;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setRecommend_id(String recommend_id) {
            this.recommend_id = recommend_id;
        }

        public void setShop(int shop) {
            this.shop = shop;
        }

        public void setShow_time(long show_time) {
            this.show_time = show_time;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setSpare(String spare) {
            this.spare = spare;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public void setTaobaoItemId(String taobaoItemId) {
            this.taobaoItemId = taobaoItemId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTo_link(String to_link) {
            this.to_link = to_link;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
