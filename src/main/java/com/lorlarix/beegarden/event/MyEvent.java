/*
 * Fieldless marker; an instance carries no data beyond its type.
 */
package com.lorlarix.beegarden.event;

public class MyEvent {

    public MyEvent() {
        super();
    }

}
