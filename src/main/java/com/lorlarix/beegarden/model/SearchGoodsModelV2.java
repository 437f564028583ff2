/*
 * Public-field search reply: es_data holds paging counters and a page of rows, and super_data
 * holds a separate list of the same RowsBean, which extends GoodsDetailDataBean with an int
 * isFromES; the lists stay null until set.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

//商品搜索
public class SearchGoodsModelV2 {
    public EsDataBean es_data;
    public List<EsDataBean.RowsBean> super_data;

    public static class EsDataBean{
        public String key;
        public int pn;
        public int ps;
        public int start;
        public int total;
        public int totalPages;
        public List<RowsBean> rows;

        public static class RowsBean extends GoodsDetailDataBean{
            public int isFromES;
        }
    }
}
