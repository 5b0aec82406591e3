/*
 * Turns timestamp strings and Date objects into short display text and into epoch milliseconds. A
 * string is parsed first with the spaced pattern and then with the pattern that has no space
 * between day and hour. A string that fits neither is returned unchanged by format, or as 0 by
 * getTime. Date formatting picks a today, yesterday, same-year or older layout by comparing
 * calendar fields of the date with the current clock in the default time zone. getTime shares one
 * SimpleDateFormat per thread, and its pattern is rewritten on every lookup.
 */
package com.ralrilin.community.util;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    public static String JUST_NOW = "刚刚";
    public static String MINUTE_AGO = "分钟前";
    public static String HOUR_AGO = "小时前";
    public static String YESTERDAY = "昨天 ";
    public static String THE_DAY_BEFORE_YESTERDAY = "前天 ";

    /**
     * Millisecond units built up from one second, so ONE_DAY is 86 400 000.
     */
    public static final long ONE_SECOND = 1000;
    public static final long ONE_MINUTE = 60 * ONE_SECOND; // 1분
    public static final long ONE_HOUR = 60 * ONE_MINUTE; // 1시간
    public static final long ONE_DAY = 24 * ONE_HOUR; // 하루
    /**
     * Every year counts as this many days in getDayWithToday.
     */
    public static final int ONE_YEAR_DAYS = 365;    //一年天数
    private static String mNormalFormatStr = "yyyy-MM-dd HH:mm:ss";
    private static String mExceptionFormatStr = "yyyy-MM-ddHH:mm:ss";

    /**
     * Holds one formatter per thread, because a SimpleDateFormat keeps parse state and cannot
     * serve two threads at once.
     */
    private static ThreadLocal<SimpleDateFormat> mThreadLocal = new ThreadLocal<SimpleDateFormat>();

    /**
     * Null or empty input comes back as it is. Any exception from the spaced parse, not only a
     * parse failure, falls through to the no-space pattern. If that also fails, the original
     * string is returned.
     */
    public static String format(String timeString) {
        if (!TextUtils.isEmpty(timeString)) {
            try {
                // A fresh formatter is made on each call, so this path does not touch the
                // per-thread one.
                SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
                format.applyPattern(mNormalFormatStr);
                Date date = format.parse(timeString);
                timeString = format(date);
            } catch (Exception e) {
                Log.d("time", "time exception");
                Date date = parseExceptionDate(timeString);
                if (date != null) {
                    timeString = format(date);
                }
            }
        }
        return timeString;
    }

    // 解析没有空格的时间格式 yyyy-MM-ddHH:mm:ss
    private static Date parseExceptionDate(String timeString) {
        // Returns null instead of throwing when the no-space pattern does not fit either, so
        // callers only check for null.
        try {
            return getExceptionDateFormat().parse(timeString);
        } catch (ParseException e1) {
        }
        return null;
    }

    /**
     * Returns epoch milliseconds, or 0 for empty input or when neither pattern parses it, so a 0
     * result cannot be told apart from a failed parse.
     */
    public static long getTime(String timeString) {
        long time = 0;
        if (!TextUtils.isEmpty(timeString)) {
            try {
                time = getNormalDateFormat().parse(timeString).getTime();
            } catch (ParseException e) {
                Date date = parseExceptionDate(timeString);
                if (date != null) {
                    time = date.getTime();
                }
            }
        }

        return time;
    }

    /**
     * Checks run in this order: today, yesterday, same year, older. A same-day date shows only its
     * time, and yesterday gets the YESTERDAY prefix. An earlier date this year drops the year, and
     * older dates use a two-digit year.
     */
    public static String format(final Date date) {
        getDayWithToday(date);
        getTimeGap(date);

        if (isToday(date)) {// Today
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            return format.format(date);
        } else if (isYesterday(date)) {// Yesterday
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            return YESTERDAY + format.format(date);
        } else if (isYear(date)) {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
            return format.format(date);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            return format.format(date);
        }

    }

    // 是否为同一年的
    private static boolean isYear(final Date date) {
        Date current = new Date(System.currentTimeMillis());
        if (getDateYear(date) == getDateYear(current)) {
            return true;
        }
        return false;
    }

    // 是否为同一天的
    private static boolean isToday(final Date date) {
        Date current = new Date(System.currentTimeMillis());
        if (getDateYear(date) == getDateYear(current)) {
            if (getDateMonth(date) == getDateMonth(current)) {
                if (getDateDay(date) == getDateDay(current)) {
                    return true;
                }

            }
        }
        return false;
    }

    // 是否为昨天
    private static boolean isYesterday(final Date date) {
        // Calendar months are 0-based, so 0 and 11 mean the first and last month. Across a year
        // boundary, a date counts as yesterday only when today is the first day of the year and
        // the date is the last day of the year before.
        Date current = new Date(System.currentTimeMillis());
        if (getDateYear(date) != getDateYear(current)) {
            if ((getDateYear(current) - getDateYear(date) == 1) && getDateMonth(current) == 0 && getDateMonth(date) == 11 && getDateDay(current) == 1 && getDateDay(date) == 31) {
                return true;
            } else {
                return false;
            }

        } else if (getDateMonth(date) != getDateMonth(current)) {
            // Across a month boundary, yesterday means today is day 1 and the date is the last day
            // of the month just before, found with getMaxDay. For example, today as day 1 of month
            // 3 and a date on day 28 of a 28-day month 2 gives true.
            int currentMonth = getDateMonth(current);
            int dateMonth = getDateMonth(date);
            if ((currentMonth - dateMonth == 1) && (getDateDay(current) == 1) && getDateDay(date) == getMaxDay(date)) {
                return true;
            } else {
                return false;
            }
        }
        // In the same year and month, only a day-of-month difference of exactly one counts.
        return (getDateDay(date) == getDateDay(current) - 1);
    }

    // 获取该日期所在月份的最大天数
    private static int getMaxDay(final Date date) {
        // getActualMaximum gives the real length of the date's month, such as 28 or 29 for
        // February.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.getActualMaximum(Calendar.DATE);
    }

    // 获取该日期所在月份的最小天数
    private static int getMinDay(final Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.getActualMinimum(Calendar.DATE);
    }

    private static int getDateMonth(final Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MONTH);
    }

    private static int getDateYear(final Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    private static int getDateDay(final Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Milliseconds from the date to now; the value is positive for past dates.
     */
    private static long getTimeGap(final Date date) {
        return System.currentTimeMillis() - date.getTime();
    }

    /**
     * Turns a gap in milliseconds into relative text. Under 60 000 gives JUST_NOW. Up to and
     * including ONE_HOUR gives whole minutes, so 3 600 000 yields 60 plus MINUTE_AGO. Beyond that,
     * 7 200 000 yields 2 plus HOUR_AGO.
     */
    private static String getTodaysDateString(long gap) {
        String text = null;

        if (gap < ONE_MINUTE) {
            text = JUST_NOW;
        } else if (gap <= ONE_HOUR) {
            text = gap / ONE_MINUTE + MINUTE_AGO;
        } else {
            text = gap / ONE_HOUR + HOUR_AGO;
        }
        return text;
    }

    /**
     * 获取给定时间和今天之间相隔的天数差
     *
     * @param day
     * @return
     */
    private static int getDayWithToday(final Date day) {
        // 过去的天数
        int dayBefore = -1;
        // Today's year and day of year are read first, because setTime then replaces the
        // calendar's time with the given date.
        Calendar cal = Calendar.getInstance();
        // 今天是今年的第几天
        int dayThisYear = cal.get(Calendar.DAY_OF_YEAR);
        // 今年是哪一年
        int yearNow = cal.get(Calendar.YEAR);
        cal.setTime(day);
        // 该时间属于哪一年
        int yearPre = cal.get(Calendar.YEAR);
        // 该时间是这一年的第几天
        int dayPreYear = cal.get(Calendar.DAY_OF_YEAR);
        // For day 10 of this year against day 360 of last year, this gives 1 * 365 + (10 - 360) =
        // 15.
        dayBefore = ((yearNow - yearPre) * ONE_YEAR_DAYS) + (dayThisYear - dayPreYear);
        return dayBefore;
    }

    private static String getSimpleTimeStr(Date date) {
        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
        format.applyPattern("HH:mm");
        return format.format(date);
    }

    /**
     * Dates from an earlier year show the full date without a time; dates from this year show
     * month, day, hour and minute.
     */
    private static String getSimpleDateStr(Date date) {
        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getInstance();
        if (getYearGap(date) > 0) {
            format.applyPattern("yyyy-MM-dd");
        } else {
            format.applyPattern("MM-dd HH:mm");
        }
        return format.format(date);
    }

    /**
     * date到今年过了几年
     *
     * @param date
     * @return
     */
    private static int getYearGap(Date date) {
        // Calendar.getInstance starts at the current time, so this year is read before setTime
        // moves the calendar to the date.
        Calendar cal = Calendar.getInstance();
        int thisYear = cal.get(Calendar.YEAR);
        cal.setTime(date);
        return thisYear - cal.get(Calendar.YEAR);
    }

    /**
     * Lazily creates this thread's formatter on first use; later calls on the same thread return
     * the same object.
     */
    private static SimpleDateFormat getDateFormat() {
        SimpleDateFormat format = mThreadLocal.get();
        if (format == null) {
            format = new SimpleDateFormat();
            mThreadLocal.set(format);
        }
        return format;
    }

    /**
     * Rewrites the pattern on the shared per-thread formatter, so the result must be used before
     * the next getNormalDateFormat or getExceptionDateFormat call on that thread.
     */
    private static SimpleDateFormat getNormalDateFormat() {
        SimpleDateFormat format = getDateFormat();
        format.applyPattern(mNormalFormatStr);
        return format;
    }

    private static SimpleDateFormat getExceptionDateFormat() {
        SimpleDateFormat format = getDateFormat();
        format.applyPattern(mExceptionFormatStr);
        return format;
    }
}
