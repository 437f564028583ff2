/*
 * Holds a nickname String and an avatar String inside nested data.
 */
package com.lorlarix.beegarden.model.rsp;

public class checkResponse extends BaseResponse {
    public Data data;

    public class Data{
        public String nickname;
        public String avatar;
    }
}
