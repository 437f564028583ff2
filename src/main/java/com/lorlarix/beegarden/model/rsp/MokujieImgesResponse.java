/*
 * Standalone reply with a returnCode, a message, a success flag and MokujieImgesData; it does not
 * extend BaseResponse.
 */
package com.lorlarix.beegarden.model.rsp;

import com.lorlarix.beegarden.model.MokujieImgesData;

public class MokujieImgesResponse {

    public String returnCode;
    public String message;
    public MokujieImgesData data;
    public boolean success;

}
