/*
 * Response type that adds a single String data payload to BaseResponse's fields.
 */
package com.lorlarix.beegarden.model;

import com.lorlarix.beegarden.model.rsp.BaseResponse;

public class AdvertSwitchModel extends BaseResponse{

    public String data;

}
