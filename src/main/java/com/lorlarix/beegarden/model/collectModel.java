/*
 * Response bean with a flag code, a message and a Data holder, all reached through getters and
 * setters. Data pairs a GoodsDetailDataBean list with a collect string.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class collectModel {

   private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private int flag;
    private String message;

    /**
     * Data is a non-static inner class, so code that builds one directly needs an existing
     * collectModel, as in outer.new Data().
     */
    public class Data{
      private List<GoodsDetailDataBean> list;
      private String collect;

        public List<GoodsDetailDataBean> getList() {
            return list;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }

        public void setList(List<GoodsDetailDataBean> list) {
            this.list = list;
        }
    }
}
