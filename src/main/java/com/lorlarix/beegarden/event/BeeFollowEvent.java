/*
 * Carries a page number and a string key, both public and mutable.
 */
package com.lorlarix.beegarden.event;

public class BeeFollowEvent {
    public int page;
    public String key;

    public BeeFollowEvent(int page, String key) {
        this.page = page;
        this.key = key;
    }
}
