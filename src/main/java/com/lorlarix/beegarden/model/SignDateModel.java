/*
 * One sign-in calendar day; the three-argument constructor takes date, status, type in that order,
 * which differs from the field order.
 */
package com.lorlarix.beegarden.model;

/**
 * 签到的日期
 */
public class SignDateModel {

    public SignDateModel() {

    }

    public SignDateModel(String date, boolean status, int type) {
        this.date = date;
        this.type = type;
        this.status = status;
    }

    public String date;
    public int type;
    public boolean status;
}
