/*
 * Carries a list of BaobabModel entries in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class BobaoResponse extends BaseResponse {
    public List<com.lorlarix.beegarden.model.BaobabModel> data;
}
