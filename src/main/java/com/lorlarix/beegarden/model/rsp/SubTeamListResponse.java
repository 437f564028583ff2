/*
 * Carries one SubTeamListModel in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class SubTeamListResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.SubTeamListModel data;
}
