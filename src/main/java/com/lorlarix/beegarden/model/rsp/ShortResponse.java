/*
 * Carries a single String in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class ShortResponse extends BaseResponse {
    public String data;
}
