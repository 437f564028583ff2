/*
 * Holds one image url string, null until assigned.
 */
package com.lorlarix.beegarden.model;

public class StudyImgModel {
    public String url;
}
