/*
 * One page of TeamNewModel rows with total, ps, pn and totalPages counters, all stored as given.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class SubTeamListModel {
    public int total;
    public int ps;
    public int pn;
    public int totalPages;
    public List<TeamNewModel> rows;
}
