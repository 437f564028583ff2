/*
 * Carries one FansData in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class FansResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.FansData data;
}
