/*
 * Holds a title and a name, both null until set.
 */
package com.lorlarix.beegarden.model;

public class BaobabModel {
    public String title;
    public String name;
}
