/*
 * Carries one WithdrawDeailsData in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class InComeDetailResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.WithdrawDeailsData data;
}
