/*
 * Carries a single public boolean status supplied at construction.
 */
package com.lorlarix.beegarden.event;

public class MyInfoEvent {
    public boolean status;

    public MyInfoEvent(boolean status) {
        this.status = status;
    }
}
