/*
 * Carries a list of OrderModel entries in data, next to the inherited status fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class OrdersResponse extends BaseResponse {
    public List<com.lorlarix.beegarden.model.OrderModel> data;
}
