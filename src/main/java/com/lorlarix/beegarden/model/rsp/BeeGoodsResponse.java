/*
 * Carries a list of BeeGoodsModel entries in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class BeeGoodsResponse extends BaseResponse {
    public List<com.lorlarix.beegarden.model.BeeGoodsModel> data;
}
