/*
 * A creation time plus a list of key-value string pairs.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class MemberOrdersModel
{
    public String createtime;
    public List<MemeberOrder> list;

    public class MemeberOrder
    {
        public String key;
        public String value;
    }

}
