/*
 * Carries one UserCenterData in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class UserCenterResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.UserCenterData data;
}
