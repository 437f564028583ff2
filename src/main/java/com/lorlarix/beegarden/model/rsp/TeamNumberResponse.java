/*
 * Nests an id, a long addTime, a uid and five int fields, oneNum through fiveNum, inside data.
 */
package com.lorlarix.beegarden.model.rsp;

public class TeamNumberResponse extends BaseResponse {
    public TeamNumbeData data;

    public class TeamNumbeData {
        public int id;
        public long addTime;
        public int uid;
        public int oneNum;
        public int twoNum;
        public int threeNum;
        public int fourNum;
        public int fiveNum;
    }
}
