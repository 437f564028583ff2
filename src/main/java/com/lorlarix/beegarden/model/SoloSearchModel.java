/*
 * Wraps a search reply: flag, msg and a DataBean holding two lists of
 * JdTbGoodsModel.DataBean.RowsBean, es_data and super_data, plus an int result and a Boolean
 * supersearch. Nothing is initialised, so data and every list stay null until set.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class SoloSearchModel {


    private DataBean data;
    private int flag;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {

        /**
         * Both lists hold the same item type, so their contents can be appended into a single list
         * without conversion.
         */
        private List<JdTbGoodsModel.DataBean.RowsBean> es_data;
        private List<JdTbGoodsModel.DataBean.RowsBean> super_data;
        private int result;
        /**
         * Boxed Boolean, so getSupersearch returns null when unset, and using that result directly
         * in a condition throws NullPointerException on unboxing.
         */
        private Boolean supersearch;

        public List<JdTbGoodsModel.DataBean.RowsBean> getEs_data() {
            return es_data;
        }

        public void setEs_data(List<JdTbGoodsModel.DataBean.RowsBean> es_data) {
            this.es_data = es_data;
        }

        public List<JdTbGoodsModel.DataBean.RowsBean> getSuper_data() {
            return super_data;
        }

        public void setSuper_data(List<JdTbGoodsModel.DataBean.RowsBean> super_data) {
            this.super_data = super_data;
        }

        public int getResult() {
            return result;
        }

        public void setResult(int result) {
            this.result = result;
        }


        public Boolean getSupersearch() {
            return supersearch;
        }

        public void setSupersearch(Boolean supersearch) {
            this.supersearch = supersearch;
        }



    }
}
