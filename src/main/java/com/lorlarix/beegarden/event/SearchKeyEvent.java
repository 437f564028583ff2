/*
 * Holds key, page and shop; constructor arguments come as page, key, shop.
 */
package com.lorlarix.beegarden.event;

public class SearchKeyEvent {
    public String key;
    public int page;
    public String shop;

    public SearchKeyEvent(int page, String key, String shop) {
        this.key = key;
        this.page = page;
        this.shop = shop;
    }
}
