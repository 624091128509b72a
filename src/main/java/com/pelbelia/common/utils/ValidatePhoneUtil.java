/*
 * Accepts only 11-digit strings that start with 1 and have 3 to 9 as the second digit; null
 * returns false.
 */
package com.pelbelia.common.utils;

public class ValidatePhoneUtil {

    /**
     * 验证手机号：1开头的11位数字
     */
    public static boolean validateMobileNumber(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
