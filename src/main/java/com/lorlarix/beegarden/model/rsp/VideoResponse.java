/*
 * Standalone class that pairs a parseAddress String with a list of VideoModel films, without any
 * status fields.
 */
package com.lorlarix.beegarden.model.rsp;

import java.util.List;

public class VideoResponse {
    public String parseAddress;
    public List<com.lorlarix.beegarden.model.VideoModel> films;
}
