/*
 * True only when the code equals 200, held in a package-visible static field.
 */
package com.lorlarix.beegarden.utils;

public class StatusCodeChecker {
    static int kRCEnviromentNormalCode = 200;

    public static boolean isExpectedCode(int response_code) {
        return kRCEnviromentNormalCode == response_code;
    }
}
