/*
 * Carries one string code, stored as given, possibly null.
 */
package com.lorlarix.beegarden.event;

public class LoginCodeEvent {
    public String code;

    public LoginCodeEvent(String code) {
        this.code = code;
    }
}
