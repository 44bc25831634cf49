/*
 * Static helpers converting between epoch times and date strings; toTime expects seconds, while
 * toBirthday and the parsers work in milliseconds.
 */
package com.pelbera.wefunbbs.custom;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String toTime(long time){
        // Seconds are scaled to milliseconds and compared with now at one-minute resolution, so 90
        // seconds ago reads as one minute ago in the device language.
        return DateUtils.getRelativeTimeSpanString(time*1000L, System.currentTimeMillis(), 60 * 1000L).toString();
    }

    public static String toBirthday(long time){
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    public static long birthdayToTimestamp(String time){
        // Matches the yyyy/MM/dd text that TimeSelect shows.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
        Date date = null;
        try {
            date = sdr.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static String formatDateString(String dateString){
        if(dateString.length() == 8){
            // An 8-character yyyyMMdd string such as "12345678" becomes "56.78"; any other length
            // gives "--".
            return dateString.substring(4, 6) + "." + dateString.substring(6, 8);

        }
        return "--";
    }

    public static long convertTimeStringToTimestamp(String timeString, String partten){
        // Stays -1 when parsing fails.
        long timestamp = -1;
        SimpleDateFormat format = new SimpleDateFormat(partten);
        Date date = null;
        try {
            date = format.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(date != null){
            timestamp = date.getTime();
        }
        return timestamp;
    }

}
