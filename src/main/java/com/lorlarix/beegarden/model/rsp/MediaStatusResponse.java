/*
 * Carries a bare int in data, which stays 0 when it is never set.
 */
package com.lorlarix.beegarden.model.rsp;

public class MediaStatusResponse extends BaseResponse {
    public int data;
}
