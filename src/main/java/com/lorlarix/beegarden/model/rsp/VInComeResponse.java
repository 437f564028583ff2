/*
 * Carries one InComeModel in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class VInComeResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.InComeModel data;
}
