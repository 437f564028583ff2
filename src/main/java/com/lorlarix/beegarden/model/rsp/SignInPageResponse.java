/*
 * Carries one SignInPageData in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class SignInPageResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.SignInPageData data;
}
