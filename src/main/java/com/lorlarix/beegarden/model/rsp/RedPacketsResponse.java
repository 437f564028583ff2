/*
 * Carries one RedPacketsData in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class RedPacketsResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.RedPacketsData data;
}
