/*
 * Carries one public boolean status, set once by the constructor.
 */
package com.lorlarix.beegarden.event;

public class BeeEvent {
    public boolean status;

    public BeeEvent(boolean status) {
        this.status = status;
    }
}
