/*
 * Formats and parses dates with a fresh SimpleDateFormat per call, using the default locale and
 * time zone except in formatFriendlyTime. formatFriendlyTime sorts a time into a bucket through
 * the private helpers, which build day bounds from Calendar.getInstance() via setStartOfDay and
 * setEndOfDay. The parse methods print and swallow ParseException, returning null or 0.
 */
package com.lorlarix.beegarden.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lorlarix.beegarden.model.DateModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期转换类型
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {
    // 获取当前日期 yyyy-MM-dd
    public static String getCurrentDate() {
        return getFormatCurrentTime("yyyy-MM-dd");
    }

    /**
     * 获取当前时间
     *
     * @param format 时间格式
     * @return 格式化后的当前时间
     */
    public static String getFormatCurrentTime(String format) {
        // A new formatter on each call means no formatter is shared between threads; an invalid
        // pattern throws IllegalArgumentException.
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * 将Date格式化为 yyyy-MM-dd，context为空时返回null
     */
    public static String formatDateWithContext(Context context, Date date) {
        if (context == null)
            return null;
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }


    /**
     * 根据当前日期获得之前number天的日期列表（含今天）
     */
    public static List<DateModel> getRecentDates(int number) {
        List<DateModel> dateList = new ArrayList<>();

        // A negative count is used by its size, so -3 yields three entries, and 0 yields an empty
        // list.
        number = Math.abs(number);

        try {
            // Entry i lies i days back, so the list runs from today to the oldest day.
            for (int i = 0; i < number; i++) {
                DateModel model = new DateModel();
                SimpleDateFormat format = new SimpleDateFormat("MM.dd");
                Date date = new Date();
                // Each pass starts from the current instant, so every entry keeps the current time
                // of day, not midnight.
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                // The lenient Calendar resolves day numbers below 1 into the previous month: on
                // day 2 with i = 3, DATE becomes -1, which is the second-to-last day of the
                // previous month.
                cal.set(Calendar.DATE, cal.get(Calendar.DATE) + (-i)); // 往前推i天
                String dateFormat = format.format(cal.getTime());
                dateFormat = format.format(format.parse(dateFormat));
                model.formatTime = dateFormat;
                // Epoch milliseconds of that day at the current time of day.
                model.time = cal.getTime().getTime();
                dateList.add(model);
            }
        } catch (ParseException e) {
            // A parse failure ends the loop, and the entries built so far are returned.
            e.printStackTrace();
        }
        return dateList;
    }

    /**
     * 获取当前日期 yyyy.MM.dd
     */
    public static String getTodayDotted() {
        return getFormatCurrentTime("yyyy.MM.dd");
    }

    /**
     * Midnight of today in the default time zone, as epoch milliseconds.
     */
    public static long getStartOfDayMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    /**
     * A null or 0 value gives an empty string; other values are shown to the minute.
     */
    public static String formatMillis(Long time) {
        if (time == null || time == 0)
            return "";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(new Date(time));
    }

    /**
     * 将时间戳(秒)转化为时间字符串
     *
     * @param timeStamp  时间戳(秒)
     * @param dateFormat 返回的时间字符串格式
     */
    public static String formatTimestamp(long timeStamp, String dateFormat) {
        String timeString = "";
        // Seconds to milliseconds, for example 1500 becomes 1,500,000.
        timeStamp = timeStamp * 1000;// 转化为毫秒
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);

        timeString = formatWithPattern(calendar.getTime(), dateFormat);
        return timeString;
    }

    /**
     * 将时间戳(毫秒)转化为时间字符串
     */
    public static String formatMillisWithPattern(long timeStamp, String dataFormat) {
        // The value is already in milliseconds, so unlike formatTimestamp it is used unscaled.
        String timeString = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);

        timeString = formatWithPattern(calendar.getTime(), dataFormat);
        return timeString;
    }

    /**
     * Mutates the given Calendar and returns it, so the call can be chained.
     */
    private static Calendar setStartOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal;
    }

    /**
     * Sets the last millisecond of the day, 23:59:59.999.
     */
    private static Calendar setEndOfDay(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        cal.set(Calendar.MILLISECOND, 999);
        return cal;
    }

    /**
     * 是否今天
     */
    private static boolean isToday(long time) {
        long startTime = setStartOfDay(Calendar.getInstance()).getTimeInMillis();
        long endTime = setEndOfDay(Calendar.getInstance()).getTimeInMillis();
        // Both bounds are exclusive, so the exact first and last millisecond of today do not
        // count.
        return time > startTime && time < endTime;
    }

    /**
     * 判断是否是在一分钟之内的时间
     */
    private static boolean isWithinOneMinute(long time, long currentTime) {
        // Absolute difference, so future times count too: 59,999 ms apart is within a minute,
        // 60,000 is not.
        return Math.abs(time - currentTime) < 60 * 1000;
    }

    /**
     * 判断是否是在一小时之内
     */
    private static boolean isWithinOneHour(long time, long timeNow) {
        // 3,600,000 ms; checked only after the one-minute test has failed.
        return Math.abs(time - timeNow) < 3600 * 1000;
    }

    /**
     * 是否昨天
     */
    private static boolean isYesterday(long time) {
        // Start of today moved back one day gives the start of yesterday.
        Calendar calendar1 = setStartOfDay(Calendar.getInstance());
        //Set date back one day.
        calendar1.add(Calendar.DATE, -1);
        long startTime = calendar1.getTimeInMillis();

        // A fresh Calendar set to the end of today, moved back a day, gives the end of yesterday.
        calendar1 = setEndOfDay(Calendar.getInstance());
        //Set date back one day.
        calendar1.add(Calendar.DATE, -1);
        long endTime = calendar1.getTimeInMillis();
        return time > startTime && time < endTime;
    }

    private static boolean isThisYear(long time) {
        Calendar calendar1 = setStartOfDay(Calendar.getInstance());
        calendar1.set(Calendar.MONTH, 0);// 0表示1月
        calendar1.set(Calendar.DAY_OF_MONTH, 1);
        long startOfYear = calendar1.getTimeInMillis();
        // The bound is midnight on January 1 of the current year, so any later time passes, future
        // ones included.
        return time >= startOfYear;
    }


    /**
     * 将时间转化为相对时间描述，如"刚刚"、"x分钟之前"、"昨天 HH:mm"
     */
    public static String formatFriendlyTime(Date date) {
        StringBuilder pattern = new StringBuilder();
        Calendar timeNow = Calendar.getInstance();
        long timeNowMillis = timeNow.getTimeInMillis();

        long timeMillis = date.getTime();

        // Today is checked first. A time from just before midnight, when it is now just after
        // midnight, fails isToday and goes to the yesterday branch even if it is minutes old.
        if (isToday(timeMillis)) {
            if (isWithinOneMinute(timeMillis, timeNowMillis)) {
                return "刚刚";
            } else if (isWithinOneHour(timeMillis, timeNowMillis)) {
                // Integer division truncates: 150,000 ms gives 2 and 119,999 ms gives 1.
                long min = Math.abs(timeMillis - timeNowMillis) / (60 * 1000);
                return String.format("%d分钟之前", min);
            } else {
                timeNow.setTime(date);
                pattern.append("HH:mm");
            }
        } else if (isYesterday(timeMillis)) {
            pattern.append("昨天 HH:mm");
        } else if (isThisYear(timeMillis)) {
            pattern.append("M月d日 HH:mm");
        } else {
            pattern.append("yyyy-M-d HH:mm");
        }
        // Locale.CHINA fixes the output to that locale whatever the device setting is.
        return new SimpleDateFormat(pattern.toString(), Locale.CHINA).format(date);
    }


    /**
     * 将Date类型的时间转化为指定格式的时间字符串
     *
     * @param date       时间
     * @param dateFormat 返回的时间格式字符串
     */
    public static String formatWithPattern(Date date, String dateFormat) {
        return new SimpleDateFormat(dateFormat).format(date);
    }

    /**
     * 将格式化时间字符串转化为Date类型的时间
     *
     * @param dateStr    时间字符串
     * @param dateFormat 格式化时间字符串
     */
    public static Date parseDate(String dateStr, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = null;
        try {
            // On failure the null from above is returned, so callers must check for null.
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将时间字符串转换为时间戳
     *
     * @param dateStr    时间字符串
     * @param dateFormat 时间字符串格式
     */
    public static long parseTimeMillis(String dateStr, String dateFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        // 0 stays the result on failure, which cannot be told apart from the epoch itself.
        long timeMilis = 0;
        try {
            Date date = sdf.parse(dateStr);
            timeMilis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeMilis;
    }


}
