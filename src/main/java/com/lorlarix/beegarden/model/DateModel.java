/*
 * Pairs a long time with its formatted text, and nothing keeps the two in step.
 */
package com.lorlarix.beegarden.model;

public class DateModel {

    public String formatTime;
    public long time;
}
