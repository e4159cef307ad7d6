/*
 * Converts between epoch milliseconds, Date objects and text in many fixed patterns, most of them
 * held in shared static SimpleDateFormat fields. One family of methods takes a compact
 * yyyyMMddHHmmss string and a millisecond offset, parses the string, adds the offset and reformats
 * the result, using the current time when the string is empty or fails to parse. Another family
 * parses yyyy-MM-dd HH:mm:ss text through getDateByString and turns it into relative or day-aware
 * labels with getDayZero, isToday, isYesterday and the weekday helpers. Most parse failures are
 * caught and turned into 0, null, -1, the current time or a fixed fallback string instead of being
 * thrown.
 */
package com.ralbezo.core.booklib.utility;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Every formatter here is built from a pattern alone, so it uses the device's default locale and
 * time zone.
 */
public final class DateUtils {
    /**
     * These fields are public and not final, so a caller that reassigns or reconfigures one
     * changes the output of every method below that uses it.
     */
    public static SimpleDateFormat HHmmss = new SimpleDateFormat("HH:mm:ss");
    public static SimpleDateFormat HHmmssNoColon = new SimpleDateFormat("HHmmss");
    public static SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");
    public static SimpleDateFormat yyyyMMddHHmm = new SimpleDateFormat("yyyyMMddHHmm");
    public static SimpleDateFormat MMddYYYYHHmmss = new SimpleDateFormat("MMddyyyyHHmmss");
    public static SimpleDateFormat MMddHHmmss = new SimpleDateFormat("MMddHHmmss");
    /**
     * Despite its name, this pattern has dashes; shortyyyyMMdd below is the form without
     * separators.
     */
    public static SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat shortyyyyMMdd = new SimpleDateFormat("yyyyMMdd");
    public static SimpleDateFormat yyyy_MM_dde = new SimpleDateFormat("yyyy-MM-dd E");
    public static SimpleDateFormat yyyy_MM_dd_HHmmss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat yyyy_MM_dd_HHmm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat yyyy_M_d = new SimpleDateFormat("yyyy-M-d");
    public static SimpleDateFormat HHmm = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat yyyyMMdd_HHmmss = new SimpleDateFormat("yyyyMMdd_HHmmss");
    public static SimpleDateFormat MMdd_HHmm = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * This pattern holds only year, month and day, with no hour or minute.
     */
    public static SimpleDateFormat nianYueRi_HHmm = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Same pattern as HHmm, hours and minutes only.
     */
    public static SimpleDateFormat nianYueRi_HHmSHIFEN = new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat nianYueRi_HHmms = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
    public static SimpleDateFormat MMdd = new SimpleDateFormat("MM月dd日");
    public static SimpleDateFormat nianYueRi_dot = new SimpleDateFormat("yyyy.M.d");
    public static SimpleDateFormat nianYueRi_dotHM = new SimpleDateFormat("yyyy.M.d HH:mm");
    public static SimpleDateFormat yyyyMMddHHmmE = new SimpleDateFormat("yyyy-MM-dd HH:mm EEEE");
    /**
     * Same pattern text as yyyy_MM_dd_HHmmss, kept as a plain string.
     */
    public static String SimpleDateString = "yyyy-MM-dd HH:mm:ss";

    public DateUtils() {
    }

    public static String getCurrentDateTimeyyyyMMddHHmmss() {
        return yyyyMMddHHmmss.format(new Date());
    }

    public static String getCurrentDateTimeyyyyMMddHHmm() {
        return yyyyMMddHHmm.format(new Date());
    }

    /**
     * Returns 0 for null, empty or unparseable input, so a 0 result can't be told apart from the
     * epoch itself. The parse reads from the start and ignores trailing text, so a full timestamp
     * gives the midnight that begins its day.
     */
    public static long getMillisecondsFromString(String serverTimeString) {
        long milliseconds = 0L;
        if (serverTimeString != null && !"".equals(serverTimeString)) {
            try {
                Date serverDate = yyyy_M_d.parse(serverTimeString);
                milliseconds = serverDate.getTime();
            } catch (ParseException e) {
                ;
            }

            return milliseconds;
        } else {
            return milliseconds;
        }
    }

    /**
     * Same contract as getMillisecondsFromString, but text without the hour and minute fails and
     * yields 0.
     */
    public static long getMillisecondsFromyyyy_MM_dd_HHmm(String serverTimeString) {
        long milliseconds = 0L;
        if (serverTimeString != null && !"".equals(serverTimeString)) {
            try {
                Date serverDate = yyyy_MM_dd_HHmm.parse(serverTimeString);
                milliseconds = serverDate.getTime();
            } catch (ParseException e) {
                ;
            }

            return milliseconds;
        } else {
            return milliseconds;
        }
    }

    /**
     * Text that stops after the minutes fails this pattern and yields 0.
     */
    public static long getMillisecondsFromyyyy_MM_dd_HHmmss(String serverTimeString) {
        long milliseconds = 0L;
        if (serverTimeString != null && !"".equals(serverTimeString)) {
            try {
                Date serverDate = yyyy_MM_dd_HHmmss.parse(serverTimeString);
                milliseconds = serverDate.getTime();
            } catch (ParseException e) {
                ;
            }

            return milliseconds;
        } else {
            return milliseconds;
        }
    }

    /**
     * A 0 input gives an empty string, which matches the 0 the getMillisecondsFrom methods return
     * on failure.
     */
    public static String getStringDateFromMilliseconds(long milliseconds) {
        if(milliseconds == 0L) {
            return "";
        } else {
            Date serverDate = new Date(milliseconds);
            return yyyy_MM_dd_HHmmss.format(serverDate);
        }
    }

    /**
     * timeStr must be in yyyyMMddHHmmss form and time is an offset in milliseconds that may be
     * negative. With an offset of 3600000, for example, the result is one hour later, and the
     * millisecond arithmetic carries any change of day, month or year. A null or empty string, or
     * one that fails to parse, gives the current time and ignores the offset.
     */
    public static String getTime(String timeStr, long time) {
        try {
            if(TextUtils.isEmpty(timeStr)) {
                return getCurrentDateTimeyyyyMMddHHmmss();
            } else {
                long timeSum = yyyyMMddHHmmss.parse(timeStr).getTime();
                timeSum += time;
                Date date = new Date(timeSum);
                return yyyyMMddHHmmss.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return getCurrentDateTimeyyyyMMddHHmmss();
        }
    }
    public static String getyyyy_MM_ddTime(Date date){
        return yyyyMMdd.format(date);
    }

    /**
     * Same parse-and-offset steps as getTime(String, long), but the output uses dashes and colons.
     */
    public static String getTimeyyyy_MM_dd_HH_mm_ss(String timeStr, long time) {
        try {
            if(TextUtils.isEmpty(timeStr)) {
                return yyyy_MM_dd_HHmmss.format(new Date());
            } else {
                long timeSum = yyyyMMddHHmmss.parse(timeStr).getTime();
                timeSum += time;
                Date date = new Date(timeSum);
                return yyyy_MM_dd_HHmmss.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return yyyy_MM_dd_HHmmss.format(new Date());
        }
    }

    /**
     * Splits a duration into days, hours, minutes and seconds by subtracting each larger unit
     * before dividing. For example, 90061000 ms gives 1 day (86400000), then 3661000 left gives 1
     * hour, then 61000 left gives 1 minute and 1 second. Integer division truncates toward zero,
     * so a negative input gives negative parts.
     */
    public static String getStringFromMillisSeconds(long millisSeconds) {
        long days = millisSeconds / 1000L / 60L / 60L / 24L;
        long hours = (millisSeconds - days * 24L * 60L * 60L * 1000L) / 1000L / 60L / 60L;
        long mins = (millisSeconds - days * 24L * 60L * 60L * 1000L - hours * 60L * 60L * 1000L) / 1000L / 60L;
        long seconds = (millisSeconds - days * 24L * 60L * 60L * 1000L - hours * 60L * 60L * 1000L - mins * 60L * 1000L) / 1000L;
        return days + "天" + hours + "小时" + mins + "分钟" + seconds + "秒";
    }

    /**
     * Reads the yyyyMMddHHmmss form but writes month, day and year, then the time.
     */
    public static String getTimeMMddYYYYHHmmss(String timeStr, long time) {
        try {
            if(TextUtils.isEmpty(timeStr)) {
                return MMddYYYYHHmmss.format(new Date());
            } else {
                long timeSum = yyyyMMddHHmmss.parse(timeStr).getTime();
                timeSum += time;
                Date date = new Date(timeSum);
                return MMddYYYYHHmmss.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return MMddYYYYHHmmss.format(new Date());
        }
    }

    public static String getTimeMMddHHmmss(String timeStr, long time) {
        try {
            if(TextUtils.isEmpty(timeStr)) {
                return MMddHHmmss.format(new Date());
            } else {
                long timeSum = yyyyMMddHHmmss.parse(timeStr).getTime();
                timeSum += time;
                Date date = new Date(timeSum);
                return MMddHHmmss.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return MMddHHmmss.format(new Date());
        }
    }

    /**
     * Returns the shifted instant as milliseconds instead of text. On empty or bad input it
     * returns the current time without the offset.
     */
    public static long getTimeLong(String timeStr, long time) {
        try {
            if(TextUtils.isEmpty(timeStr)) {
                return (new Date()).getTime();
            } else {
                long timeSum = yyyyMMddHHmmss.parse(timeStr).getTime();
                timeSum += time;
                return timeSum;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return (new Date()).getTime();
        }
    }

    /**
     * Keeps only the calendar day of the shifted instant, without separators.
     */
    public static String getDate(String timeStr, long time) {
        try {
            if(TextUtils.isEmpty(timeStr)) {
                Date now = new Date();
                return shortyyyyMMdd.format(now);
            } else {
                long timeSum = yyyyMMddHHmmss.parse(timeStr).getTime();
                timeSum += time;
                Date date = new Date(timeSum);
                return shortyyyyMMdd.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return shortyyyyMMdd.format(new Date());
        }
    }

    /**
     * The failure branch calls getDate(Date), which uses the same yyyy-MM-dd formatter, so all
     * three branches give the same shape.
     */
    public static String getDateyyyy_MM_dd(String timeStr, long time) {
        try {
            if(TextUtils.isEmpty(timeStr)) {
                Date now = new Date();
                return yyyyMMdd.format(now);
            } else {
                long timeSum = yyyyMMddHHmmss.parse(timeStr).getTime();
                timeSum += time;
                Date date = new Date(timeSum);
                return yyyyMMdd.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return getDate(new Date());
        }
    }

    /**
     * Keeps only the time of the shifted instant, as six digits with no colons.
     */
    public static String getOnlytime(String timeStr, long time) {
        try {
            if(TextUtils.isEmpty(timeStr)) {
                return HHmmssNoColon.format(new Date());
            } else {
                long timeSum = yyyyMMddHHmmss.parse(timeStr).getTime();
                timeSum += time;
                Date date = new Date(timeSum);
                return HHmmssNoColon.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return HHmmssNoColon.format(new Date());
        }
    }

    public static String getOnlytime(Date time) {
        return HHmmssNoColon.format(time);
    }

    /**
     * Gives the dashed yyyy-MM-dd form.
     */
    public static String getDate(Date time) {
        return yyyyMMdd.format(time);
    }
    /**
     *
     * @return 时间 当前的小时 秒 得到当前的时间。
     */
    public static String getTime(){
        return HHmmss.format(new Date());
    }

    /**
     *
     * @return 毫秒  当前的毫秒
     */
    public static Long getCurrentMilliseconds(){
        return new Date().getTime();
    }

    /**
     * Parsing and then formatting normalises the text, so a single-digit month or day comes back
     * padded to two digits. Returns null when the text doesn't parse.
     */
    public static String formatDate(String strDate) {
        String strTemp = null;

        try {
            Date parsed = yyyyMMdd.parse(strDate);
            strTemp = yyyyMMdd.format(parsed);
            return strTemp;
        } catch (ParseException e) {
            return strTemp;
        }
    }
    /**
     * @param sdf 格式化的文本
     *            示例：SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd")
     * @param strDate 数据。
     * @return
     */
    public static String formatDate(SimpleDateFormat sdf, String strDate) {
        // Like formatDate(String) but with the caller's formatter; a parse failure is printed and
        // null is returned.
        String strTemp = null;

        try {
            Date parsed = sdf.parse(strDate);
            strTemp = sdf.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return strTemp;
    }

    /**
     *
     * 日期的前后移动
     * @param dt
     * @param num 移动的天数
     */
    public static Date addDate(Date dt, int num) {
        // Calendar.add carries across month and year bounds, so moving back one day from the first
        // of a month lands on the last day of the month before.
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(dt);
        rightNow.add(Calendar.DAY_OF_MONTH, num);
        Date dt1 = rightNow.getTime();
        return dt1;
    }

    /**
     * Only digits and an underscore, so the result can go straight into a file name.
     */
    public static String getCurrentTimeForPicName() {
        Date date = new Date();
        return yyyyMMdd_HHmmss.format(date);
    }

    //把年，月，日，整合转换格式。
    public static String getFormatDate(int year, int month, int day) {
        // month is zero-based, as Calendar expects, so 0 is written as "01". set leaves the
        // current time of day in place, which the date-only pattern ignores.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day);
        Date resultDate = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(resultDate);
    }

    public static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        int mYear = cal.get(Calendar.YEAR);
        int mMonth = cal.get(Calendar.MONTH);
        int mDay = cal.get(Calendar.DATE);
        // Calendar.MONTH is already zero-based, which is what getFormatDate expects.
        return getFormatDate(mYear, mMonth, mDay);
    }
//    返回值：星期日为0，星期一为1，……，星期六为6；解析失败时为-1

    @SuppressLint("SimpleDateFormat")
    public static int dayForWeek(String pTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        int dayForWeek = -1;
        try {
            c.setTime(format.parse(pTime));
            if (c.get(Calendar.DAY_OF_WEEK) == 1) {
                dayForWeek = 0;
            } else
                dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (Exception e) {
        }
        return dayForWeek;
    }


    /**
     * Same mapping as dayForWeek(String), applied to epoch milliseconds.
     */
    @SuppressLint("SimpleDateFormat")
    public static int dayForWeek(long pTime) {
        Calendar c = Calendar.getInstance();
        int dayForWeek = -1;
        try {
            c.setTime(new Date(pTime));
            if (c.get(Calendar.DAY_OF_WEEK) == 1) {
                dayForWeek = 0;
            } else
                dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (Exception e) {
        }
        return dayForWeek;
    }

    public static String dayForWeek(int index) {
        String[] dateString = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        // Any index outside 0 to 6, including the -1 that dayForWeek returns on failure, gets the
        // fallback label.
        if (index >= 0 && index <= 6)
            return dateString[index];
        else
            return "未知周几";
    }

    public static String getWeeks(long times) {
        // Chains the two dayForWeek overloads: milliseconds to an index from 0 to 6, then that
        // index to a weekday label.
        int dayForWeek = dayForWeek(times);
        String dateTemp = dayForWeek(dayForWeek);
        return dateTemp;

    }

    /**
     * Expects date and time separated by a space, takes the second space-separated token and keeps
     * its first two colon fields, so "x 09:05:30" gives "09:05". Text without a space, or whose
     * second token has no colon, gives an empty string. A null argument throws
     * NullPointerException.
     */
    public static String getHHmm(String time) {
        if (time.contains(" ")) {
            String times[] = time.split(" ");
            if (times[1].contains(":")) {
                String timess[] = times[1].split(":");
                return timess[0] + ":" + timess[1];
            }
        }
        return "";
    }

    public static String getStringDateFromMilliseconds(SimpleDateFormat sdf, long milliseconds) {
        // As with getStringDateFromMilliseconds(long), 0 maps to an empty string.
        if (milliseconds == 0L) {
            return "";
        } else {
            Date serverDate = new Date(milliseconds);
            return sdf.format(serverDate);
        }
    }

    public static String timestampToStr(long dateline) {
        // dateline counts seconds, so it is multiplied by 1000 first; 90 becomes 90000 ms.
        Timestamp ts = new Timestamp(dateline * 1000);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = df.format(ts);
        return datetime;
    }

    /**
     * 字符串格式 yyyy-MM-dd HH:mm:ss
     *
     * @param time
     * @return
     */
    public static Date getDateByString(String time) {
        Date date = null;
        if (time != null) {
            String date_format = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat format = new SimpleDateFormat(date_format);
            try {
                date = format.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    public static String getShortTime(String dateline) {
        String shortstring = null;
        Date date = getDateByString(dateline);
        if (date != null) {
            java.util.Calendar cal = java.util.Calendar.getInstance();
            long now = cal.getTimeInMillis();
            // deltime is the age in seconds. 31536000 is 365 days, and each test is strict, so
            // exactly 3600 falls through to the minutes branch and reads as 60. Since 7200 is not
            // above 86400 but is above 3600, it gives 2 in the hour label. A future date has a
            // negative age and falls to the final branch.
            long deltime = (now - date.getTime()) / 1000;
            if (deltime > 31536000) {
                shortstring = (int) (deltime / 31536000) + "年前";
            } else if (deltime > 24 * 3600) {
                shortstring = (int) (deltime / (24 * 3600)) + "天前";
            } else if (deltime > 3600) {
                shortstring = (int) (deltime / 3600) + "小时前";
            } else if (deltime > 60) {
                shortstring = (int) (deltime / 60) + "分前";
            } else if (deltime > 1) {
                shortstring = deltime + "秒前";
            } else {
                shortstring = "刚刚";
            }
        }
        return shortstring;
    }

    public static String getMMDDHHmmString(long time) {
        String str;
        str = MMdd_HHmm.format(new Date(time));
        return str;

    }

    /**
     * Formats only year, month and day, with no time, despite the name.
     */
    public static String getMMDDHHmmStringForHis(long time) {
        String str;
        str = nianYueRi_HHmm.format(new Date(time));

        return str;

    }

    public static String getMMDDHHmmStringForHiss(String dateline) {
        Date date = getDateByString(dateline);
        if (date == null) return null;
        String str;
        str = nianYueRi_HHmms.format(date);
        return str;
    }



    /**
     * Gives month and day only, through the MMdd pattern.
     */
    public static String getMMDDHHmmString(String dateline) {
        Date date = getDateByString(dateline);
        if (date == null) return null;
        String str;
        str = MMdd.format(date);
        return str;
    }
    /**
     * Gives hours and minutes only.
     */
    public static String getMMDDHHmmStringShiFen(String dateline) {
        Date date = getDateByString(dateline);
        if (date == null) return null;
        String str;
        str = nianYueRi_HHmSHIFEN.format(date);
        return str;
    }

    /**
     * Anything more than a week old gets month, day and time. Inside a week, getWeekindex numbers
     * Monday 1 to Sunday 7, so a lower index now than the date's means a Monday has passed. For
     * example, now Monday (1) and the date Saturday (6) gives 1 - 6 < 0 and so the full form. Now
     * Friday (5) and the date Tuesday (2) gives the weekday name. An equal index gives only hours
     * and minutes.
     */
    public static String getWeekTime(String dateline) {
        String shortstring = null;
        Date date = getDateByString(dateline);
        if (date != null) {
            java.util.Calendar now = java.util.Calendar.getInstance();
            long deltime = (now.getTimeInMillis() - date.getTime()) / 1000;
            //1周前
            if (deltime > 60 * 60 * 24 * 7) {
                shortstring = getMMDDHHmmString(date.getTime());
            } else if ((getWeekindex(new Date()) - getWeekindex(date)) < 0) {
                shortstring = getMMDDHHmmString(date.getTime());
            } else if ((getWeekindex(new Date()) - getWeekindex(date)) > 0) { // 前几天
                shortstring = getWeek(date);
            } else if ((getWeekindex(new Date()) - getWeekindex(date)) == 0) { // 当天
                shortstring = HHmm.format(date);
            } else {// 其它
                shortstring = getMMDDHHmmString(date.getTime());
            }
        }
        return shortstring;
    }

    /**
     * isToday must be tested first, because isYesterday is also true for any time today.
     */
    public static String getSimpTime(String dateline) {
        Date date = getDateByString(dateline);
        if (date == null) return null;
        if (isToday(date.getTime())) {
            return "今天  " + HHmm.format(date); // 今天
        } else if (isYesterday(date.getTime())) {
            return "昨天  " + HHmm.format(date); // 昨天
        } else {
            return getMMDDHHmmString(date.getTime());
        }
    }

    /**
     * Same as getSimpTime, except that older dates get year, month and day through
     * getMMDDHHmmStringForHis.
     */
    public static String getSimpTimeForHis(String dateline) {
        Date date = getDateByString(dateline);
        if (date == null) return null;
        if (isToday(date.getTime())) {
            return "今天  " + HHmm.format(date); // 今天
        } else if (isYesterday(date.getTime())) {
            return "昨天  " + HHmm.format(date); // 昨天
        } else {
            return getMMDDHHmmStringForHis(date.getTime());
        }
    }

    /**
     * 获取指定日期的week_index
     */
    public static int getWeekindex(Date date) {
        Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK minus one gives Sunday 0, which is moved to 7, so the week runs from Monday
        // 1 to Sunday 7.
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week_index <= 0)
            week_index = 7;
        return week_index;
    }

    /**
     * 获取指定日期的星期名称及时分
     */
    public static String getWeek(Date date) {
        String week;
        // EEEE gives the full weekday name in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        week = sdf.format(date) + " " + HHmm.format(date);
        return week;
    }

    // 获取当天0点的毫秒数
    public static long getDayZero() {
        // Clearing hour, minute, second and millisecond gives local midnight at the start of
        // today.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    // 判断选中的日期是否是今天
    public static boolean isToday(long time) {
        // s_time is the time elapsed since midnight and t_time is how long ago the given time was,
        // so the test is true for anything after midnight, future times included. At 10:00, s_time
        // is 36000000: a time 2 hours back (7200000) passes, while one 11 hours back (39600000)
        // fails.
        long s_time = (new Date()).getTime() - getDayZero();
        long t_time = (new Date()).getTime() - time;
        return s_time > t_time;
    }

    // 判断是否是昨天
    public static boolean isYesterday(long time) {
        // Moves the boundary back to yesterday's midnight, so this is true for today as well;
        // callers test isToday first to single out yesterday. 24 * 60 * 60 * 1000 is 86400000,
        // which fits in an int.
        long s_time = (new Date()).getTime() - getDayZero() + 24 * 60 * 60
                * 1000;
        long y_time = (new Date()).getTime() - time;
        return s_time > y_time;
    }

    /**
     * Gives the time for today, a fixed label alone for yesterday, and month and day for anything
     * else.
     */
    public static String getHM_D_MD(String dateline) {
        Date date = getDateByString(dateline);
        if (date == null) return null;
        if (isToday(date.getTime())) {
            return HHmm.format(date); // 返回时间
        } else if (isYesterday(date.getTime())) {
            return "昨天  "; // 返回昨天
        } else {
            return getMMDDString(date.getTime()); // 返回月日
        }
    }

    public static String getMMDDString(long time) {
        String timeString;
        timeString = MMdd.format(new Date(time));
        // Only the month's leading zero is stripped: a month below 10 loses its zero, while a day
        // below 10 keeps it.
        if (timeString.charAt(0) == '0')
            timeString = timeString.substring(1);
        return timeString;
    }
    /**
     * The yyyy.M.d pattern doesn't pad the month or day.
     */
    public static String getYMD_SplitByDot(long time) {
        String timeString;
        timeString = nianYueRi_dot.format(new Date(time));
        return timeString;
    }
    public static String getYMD_SplitByDotHM(long time) {
        String timeString;
        timeString = nianYueRi_dotHM.format(new Date(time));
        return timeString;
    }


    /**
     * @param time
     * @return 年月日时分E
     */
    public static String getYMDHMEFrommillisecond(long time) {
        String str;
        str = yyyyMMddHHmmE.format(new Date(time));
        return str;
    }



    /**
     * 计算当前时间与指定日期相差的天数
     *
     * @param date
     * @return
     */
    public static String getTimeDifference(Date date) {
        // Gives whole days between the date and now, truncated toward zero, with the sign removed
        // by the replace. For example, 36 hours ago gives "1", and 36 hours ahead gives -1, which
        // becomes "1".
        long endTime = new Date().getTime(); // 结束时间
        long startTime = date.getTime(); // 开始时间
        long day = 0;
        long hour = 0;
        long minute = 0;
        long time = 1000 * 60 * 60 * 24;// 以天为单位
        day = (endTime - startTime) / (1000 * 60 * 60 * 24);
        hour = (endTime - startTime - day * time) / (1000 * 60 * 60);
        minute = (endTime - startTime - day * time - hour * (1000 * 60 * 60))
                / (1000 * 60);
        return String.valueOf(day).replace("-", "");
    }

    /**
     * 是将字符串的时间（yyyy-MM-dd HH:mm）转换为data
     *
     * @param datestring
     * @return 时间
     */
    public static Date DateStringToDate(String datestring) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = dateFormat.parse(datestring);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 把指定格式的时间str转化为date，失败时返回defaultdate
     *
     * @param datestr
     * @param format
     * @param defaultdate
     * @return
     */
    public static Date GetDateFromString(String datestr, String format, Date defaultdate) {
        // Any exception, including an invalid pattern or null input, returns defaultdate instead.
        Date d = null;
        try {

            SimpleDateFormat sdf = new SimpleDateFormat(format);
            d = sdf.parse(datestr);

        } catch (Exception e) {
            d = defaultdate;
        }
        return d;
    }

    /**
     * 将date根据格式转换成str
     * <p/>
     * format为要转化的格式（列如：yyyy- MM-dd HH:mm:ss、yyyyMMddHHmmss） 尽量不要用“/”
     *
     * @param timevalue
     * @param timeformat
     * @return
     */
    public static String getDateString(Date timevalue, String timeformat) {
        // If the pattern is invalid or formatting throws, the fixed fallback text set here is
        // returned.
        String date = "2001-1-1 1:00:00";
        try {

            SimpleDateFormat format = new SimpleDateFormat(timeformat);

            date = format.format(timevalue);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 将long字符串根据格式转换成str
     *
     * @param timevalue
     * @param timeformat
     * @return
     */
    public static String getDateString(String timevalue, String timeformat) {
        // timevalue is read as epoch milliseconds after trimming, so " 1000 " is one second after
        // the epoch in the local zone. Text that isn't a number throws NumberFormatException,
        // which is caught, and the fallback text is returned.
        String date = "2001-1-1 1:00:00";
        try {

            SimpleDateFormat format = new SimpleDateFormat(timeformat);

            date = format.format(Long.parseLong(timevalue.trim()));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getDateString() {
        // Today's date as digits only, with no separators.
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String str = sdf.format(now);
        return str;
    }

    /**
     * 将日期转换为字符串
     *
     * @param date
     * @return yyyy-MM-dd HH:mm:ss的str
     */
    public static String getDateString(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current time is formatted first, so if formatting the argument throws, the result is
        // now instead of null.
        String str = sdf.format(new Date());
        try {
            str = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

}
