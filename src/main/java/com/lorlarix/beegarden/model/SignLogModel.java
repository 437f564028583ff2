/*
 * One points record: time and text strings plus a point count that defaults to 0.
 */
package com.lorlarix.beegarden.model;

/**
 * 获得积分的日期
 */
public class SignLogModel {
    public String time;
    public String text;

    public int point=0;
}
