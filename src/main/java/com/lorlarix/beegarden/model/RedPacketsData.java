/*
 * A public-field holder of amounts as double, counts, a member list of RedPacketsNumber and text
 * fields.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class RedPacketsData {
    public double amount;
    public int ordercount;
    public List<RedPacketsNumber> members;
    public long createtime;
    public double allAmount;
    public double zigouAmount;
    public String tip;
    public String wenan;
    public int needPopup;
}
