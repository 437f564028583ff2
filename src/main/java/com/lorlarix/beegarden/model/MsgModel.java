/*
 * A public-field holder for one message: title, content, a long creation time, image strings and
 * an attached PushModel.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class MsgModel {
    public String title;
    public String content;
    public long createtime;
    public List<String> imgs;

    public PushModel jpushMessage;


}
