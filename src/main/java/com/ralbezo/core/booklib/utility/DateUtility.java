package com.ralbezo.core.booklib.utility;

import java.util.Date;

/**
 * 时间差计算
 */
public class DateUtility {

    /**
     * Whole minutes between two millisecond times, in either order, as text: 90000 ms gives "1".
     */
    public static String getDistanceTime(long time1, long time2) {
        return String.valueOf(Math.abs(time2 - time1) / (60 * 1000));
    }

    /**
     * Whole minutes from date until now.
     */
    public static long calLastedTime(Date date) {
        return (System.currentTimeMillis() - date.getTime()) / (60 * 1000);
    }
}
