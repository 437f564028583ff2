/*
 * Carries a list of SchoolColumnModel entries in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class SchoolColumnResponse extends BaseResponse {
    public List<com.lorlarix.beegarden.model.SchoolColumnModel> data;
}
