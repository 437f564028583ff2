/*
 * Two-way result callback: onSucess receives the response text and onError a message.
 */
package com.lorlarix.beegarden.model;

public interface StringCallback {
    void onSucess(String response);
    void onError(String msg);
}
