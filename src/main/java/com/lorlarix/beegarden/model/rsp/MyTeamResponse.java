/*
 * Carries one MyTeamNewModel in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

public class MyTeamResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.MyTeamNewModel data;
}
