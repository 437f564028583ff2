/*
 * Carries a list of CategorysModel entries in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class CategorysResponse extends BaseResponse {
    public List<com.lorlarix.beegarden.model.CategorysModel> data;
}
