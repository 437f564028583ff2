/*
 * Fieldless marker posted by AccountManager whenever the phone or area code changes.
 */
package com.lorlarix.beegarden.event;

public class ChangePhoneEvent {

    public ChangePhoneEvent() {
        super();
    }

}
