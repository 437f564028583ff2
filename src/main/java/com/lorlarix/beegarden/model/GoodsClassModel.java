/*
 * Holds one category record as eighteen private String fields. Each field has one getter that
 * returns it unchanged and one setter that stores the argument without checks. Numeric and
 * flag-like values such as level, child_count, is_leaf, disabled and order_sort stay as text, so
 * callers must parse them and decide how to treat null, empty or non-numeric input.
 */
package com.lorlarix.beegarden.model;

public class GoodsClassModel {

    private String cat_id;
    private String cat_logo;
    private String cat_name;
    private String cat_path;
    private String cat_service_rates;
    private String cat_template;
    private String cate_mobile_logo;
    /**
     * child_count is not tied to any list held here, and nothing checks it against is_leaf.
     */
    private String child_count;
    private String disabled;
    private String guarantee_money;
    /**
     * is_leaf and disabled are strings, so a test on them has to compare text. A value that was
     * never set is null, and calling equals on it throws NullPointerException.
     */
    private String is_leaf;
    private String level;
    private String level_text;
    private String modified_time;
    /**
     * Sorted as text, order_sort compares by character, so "10" comes before "9" unless it is
     * parsed to a number first.
     */
    private String order_sort;
    /**
     * parent_id and cat_path are separate strings, and nothing keeps cat_path consistent with
     * parent_id or level.
     */
    private String parent_id;
    /**
     * cat_service_rates, guarantee_money and platform_fee are raw text with no unit or format
     * check.
     */
    private String platform_fee;
    private String status;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_logo() {
        return cat_logo;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_path() {
        return cat_path;
    }

    public String getCat_service_rates() {
        return cat_service_rates;
    }

    public String getCat_template() {
        return cat_template;
    }

    public String getCate_mobile_logo() {
        return cate_mobile_logo;
    }

    public String getChild_count() {
        return child_count;
    }

    public String getDisabled() {
        return disabled;
    }

    public String getGuarantee_money() {
        return guarantee_money;
    }

    public String getIs_leaf() {
        return is_leaf;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_text() {
        return level_text;
    }

    public String getModified_time() {
        return modified_time;
    }

    public String getOrder_sort() {
        return order_sort;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getPlatform_fee() {
        return platform_fee;
    }

    public String getStatus() {
        return status;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setCat_logo(String cat_logo) {
        this.cat_logo = cat_logo;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public void setCat_path(String cat_path) {
        this.cat_path = cat_path;
    }

    public void setCat_service_rates(String cat_service_rates) {
        this.cat_service_rates = cat_service_rates;
    }

    public void setCat_template(String cat_template) {
        this.cat_template = cat_template;
    }

    public void setCate_mobile_logo(String cate_mobile_logo) {
        this.cate_mobile_logo = cate_mobile_logo;
    }

    public void setChild_count(String child_count) {
        this.child_count = child_count;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public void setGuarantee_money(String guarantee_money) {
        this.guarantee_money = guarantee_money;
    }

    public void setIs_leaf(String is_leaf) {
        this.is_leaf = is_leaf;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevel_text(String level_text) {
        this.level_text = level_text;
    }

    public void setModified_time(String modified_time) {
        this.modified_time = modified_time;
    }

    public void setOrder_sort(String order_sort) {
        this.order_sort = order_sort;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setPlatform_fee(String platform_fee) {
        this.platform_fee = platform_fee;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
