/*
 * Carries one ShareHaibaoModel in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class ShareHaibaoResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.ShareHaibaoModel data;
}
