// Stand-in for the Tencent QQ open SDK error (com.tencent.tauth.UiError).
package com.tencent.tauth;

public class UiError {
    public final String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
