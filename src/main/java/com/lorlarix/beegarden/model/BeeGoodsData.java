/*
 * One page of goods results: paging counters plus the BeeGoodsModel rows, which stay null until
 * set.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class BeeGoodsData {

    public int pn;
    public int total;
    public int totalPages;
    public int start;
    public int ps;
    public List<BeeGoodsModel> rows;
}
