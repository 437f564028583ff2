/*
 * Carries a single int page value supplied at construction.
 */
package com.lorlarix.beegarden.event;

public class BeeWorkRefreshEvent {
    public int page;
    public BeeWorkRefreshEvent(int page){
        this.page=page;
    }
}
