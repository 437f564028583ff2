/*
 * One page of BeeModel rows together with the total, start, ps, pn and totalPages paging fields.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class UserCenterModel {
    public int total;
    public int start;
    public int ps;
    public int pn;
    public int totalPages;
    public List<BeeModel> rows;
}
