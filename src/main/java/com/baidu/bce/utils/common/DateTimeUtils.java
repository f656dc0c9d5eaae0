/*
 * Date helpers that shift times by a fixed eight hours between local and UTC strings, compute
 * differences in seconds, and reformat date strings. Parse failures give "" or 0 instead of
 * throwing.
 */
package com.baidu.bce.utils.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Formats the date eight hours earlier. The lenient Calendar carries the underflow into the
     * previous day, so 03:00 becomes 19:00 of the day before.
     */
    static public String cst2utc(Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR, cal.get(Calendar.HOUR) - 8);
        return sdf.format(cal.getTime());
    }

    /**
     * Returns end minus start in whole seconds for two "yyyy-MM-dd HH:mm:ss" strings. For example,
     * 10:00:00 to 10:01:30 on the same day gives 90. The result is negative when end is earlier,
     * and 0 when either string fails to parse.
     */
    static public long duration(String aliveTime, String deadTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date startDate = sdf.parse(aliveTime);
            Date endDate = sdf.parse(deadTime);
            return (endDate.getTime() - startDate.getTime()) / 1000;
        } catch (ParseException e) {
        }
        return 0;
    }

    static public String formatDateTime(String dateStr, String targetPattern) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }

        try {
            SimpleDateFormat targetFormat = new SimpleDateFormat(targetPattern, Locale.getDefault());
            // The input is parsed with the target pattern itself, so it must already match that
            // pattern; the call only normalizes it.
            return targetFormat.format(targetFormat.parse(dateStr));
        } catch (ParseException e) {
            return "";
        }
    }

    static public String getTimestamp() {
        return cst2utc(new Date());
    }

    /**
     * Parses strings like "...T08:30:00Z", adds eight hours, and formats the result with
     * targetPattern. Any failure, including a null date, returns "".
     */
    static public String utcToCST(String date, String targetPattern) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            Date d = simpleDateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) + 8);
            // The same formatter is reused for output once parsing is done.
            simpleDateFormat.applyPattern(targetPattern);
            return simpleDateFormat.format(calendar.getTime());
        } catch (Exception e) {
            return "";
        }

    }
}
