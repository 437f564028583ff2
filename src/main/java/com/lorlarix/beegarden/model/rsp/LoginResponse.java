/*
 * Carries one AccountModel in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class LoginResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.AccountModel data;
}
