/*
 * Carries a list of AdModel entries in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class AdResponse extends BaseResponse {
    public List<com.lorlarix.beegarden.model.AdModel> data;
}
