/*
 * Generic reply whose data field has type T; it repeats BaseResponse's fields instead of extending
 * it.
 */
package com.lorlarix.beegarden.model.rsp;

public class BaseResponseV2<T>  {

    public String desc;
    public String message;
    public int status;
    public int flag;
    public T data;
    public String msg;

}
