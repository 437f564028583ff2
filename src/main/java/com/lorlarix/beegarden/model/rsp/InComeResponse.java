/*
 * Carries one InComeData in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class InComeResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.InComeData data;
}
