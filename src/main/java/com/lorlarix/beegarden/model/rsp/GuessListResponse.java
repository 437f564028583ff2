/*
 * Generic list reply with the same fields as BaseListResponse; it does not extend BaseResponse
 * either.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class GuessListResponse<T> {
    public List<T> data;
    public String desc;
    public String message;
    public int status;
    public int flag;

}
