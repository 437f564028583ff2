/*
 * Holds eight role codes, VIP1 to VIP8. They are mutable instance fields, not constants, so
 * reading them needs an object and each value can be reassigned.
 */
package com.lorlarix.beegarden.model;

/**
 * 各等级代理商编号VIP值
 */
public class RoleModel {
    public String BUYER = "VIP1";//普通用户
    public String SHOPKEEPER = "VIP2";
    public String MAJOR = "VIP3";
    public String MANAGER = "VIP4";
    public String DIRECTOR = "VIP5";
    public String OPERATOR = "VIP6";
    public String PRESIDENT = "VIP7";
    public String CONSOLE = "VIP8";
}
