/*
 * Carries an optional title; the empty constructor leaves it null.
 */
package com.lorlarix.beegarden.event;

public class SearchTitleEvent {
    public String title;

    public SearchTitleEvent() {
    }

    public SearchTitleEvent(String title) {
        this.title = title;
    }
}
