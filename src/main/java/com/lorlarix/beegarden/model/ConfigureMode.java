/*
 * Wraps a status, a flag and two message strings around a data object carrying one int switch.
 */
package com.lorlarix.beegarden.model;

public class ConfigureMode {

    public DataBean data;
    public String flag;
    public String message;
    public String msg;
    public int status;

    public static class DataBean {

        public int mob_switch;
    }
}
