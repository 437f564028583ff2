/*
 * One page of collected posts: paging counters and a rows list that stays null until set.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class CollectedData {

    public int pn;
    public int total;
    public int ps;
    public int start;
    public int totalPages;

    public List<CollectedModel> rows;
}
