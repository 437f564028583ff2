/*
 * A generic envelope pairing a typed payload with a success flag, message and state.
 */
package com.lorlarix.beegarden.model;

public class Response<T> {
    public boolean success;
    public String msg;
    public int state;
    public T data;
}
