/*
 * Holds one channel entry: a description, a praise score kept as text, a sort type and four links
 * for choice, sales, price-descending and price-ascending ordering.
 */
package com.lorlarix.beegarden.model;

public class ChannelItemModel {

    /**
     * desc : 好评如潮价值高
     * choice_url : gaojiasewan://searchGoods?type=1&sort=0
     * priceDescUrl : gaojiasewan://searchGoods?type=1&sort=4
     * priceAscUrl : gaojiasewan://searchGoods?type=1&sort=3
     * sale_url : gaojiasewan://searchGoods?type=1&sort=2
     * praise : 9.3
     * sortType : 0
     */

    private String desc;
    /**
     * The link fields mix naming styles (choice_url and sale_url against priceDescUrl and
     * priceAscUrl), and each getter and setter follows its field's spelling, so callers use both
     * styles.
     */
    private String choice_url;
    private String priceDescUrl;
    private String priceAscUrl;
    private String sale_url;
    /**
     * praise is a String, so a score such as 9.3 must be parsed before it is compared or sorted.
     */
    private String praise;
    /**
     * sortType reads 0 when unset, and nothing in this class ties its value to one of the four
     * links.
     */
    private int sortType;

    public String getDesc() {
        return desc;
    }

    public String getChoice_url() {
        return choice_url;
    }

    public String getPriceDescUrl() {
        return priceDescUrl;
    }

    public String getPriceAscUrl() {
        return priceAscUrl;
    }

    public String getSale_url() {
        return sale_url;
    }

    public String getPraise() {
        return praise;
    }

    public int getSortType() {
        return sortType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setChoice_url(String choice_url) {
        this.choice_url = choice_url;
    }

    public void setPriceDescUrl(String priceDescUrl) {
        this.priceDescUrl = priceDescUrl;
    }

    public void setPriceAscUrl(String priceAscUrl) {
        this.priceAscUrl = priceAscUrl;
    }

    public void setSale_url(String sale_url) {
        this.sale_url = sale_url;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
