/*
 * Reports a single boolean, isInterested, inside nested data.
 */
package com.lorlarix.beegarden.model.rsp;

public class FollowStatusResponse extends BaseResponse {
    public com.lorlarix.beegarden.model.rsp.FollowStatusResponse.FollowStatusData data;

    public class FollowStatusData {
        /**
         * Stays false for any FollowStatusData whose field is never set.
         */
        public boolean isInterested = false;
    }
}
