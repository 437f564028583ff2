/*
 * Carries one string code, set through the only constructor.
 */
package com.lorlarix.beegarden.event;

public class WXLoginEvent {
    public String code;
    public WXLoginEvent(String code){
        this.code=code;
    }
}
