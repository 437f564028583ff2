/*
 * Carries one SignInModel in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class SignInResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.SignInModel data;
}
