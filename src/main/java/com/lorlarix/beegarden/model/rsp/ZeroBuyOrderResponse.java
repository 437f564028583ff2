/*
 * Keeps the ZeroBuyOrderModel list one level down, at data.result rather than in data itself.
 */
package com.lorlarix.beegarden.model.rsp;

import com.lorlarix.beegarden.model.ZeroBuyOrderModel;

import java.util.List;

public class ZeroBuyOrderResponse extends BaseResponse {
    public DataBean data;
    public class  DataBean{
        public List<ZeroBuyOrderModel> result;
    }
}
