/*
 * Carries one AccountInfoModel in data, next to the status fields inherited from BaseResponse.
 */
package com.lorlarix.beegarden.model.rsp;

public class AccountInfoResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.AccountInfoModel data;
}
