/*
 * Carries one shopHint string, stored exactly as passed.
 */
package com.lorlarix.beegarden.event;

public class ShopEvent {

    public String shopHint;

    public ShopEvent(String shopHint) {
        this.shopHint = shopHint;
    }
}
