/*
 * One income record: id, owner, creation time, code with its text, amount, trade number and
 * descriptions.
 */
package com.lorlarix.beegarden.model;

public class InComeDetailModel
{
    public long id;
    public int uid;//记录所属的用户
    public long createtime;
    public int code;
    public double amount;//发生额
    public String remark;//简单的描述
    public String codetext;
    public String tradeno;
    public String text;
}
