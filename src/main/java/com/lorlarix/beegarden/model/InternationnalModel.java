/*
 * City list whose entries hold a locale, a code and English and Chinese names.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class InternationnalModel
{

    public List<Data> city;

    public class Data
    {
        public String locale;
        public String en;
        public String zh;
        public int code;
    }
}
