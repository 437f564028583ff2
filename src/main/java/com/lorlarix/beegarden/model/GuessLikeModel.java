/*
 * Response envelope with a flag, a message and a nested payload whose own data field carries
 * JdTbGoodsModel rows, so the goods list sits at getData().getData().
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class GuessLikeModel {

    private DataBeanX data;
    private int flag;
    private String msg;

    public DataBeanX getData() {
        return data;
    }

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * An extra wrapping layer; each row in its list can be turned into a GoodsDetailDataBean
     * through that class's JdTb constructor.
     */
    public static class DataBeanX {

        private List<JdTbGoodsModel.DataBean.RowsBean> data;

        public List<JdTbGoodsModel.DataBean.RowsBean> getData() {
            return data;
        }

        public void setData(List<JdTbGoodsModel.DataBean.RowsBean> data) {
            this.data = data;
        }

    }
}
