/*
 * Holds a status code, message, picture and wenan string, with plain getters and setters and no
 * checks between them.
 */
package com.lorlarix.beegarden.model;

public class LinkResultModel
{
    private String msg;
    private String pic;
    /**
     * status starts at 0 and the other fields at null until set.
     */
    private int status;
    private String wenan;

    public String getMsg() {
        return msg;
    }

    public String getPic() {
        return pic;
    }

    public int getStatus() {
        return status;
    }

    public String getWenan() {
        return wenan;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWenan(String wenan) {
        this.wenan = wenan;
    }
}
