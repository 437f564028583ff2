package com.lorlarix.beegarden.utils;

public class ResponseCodeUtil {
    static int kRCEnviromentNormalCode = 200;

    public static boolean checkRCEnviromentNormalResponseCode(int response_code) {
        // Only an exact 200 counts as normal; other 2xx codes do not.
        return kRCEnviromentNormalCode == response_code;
    }
}
