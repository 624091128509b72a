/*
 * Formats message timestamps the way a chat list does. A different year shows the full date, today
 * shows only the time, the previous day of this year gets the 昨天 prefix, and other days of this
 * year show month, day and time.
 */
package com.pelbelia.im.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ImDateUtil {

    /**
     * 聊天式时间：今天 HH:mm，昨天 昨天 HH:mm，今年 M月d日 HH:mm，更早 yyyy年M月d日
     */
    public static String getTimestampString(long time) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        String pattern;
        if (c.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy年M月d日";
        } else if (c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "HH:mm";
        } else if (c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR) - 1) {
            pattern = "昨天 HH:mm";
        } else {
            pattern = "M月d日 HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
