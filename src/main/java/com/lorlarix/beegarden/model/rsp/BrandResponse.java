/*
 * Nests brand records under data.brand_info; each brandData holds String details and a list of
 * GoodsModel.RowsBean items.
 */
package com.lorlarix.beegarden.model.rsp;

import com.lorlarix.beegarden.model.GoodsModel;

import java.util.List;

public class BrandResponse extends BaseResponse {
    public Data data;

    public class Data {
        public List<brandData> brand_info;
    }

    /**
     * A non-static inner class, so creating an instance directly needs an enclosing BrandResponse
     * instance.
     */
    public class brandData {
        public String id;
        public String shopid;
        public String tb_brand_name;//店铺名称
        public String fq_brand_name;
        public String brandcat;//店铺类型
        public String brand_logo;
        public String introduce;
        public  List<GoodsModel.RowsBean> item;
    }
}
