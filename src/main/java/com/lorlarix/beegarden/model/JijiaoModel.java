/*
 * Pairs a number string with content; the no-arg constructor leaves both null.
 */
package com.lorlarix.beegarden.model;

public class JijiaoModel
{
    public String no;
    public String content;

    public JijiaoModel()
    {
    }

    public JijiaoModel(String no, String content)
    {
        this.no = no;
        this.content = content;
    }
}
