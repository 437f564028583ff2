/*
 * Posted by AccountManager with true after login and false after logout.
 */
package com.lorlarix.beegarden.event;

public class LoginEvent {
    public boolean status;

    public LoginEvent(boolean status) {
        this.status = status;
    }
}
