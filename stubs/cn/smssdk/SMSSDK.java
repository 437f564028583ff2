// Stand-in for Mob SMSSDK (cn.smssdk.SMSSDK): code requests are recorded, never answered by themselves; a test answers through the handlers.
package cn.smssdk;

import java.util.ArrayList;
import java.util.List;

public class SMSSDK {
    public static final List<EventHandler> handlers = new ArrayList<>();
    public static final List<String> codeRequests = new ArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        codeRequests.add(country + " " + phone);
    }
}
