/*
 * A plain holder with public id, name and int type fields and no accessors.
 */
package com.lorlarix.beegarden.model;

public class GroupModel {

    public String id;
    public String name;
    public int type;

}
