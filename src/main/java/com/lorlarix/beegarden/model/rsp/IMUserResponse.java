/*
 * Carries one IMUserModel in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class IMUserResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.IMUserModel data;
}
