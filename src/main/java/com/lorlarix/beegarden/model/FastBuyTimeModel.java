/*
 * Public fields: two strings, an int type and two booleans that default to false.
 */
package com.lorlarix.beegarden.model;

public class FastBuyTimeModel {

    public String text;
    public String tips;
    public int type;
    public boolean current;
    public boolean isQiang;

}
