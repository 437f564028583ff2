/*
 * Holds a single String amount inside nested data.
 */
package com.lorlarix.beegarden.model.rsp;

public class HongbaoKlResponse extends BaseResponse {
    public Data data;

    public class Data {
        public String amount;
    }
}
