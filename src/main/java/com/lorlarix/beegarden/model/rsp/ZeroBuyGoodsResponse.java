/*
 * Splits ZeroBuyGoodsModel entries into two lists inside nested data, new_user_result and
 * all_user_result, which are held independently of each other.
 */
package com.lorlarix.beegarden.model.rsp;

import com.lorlarix.beegarden.model.ZeroBuyGoodsModel;

import java.util.List;

public class ZeroBuyGoodsResponse extends BaseResponse {
   public DataBean data;
    public class  DataBean{
       public List<ZeroBuyGoodsModel> new_user_result;
       public List<ZeroBuyGoodsModel> all_user_result;
    }
}
