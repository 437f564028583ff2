/*
 * Decides whether copied text matches per-platform keyword patterns, and pulls a keyword out of
 * it. The pattern sets come from a JSON config string kept in Preferences under "config" and
 * parsed with Gson. ConfigLoader's built-in defaults are used when that string is empty or lacks
 * the section. The config is parsed again and every pattern recompiled on each call, so the
 * currently stored config applies. Each matches method returns true as soon as any pattern in its
 * list is found anywhere in the text.
 */
package com.lorlarix.beegarden.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorlarix.beegarden.model.ConfigurationModel;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 寻找关键字的工具类
 *
 */
public class SeekUtils {

    /**
     * 是否开启了精准寻找
     */
    public static boolean isTbPreciseSeekOn() {
        // False when no config section could be obtained or when its switch is off.
        ConfigurationModel.TBPreciseSeek tbPreciseSeek = getTbPreciseSeek();
        return tbPreciseSeek != null && tbPreciseSeek.switch_on_off;
    }

    /**
     * A substring test that is case-sensitive apart from the spellings listed, so text containing
     * "http" anywhere, even in the middle of a word, counts.
     */
    public static boolean isHttpUrl(String s) {
        if (s.contains("http") || s.contains("https") || s.contains("HTTP") || s.contains("HTTPS")) {
            return true;
        }
        return false;
    }

    public static ConfigurationModel.SeekWordRegex getSeekWordRegex() {
        ConfigurationModel.SeekWordRegex seekWordRegex = null;
        // Any parse error is caught and yields null rather than the defaults, so callers must
        // handle a null result.
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(Preferences.getString("config", ""));
            if (!TextUtils.isEmpty(builder)) {
                ConfigurationModel configurationModel = new Gson().fromJson(builder.toString(), ConfigurationModel.class);
                if (configurationModel != null && configurationModel.seek_word_regex != null) {
                    seekWordRegex = configurationModel.seek_word_regex;
                } else {
                    //如果配置文件里面没有，就使用本地的默认匹配正则
                    seekWordRegex = ConfigLoader.getSeekWordRegex();
                }
            } else {
                //如果配置文件里面没有，就使用本地的默认匹配正则
                seekWordRegex = ConfigLoader.getSeekWordRegex();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seekWordRegex;
    }

    public static boolean matchesPddRegex(String cc) {
        boolean matches = false;
        ConfigurationModel.SeekWordRegex SeekWordRegex = getSeekWordRegex();
        if (SeekWordRegex != null) {
            // Stops at the first pattern that finds a match. find looks for a match anywhere in
            // the text, not across the whole string.
            for (String regex : SeekWordRegex.pdd_regex) {
                Pattern pattern = Pattern.compile(regex);
                matches = pattern.matcher(cc).find();
                if (matches) {
                    break;
                }
            }
        }
        if (cc != null && matches) {
            return true;
        }
        return false;
    }

    public static ConfigurationModel.TBPreciseSeek getTbPreciseSeek() {
        ConfigurationModel.TBPreciseSeek tb_precise_seek = null;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(Preferences.getString("config", ""));
            if (!TextUtils.isEmpty(builder)) {
                ConfigurationModel configurationModel = new Gson().fromJson(builder.toString(), ConfigurationModel.class);
                if (configurationModel != null && configurationModel.tb_precise_seek != null) {
                    tb_precise_seek = configurationModel.tb_precise_seek;
                } else {
                    //如果配置文件里面没有，就使用本地的默认匹配正则
                    tb_precise_seek = ConfigLoader.getTbPreciseSeek();
                }
            } else {
                //如果配置文件里面没有，就使用本地的默认匹配正则
                tb_precise_seek = ConfigLoader.getTbPreciseSeek();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tb_precise_seek;
    }

    public static boolean matchesJdRegex(String cc) {
        boolean matches = false;
        ConfigurationModel.SeekWordRegex SeekWordRegex = getSeekWordRegex();
        if (SeekWordRegex != null) {
            for (String regex : SeekWordRegex.jd_regex) {
                Pattern pattern = Pattern.compile(regex);
                matches = pattern.matcher(cc).find();
                if (matches) {
                    break;
                }
            }
        }
        if (cc != null && matches) {
            return true;
        }
        return false;
    }

    public static boolean matchesTbRegex(String cc) {
        boolean matches = false;
        ConfigurationModel.SeekWordRegex SeekWordRegex = getSeekWordRegex();
        if (SeekWordRegex != null) {
            for (String regex : SeekWordRegex.tb_regex) {
                Pattern pattern = Pattern.compile(regex);
                matches = pattern.matcher(cc).find();
                if (matches) {
                    break;
                }
            }
        }
        if (cc != null && matches) {
            return true;
        }

        return false;
    }

    public static boolean matchesVipRegex(String cc) {
        boolean matches = false;
        ConfigurationModel.SeekWordRegex SeekWordRegex = getSeekWordRegex();
        if (SeekWordRegex != null) {
            for (String regex : SeekWordRegex.vip_regex) {
                Pattern pattern = Pattern.compile(regex);
                matches = pattern.matcher(cc).find();
                if (matches) {
                    break;
                }
            }
        }
        if (cc != null && matches) {
            return true;
        }

        return false;
    }

    public static boolean containsChinese(String cc) {
        // The range U+4E00 to U+9FA5 covers the common CJK unified ideographs, so a single such
        // character anywhere makes this true.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]");
        Matcher matcher = pattern.matcher(cc);
        return matcher.find();
    }

    public static String extractTbKeyword(String cc) {
        // Returns the first capturing group of the first tb pattern that finds a match, so each tb
        // pattern must contain a group. For example, the pattern "<(.+)>" on "a<shoe>b" returns
        // "shoe". When nothing matches, the input comes back unchanged.
        if (matchesTbRegex(cc)) {
            ConfigurationModel.SeekWordRegex SeekWordRegex = getSeekWordRegex();
            if (SeekWordRegex != null) {
                for (String pattern : SeekWordRegex.tb_regex) {
                    Pattern p = Pattern.compile(pattern);
                    Matcher m = p.matcher(cc);
                    if (m.find()) {
                        return m.group(1);// 代表第1个()的内容
                    }
                }
            }
        }
        return cc;
    }

    /**
     * 去除末尾的换行符
     */
    public static String trimTrailingNewlines(String str) {
        // Only \n is stripped, not \r: "ab\n\n" becomes "ab", while "ab\r\n" becomes "ab\r". In
        // "a\nb\n" the first newline is followed by b, so $ fails there; the match starts at the
        // last newline, giving "a\nb".
        String pattern = "(\n+)$";
        // 创建 Pattern 对象
        Pattern r = Pattern.compile(pattern);
        // 现在创建 matcher 对象
        Matcher m = r.matcher(str);
        if (m.find()) {
            return str.substring(0, m.start());
        }
        return str;
    }

    public static boolean matchesPreciseRegex(String cc) {
        boolean matches = false;
        ConfigurationModel.TBPreciseSeek tbPreciseSeek = getTbPreciseSeek();
        if (tbPreciseSeek != null) {
            // Uses the precise-seek regex list instead of the seek-word lists, but follows the
            // same first-hit rule.
            for (String regex : tbPreciseSeek.regex) {
                Pattern pattern = Pattern.compile(regex);
                matches = pattern.matcher(cc).find();
                if (matches) {
                    break;
                }
            }
        }
        if (cc != null && matches) {
            return true;
        }
        return false;
    }
}
