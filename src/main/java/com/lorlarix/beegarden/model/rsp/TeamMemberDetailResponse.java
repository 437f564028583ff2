/*
 * Carries one TeamNewModel in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class TeamMemberDetailResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.TeamNewModel data;
}
