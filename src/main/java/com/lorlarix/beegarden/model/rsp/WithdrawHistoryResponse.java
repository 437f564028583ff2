/*
 * Carries a list of WithdrawHistoryModel entries in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class WithdrawHistoryResponse extends BaseResponse {
    public List<com.lorlarix.beegarden.model.WithdrawHistoryModel> data;
}
