/*
 * Carries one CollectedData in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class CollectedResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.CollectedData data;
}
