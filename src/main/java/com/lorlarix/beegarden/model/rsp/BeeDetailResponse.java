/*
 * Carries one BeeDetailModel in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class BeeDetailResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.BeeDetailModel data;
}
