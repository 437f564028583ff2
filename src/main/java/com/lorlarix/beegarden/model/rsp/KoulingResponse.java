/*
 * Nests one record in data, holding a long addTime, an int uid and String fields such as code,
 * commandId, text and nickname.
 */
package com.lorlarix.beegarden.model.rsp;

public class KoulingResponse extends BaseResponse {
    public Data data;

    public class Data {

        public long addTime;

        public int uid;

        public String muid;

        public String code;

        public String commandId;

        public String extend;

        public String nickname;

        public String text;

        public String heard;
    }
}
