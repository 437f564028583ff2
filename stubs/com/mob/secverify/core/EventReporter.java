// Stand-in for the SecVerify SDK event reporter (com.mob.secverify.core.EventReporter): the last event is recorded.
package com.mob.secverify.core;

public class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();
    public static String lastEvent;

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(String event, boolean failed, String code, String message) {
        lastEvent = event + (failed ? " failed " + code + " " + message : " ok");
    }
}
