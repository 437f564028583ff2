/*
 * Carries a double amount and an int needPopup; the empty constructor leaves both zero.
 */
package com.lorlarix.beegarden.event;

public class RedPacketsEvent {
    public double amount;
    public int needPopup;

    public RedPacketsEvent() {

    }

    public RedPacketsEvent(double amount, int needPopup) {
        this.amount = amount;
        this.needPopup = needPopup;
    }
}
