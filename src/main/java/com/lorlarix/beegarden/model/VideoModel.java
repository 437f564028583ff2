/*
 * Holds a video's picture, title and url as plain strings.
 */
package com.lorlarix.beegarden.model;

public class VideoModel {
    public String pic;
    public String title;
    public String url;
}
