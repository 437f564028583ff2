/*
 * A public-field holder of int and String values for push data.
 */
package com.lorlarix.beegarden.model;

public class PushModel {
    public int id;
    public String key;
    public String sku;
    public String url;
    public String title;
    public int type;
    public int shop;
}
