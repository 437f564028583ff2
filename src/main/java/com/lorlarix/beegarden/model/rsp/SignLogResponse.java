/*
 * Carries a list of SignLogModel entries in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class SignLogResponse extends BaseResponse {
    public List<com.lorlarix.beegarden.model.SignLogModel> data;
}
