/*
 * Holds one notice or message with its text, rich-text body, times, read count and sort order.
 */
package com.lorlarix.beegarden.model;

/**
 * 通知/消息
 */
public class BeeMsgModel {

    public int id;
    public String title;
    public String content; //富文本的内容
    public String sortcontent;
    public long createtime;
    public long modifytime;
    public int readCount; // 阅读量
    public int orders; // 排序
    public String imgurl;
}
