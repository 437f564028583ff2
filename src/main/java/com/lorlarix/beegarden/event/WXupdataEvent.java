/*
 * Carries one string code, set through the only constructor.
 */
package com.lorlarix.beegarden.event;

public class WXupdataEvent {
    public String code;

    public WXupdataEvent(String code){
        this.code=code;
    }
}
