/*
 * Carries one string code, set once by the constructor.
 */
package com.lorlarix.beegarden.event;

public class ShareEvent {
    public String code;
    public  ShareEvent(String code){
        this.code=code;
    }
}
