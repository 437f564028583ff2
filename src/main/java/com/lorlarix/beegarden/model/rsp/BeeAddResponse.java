/*
 * Adds nothing to BaseResponse, so only the inherited status and message fields carry content.
 */
package com.lorlarix.beegarden.model.rsp;

public class BeeAddResponse extends BaseResponse {
}
