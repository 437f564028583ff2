/*
 * Callback with a single error path that receives a message string.
 */
package com.lorlarix.beegarden.model;

public interface SocialCallback {
    void socialError(String msg);
}
