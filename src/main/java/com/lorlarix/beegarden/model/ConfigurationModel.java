/*
 * Holds configuration as public fields: an int flag, a group of four named regex string lists, and
 * an on/off switch with its own regex list.
 */
package com.lorlarix.beegarden.model;

import java.util.List;

public class ConfigurationModel {
    public int use_mob;
    public SeekWordRegex seek_word_regex;
    public TBPreciseSeek tb_precise_seek;


    public static class TBPreciseSeek {

        public boolean switch_on_off;
        public List<String> regex;
    }

    public static class SeekWordRegex {
        public List<String> tb_regex;
        public List<String> vip_regex;
        public List<String> pdd_regex;
        public List<String> jd_regex;
    }
}
