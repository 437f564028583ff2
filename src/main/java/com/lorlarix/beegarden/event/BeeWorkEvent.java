/*
 * Carries a single public boolean status supplied at construction.
 */
package com.lorlarix.beegarden.event;

public class BeeWorkEvent {
    public boolean status;
    public BeeWorkEvent(boolean status){
        this.status=status;
    }
}
