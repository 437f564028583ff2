/*
 * Carries one url string, stored as given without checks.
 */
package com.lorlarix.beegarden.event;

public class UpdateEvent {

    public String url;


    public UpdateEvent(String url) {
        this.url = url;
    }
}
