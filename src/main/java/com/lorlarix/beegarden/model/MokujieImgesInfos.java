/*
 * Holds detailImage, the list of MokujieImges groups under MokujieImgesData.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class MokujieImgesInfos
{
    public List<MokujieImges> detailImage;
}
