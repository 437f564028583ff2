// Stand-in for the GDT ad error (com.qq.e.comm.util.AdError).
package com.qq.e.comm.util;

public class AdError {
    public final String errorMsg;

    public AdError(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
