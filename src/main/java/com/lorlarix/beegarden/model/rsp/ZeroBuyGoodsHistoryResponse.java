/*
 * Keeps the ZeroBuyGoodsModel list one level down, at data.result rather than in data itself.
 */
package com.lorlarix.beegarden.model.rsp;

import com.lorlarix.beegarden.model.ZeroBuyGoodsModel;

import java.util.List;

public class ZeroBuyGoodsHistoryResponse extends BaseResponse {
    public DataBean data;
    public class  DataBean{
        public List<ZeroBuyGoodsModel> result;
    }
}
