/*
 * Wraps a list of image strings; MokujieImgesInfos holds a list of these.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class MokujieImges
{
    public List<String> list;
}
