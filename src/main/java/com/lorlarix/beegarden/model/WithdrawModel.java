/*
 * Withdrawal summary: several income figures and a balance as doubles, a rule text, a withdrawal
 * permission flag with its text, and account name fields.
 */
package com.lorlarix.beegarden.model;

public class WithdrawModel {
    public double estimateincome;
    public double gestimateincome;
    public double yincome;
    public double kincome;
    public double balance;
    public String rule;
    public boolean allowWithdraw;
    public String realname;
    public String alipay;
    public String allowWithdrawText;
    /**
     * Concatenates the fields in declaration order but leaves out allowWithdrawText; null strings
     * print as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "WithdrawModel{" +
                "estimateincome=" + estimateincome +
                ", gestimateincome=" + gestimateincome +
                ", yincome=" + yincome +
                ", kincome=" + kincome +
                ", balance=" + balance +
                ", rule='" + rule + '\'' +
                ", allowWithdraw=" + allowWithdraw +
                ", realname='" + realname + '\'' +
                ", alipay='" + alipay + '\'' +
                '}';
    }
}
