/*
 * Carries one TransferModel in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class TransferResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.TransferModel data;
}
