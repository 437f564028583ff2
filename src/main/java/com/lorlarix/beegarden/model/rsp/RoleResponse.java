/*
 * Carries one RoleModel in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class RoleResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.RoleModel data;
}
