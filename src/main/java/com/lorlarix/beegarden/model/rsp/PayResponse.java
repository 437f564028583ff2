/*
 * Holds only an int errCode set through its constructor; it has no status fields and no
 * no-argument constructor.
 */
package com.lorlarix.beegarden.model.rsp;

public class PayResponse {
    public int errCode;

    public PayResponse(int errCode) {
        this.errCode = errCode;
    }
}
