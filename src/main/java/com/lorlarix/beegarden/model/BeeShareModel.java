/*
 * Wraps a byte array; the constructor stores the caller's reference as given, without copying it.
 */
package com.lorlarix.beegarden.model;

public class BeeShareModel {
    public byte[] data;

    public BeeShareModel() {
    }

    public BeeShareModel(byte[] data) {
        this.data = data;
    }
}
