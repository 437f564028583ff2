/*
 * Holds the status and message fields that most reply classes in this package inherit, each
 * subclass adding its own data field.
 */
package com.lorlarix.beegarden.model.rsp;

public class BaseResponse  {
    public String desc;
    public String message;
    public int status;
    public int flag;
    public String msg;
}
