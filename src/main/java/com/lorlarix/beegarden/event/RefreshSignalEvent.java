/*
 * Carries three strings, shopHint, sort and sortType, assigned in constructor argument order with
 * no checks.
 */
package com.lorlarix.beegarden.event;

public class RefreshSignalEvent {
    public String shopHint;
    public String sort;
    public String sortType;

    public RefreshSignalEvent(String shopHint, String sort, String sortType) {
        this.shopHint = shopHint;
        this.sort = sort;
        this.sortType = sortType;
    }
}
