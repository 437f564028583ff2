/*
 * Holds three int counters, day, days and point, each 0 until set.
 */
package com.lorlarix.beegarden.model;

/**
 * 一个月的签到
 */
public class SignInModel {
    public int day=0;
    public int days=0;


    public int point=0;
}
