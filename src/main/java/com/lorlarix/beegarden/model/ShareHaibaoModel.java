/*
 * Pairs a list of url strings with one text; both stay null until assigned.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class ShareHaibaoModel {
    public List<String> urls;
    public String text;
}
