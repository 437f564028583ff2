/*
 * Carries a list of BeeMsgModel entries in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class BeeMsgResponse extends BaseResponse {
    public List<com.lorlarix.beegarden.model.BeeMsgModel> data;
}
