/*
 * One withdrawal history entry: status code and text, a remark, an apply time, a count and an
 * amount.
 */
package com.lorlarix.beegarden.model;

public class WithdrawHistoryModel {
    public String statustext;
    public String remark;
    public long applytime;
    public int status;
    public double count;
    public double amount;
}
