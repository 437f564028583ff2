/*
 * Posted by AccountManager with true when existing account info is replaced.
 */
package com.lorlarix.beegarden.event;

public class UserInfoEvent {
    public boolean status;

    public UserInfoEvent(boolean status) {
        this.status = status;
    }
}
