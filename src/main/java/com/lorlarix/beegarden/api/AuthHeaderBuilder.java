/*
 * Produces three header values for a request content: the device IP address, the current time in
 * milliseconds, and an MD5 of that time, the content and MyApplication.SMS_KEY, in that fixed
 * order.
 */
package com.lorlarix.beegarden.api;

import com.ali.auth.third.core.storage.aes.MD5;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lorlarix.beegarden.main.MyApplication;

public class AuthHeaderBuilder {

    public static String[] buildAuthHeaders(String content) {
        String ipAddress = NetworkUtils.getIPAddress(true);
        String timeStamp = String.valueOf(TimeUtils.getNowMills());
        String signature = MD5.getMD5(timeStamp + content
                + MyApplication.SMS_KEY);
        return new String[]{ipAddress, timeStamp, signature};
    }

}
