/*
 * Bundles three double rates and a boolean status, each copied straight from the constructor's
 * arguments in the same order.
 */
package com.lorlarix.beegarden.event;

public class LoginRefeshHome {
    public double rate;
    public double TBRate;
    public double gaoRate;
    public boolean status;

    public LoginRefeshHome(double rate, double TBRate, double gaoRate, boolean status) {
        this.rate = rate;
        this.TBRate = TBRate;
        this.gaoRate = gaoRate;
        this.status = status;
    }
}
