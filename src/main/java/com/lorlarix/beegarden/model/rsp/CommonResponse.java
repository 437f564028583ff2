/*
 * Generic BaseResponse subclass whose data field holds whatever type T the caller picks.
 */
package com.lorlarix.beegarden.model.rsp;

public class CommonResponse<T> extends BaseResponse {
    public T data;
}
