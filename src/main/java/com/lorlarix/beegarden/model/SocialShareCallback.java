/*
 * Adds a success path to SocialCallback, so implementers handle both shareSuccess and socialError.
 */
package com.lorlarix.beegarden.model;

public interface SocialShareCallback extends SocialCallback {

    void shareSuccess();

}
