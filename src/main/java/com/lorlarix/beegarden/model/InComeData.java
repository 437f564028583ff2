/*
 * Income summary: balance, monthly estimates, withdraw and settle settings, plus per-period and
 * self/group InComeModel breakdowns, each null until assigned.
 */
package com.lorlarix.beegarden.model;

public class InComeData
{
    public String tips;
    public String help;
    public double balance;
    public double estimateincomeCurrentMonth;
    public double gestimateincomeLastMonth;
    public boolean allowWithdraw;
    public String withdrawDay;
    public String settleDay;

    public InComeModel today;
    public InComeModel yesterday;

    public InComeModel currentmonth;
    public InComeModel lastmonth;
    public InComeModel self;
    public InComeModel group;
}
