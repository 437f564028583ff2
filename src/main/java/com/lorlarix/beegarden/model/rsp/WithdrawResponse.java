/*
 * Carries one WithdrawModel in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class WithdrawResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.WithdrawModel data;
}
