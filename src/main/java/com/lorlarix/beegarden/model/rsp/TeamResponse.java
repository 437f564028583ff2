/*
 * Carries a list of TeamModel entries in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class TeamResponse extends BaseResponse {
    public List<com.lorlarix.beegarden.model.TeamModel> data;
}
