/*
 * Carries a list of GroupModel entries in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class GroupResponse extends BaseResponse {
    public List<com.lorlarix.beegarden.model.GroupModel> data;
}
