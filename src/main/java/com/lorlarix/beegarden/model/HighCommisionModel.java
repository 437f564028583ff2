/*
 * Response envelope with a flag, a message and a JdTbGoodsModel.DataBean payload, one level
 * shallower than GuessLikeModel's nested data.
 */
package com.lorlarix.beegarden.model;

public class HighCommisionModel {

    private JdTbGoodsModel.DataBean data;
    private int flag;
    private String msg;

    public JdTbGoodsModel.DataBean getData() {
        return data;
    }

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setData(JdTbGoodsModel.DataBean data) {
        this.data = data;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
