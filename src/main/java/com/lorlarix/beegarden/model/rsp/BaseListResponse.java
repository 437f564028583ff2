/*
 * Generic list reply that keeps its own status fields and does not extend BaseResponse, so it has
 * no msg field.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class BaseListResponse<T> {
    public List<T> data;
    public String desc;
    public String message;
    public int status;
    public int flag;
}
