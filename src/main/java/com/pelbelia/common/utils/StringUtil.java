/*
 * String helpers for joining pieces, shortening large counts and formatting durations.
 */
package com.pelbelia.common.utils;

import java.util.Locale;

public class StringUtil {

    /**
     * 把字符串拼接起来
     */
    public static String contact(String... args) {
        // A null element is appended as the text "null".
        StringBuilder sb = new StringBuilder();
        for (String s : args) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * 超过一万的数字显示为 x.x万
     */
    public static String toWan(long num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // Example: 12345 / 10000 = 1.2345, which gives 1.2万; 99999 rounds to 10.0万. Negative
        // numbers are always below 10000 and are printed unchanged.
        return String.format(Locale.CHINA, "%.1f万", num / 10000d);
    }

    /**
     * 毫秒数转成 时:分:秒 或 分:秒
     */
    public static String getDurationText(long mms) {
        long s = mms / 1000;
        long hours = s / 3600;
        if (hours > 0) {
            // Example: 3725000 ms is 3725 s, so 1 hour, 125 % 3600 / 60 = 2 minutes and 5 seconds,
            // giving 01:02:05; 125000 ms gives 02:05.
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }
}
