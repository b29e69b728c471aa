/*
 * Holds a programme's texts and converts both hour:minute texts into absolute times by laying them
 * on the given date in the device's default time zone.
 */
package com.github.tvbox.osc.bean;

import java.util.Calendar;
import java.util.Date;

/**
 * One programme of a day: its title, start and end as hour:minute text, and both as epoch
 * milliseconds on that day.
 */
public class Epginfo {
    public String title;
    public String start;
    public String end;
    public long startTimeMillis;
    public long endTimeMillis;

    public Epginfo(Date date, String title, String start, String end) {
        this.title = title;
        this.start = start;
        this.end = end;
        this.startTimeMillis = millisOf(date, start);
        this.endTimeMillis = millisOf(date, end);
    }

    private static long millisOf(Date date, String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // A text without a colon, or with parts that are not numbers, throws here, and the
        // constructor fails with it.
        String[] parts = time.split(":");
        // For example, start " 9:30" gives the given day at 09:30:00.000, and trim allows spaces
        // around each part. An end past midnight, as in 23:30 to 00:30, lands on the same date, so
        // endTimeMillis is then earlier than startTimeMillis.
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
