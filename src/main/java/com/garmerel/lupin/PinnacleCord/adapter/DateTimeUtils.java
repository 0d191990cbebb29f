/*
 * Converts date-time strings between SimpleDateFormat patterns or into relative phrases, parsing
 * and formatting with Locale.US in both methods.
 */
package com.garmerel.lupin.PinnacleCord.adapter;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Parses with oldFormat and reformats with newFormat. A string that does not match oldFormat
     * is logged and gives an empty string, while an invalid pattern throws an uncaught
     * IllegalArgumentException.
     */
    public static String parseDateTime(String dateTime, String oldFormat, String newFormat) {

        String convertedTime = "";

        SimpleDateFormat sdf = new SimpleDateFormat(oldFormat, Locale.US);
        Date date;
        try {
            date = sdf.parse(dateTime);
            SimpleDateFormat formatter = new SimpleDateFormat(newFormat, Locale.US);
            convertedTime = formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedTime;
    }

    public static String getRelativeTimeSpan(String dateTime, String oldFormat) {

        String convertedTime = "";

        SimpleDateFormat format = new SimpleDateFormat(oldFormat, Locale.US);
        try {
            Date cal = format.parse(dateTime);
            // The phrase is relative to the current time, for example "3 hours ago"; a parse
            // failure leaves the result empty.
            convertedTime = DateUtils.getRelativeTimeSpanString(cal.getTime()).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedTime;
    }
}
