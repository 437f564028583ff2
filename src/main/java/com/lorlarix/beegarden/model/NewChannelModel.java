/*
 * A bean for a response that carries an ArrayList of JdTbGoodsModel rows together with an int flag
 * and two strings. The data list starts out empty rather than null.
 */
package com.lorlarix.beegarden.model;

import java.util.ArrayList;

public class NewChannelModel {
    //解析数组类型data
    private ArrayList<JdTbGoodsModel.DataBean.RowsBean> data=new ArrayList<JdTbGoodsModel.DataBean.RowsBean>();
    private int flag;
    private String info2;

    private String msg;

    /**
     * Returns a non-null empty list until setData replaces it, including with null.
     */
    public ArrayList<JdTbGoodsModel.DataBean.RowsBean> getData() {
        return data;
    }

    public int getFlag() {
        return flag;
    }

    public String getInfo2() {
        return info2;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Replaces the list reference outright, and passing null undoes the non-null default.
     */
    public void setData(ArrayList<JdTbGoodsModel.DataBean.RowsBean> data) {
        this.data = data;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setInfo2(String info2) {
        this.info2 = info2;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
