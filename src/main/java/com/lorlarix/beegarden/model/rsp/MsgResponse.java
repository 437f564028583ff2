/*
 * Carries a list of MsgModel entries in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class MsgResponse extends BaseResponse {
    public List<com.lorlarix.beegarden.model.MsgModel> data;
}
