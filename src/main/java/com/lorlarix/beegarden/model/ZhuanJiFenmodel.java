/*
 * Title and link pair; the no-arg constructor leaves both null, and the two-arg one sets both.
 */
package com.lorlarix.beegarden.model;

public class ZhuanJiFenmodel  {

    public ZhuanJiFenmodel() {
    }

    public ZhuanJiFenmodel(String title, String link) {
        this.title = title;
        this.link = link;
    }
    public String title;
    public String link;

}
