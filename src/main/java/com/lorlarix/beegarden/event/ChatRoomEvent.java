/*
 * Carries an optional string id; the no-argument constructor leaves it null.
 */
package com.lorlarix.beegarden.event;

public class ChatRoomEvent {
    public String id;

    public ChatRoomEvent() {
    }

    public ChatRoomEvent(String id) {
        this.id = id;
    }
}
