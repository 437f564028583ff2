/*
 * Per-period income figures: two counts as ints and three amounts as doubles.
 */
package com.lorlarix.beegarden.model;

public class InComeModel
{
    public int clickcount;
    public int gordercount;
    public double reward;
    public double estimateincome;
    public double gestimateincome;
}
