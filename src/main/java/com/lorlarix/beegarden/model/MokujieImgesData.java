/*
 * Top of the image chain: detailInfos leads to MokujieImgesInfos, then to string lists.
 */
package com.lorlarix.beegarden.model;

public class MokujieImgesData
{
    public MokujieImgesInfos detailInfos;
}
