/*
 * Holds a single minimum commission value as a double, with no other state.
 */
package com.lorlarix.beegarden.model;

public class TbCompareInfo {
    public double min_commission;
}
