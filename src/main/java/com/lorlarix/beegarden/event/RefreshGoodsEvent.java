/*
 * Carries one shopHint string, stored exactly as passed.
 */
package com.lorlarix.beegarden.event;

public class RefreshGoodsEvent {
    public String shopHint;

    public RefreshGoodsEvent(String shopHint) {
        this.shopHint = shopHint;
    }
}
