/*
 * A page of TeamModel rows plus paging counters held in public int fields.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class FansData {

    public int total;
    public int start;
    public int pn;
    public int totalPages;
    public int ps;
    public List<TeamModel> rows;
}
