/*
 * Holds one response whose int flag and msg accompany a payload typed as JdTbGoodsModel.DataBean;
 * nothing has a default, so data stays null until set.
 */
package com.lorlarix.beegarden.model;

public class HomeLabelModel {

    private int flag;
    private String msg;
    private JdTbGoodsModel.DataBean data;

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

    public JdTbGoodsModel.DataBean getData() {
        return data;
    }

    public void setData(JdTbGoodsModel.DataBean data) {
        this.data = data;
    }


}
