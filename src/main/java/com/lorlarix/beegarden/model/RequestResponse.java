/*
 * A wrapper for a nested invite-code response, read through data, then
 * tbk_sc_invitecode_get_response, then Data.inviter_code.
 */
package com.lorlarix.beegarden.model;

public class RequestResponse {
    public GrounpidResponse data;
    public int status;

    /**
     * This only calls super, so the output is the default class name and hash, with no field
     * values.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * A non-static inner class, so each instance needs an enclosing RequestResponse.
     */
    public class GrounpidResponse {
        public tbk_sc_invitecode_get_response tbk_sc_invitecode_get_response;

    }

    public class Data {

        public String inviter_code;

        @Override
        public String toString() {
            return super.toString();
        }
    }
    public class tbk_sc_invitecode_get_response {
        public Data data;

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
