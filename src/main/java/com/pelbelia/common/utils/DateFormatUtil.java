/*
 * Parses and reformats yyyy-MM-dd date strings and computes an age in whole years from a birthday.
 */
package com.pelbelia.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    private static final String FORMAT = "yyyy-MM-dd";

    /**
     * SimpleDateFormat is lenient by default, so "1990-1-5" parses and out-of-range fields roll
     * over; unparseable input returns null.
     */
    private static Date parse(String date) {
        try {
            return new SimpleDateFormat(FORMAT, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 选择的日期 (如 1990-1-5) 转成 yyyy-MM-dd
     */
    public static String getCurTimeString3(String date) {
        Date d = parse(date);
        // E.g. "1990-1-5" becomes "1990-01-05"; unparseable input is returned unchanged.
        return d == null ? date : new SimpleDateFormat(FORMAT, Locale.CHINA).format(d);
    }

    /**
     * 根据 yyyy-MM-dd 格式的出生日期计算周岁
     */
    public static int getAge(String birthday) {
        Date d = parse(birthday);
        if (d == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(d);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // month * 100 + day orders dates within a year (months count from 0, so March 4 is 204); a
        // lower value today means this year's birthday has not come yet. Future birthdays give 0.
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(age, 0);
    }
}
