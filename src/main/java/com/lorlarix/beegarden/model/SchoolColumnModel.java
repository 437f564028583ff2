/*
 * A public-field pair holding a column's int id and name.
 */
package com.lorlarix.beegarden.model;

public class SchoolColumnModel {
    public int id;
    public String name;
}
