/*
 * Holds a search word and shop type; the constructor takes the word first.
 */
package com.lorlarix.beegarden.event;

public class SearchEvent {
    public String shopType;
    public String searchWord;

    public SearchEvent(String searchWord, String shopType) {
        this.searchWord = searchWord;
        this.shopType = shopType;
    }
}
