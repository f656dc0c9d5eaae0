/*
 * Checks an 18-character ID number: first its format, then whether the weighted sum of the first
 * 17 digits, taken modulo 11, maps to the final check character.
 */
package com.baidu.bce.utils.common;

import android.text.TextUtils;

/**
 * 身份证验证工具
 */

public class IDCardUtil {
    public static boolean validate(String card) {
        // 初步校验：长度为18，前17位为数字，末位为数字或X
        if (TextUtils.isEmpty(card) || card.length() != 18 || !card.matches("\\d{17}[0-9X]")) {
            // Null, empty and lowercase-x input also fail here.
            return false;
        }

        // 前17位中每一位数字与此固定系数相乘
        int[] modulusArray = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        // 余数0到10对应的校验码
        char[] modulusCheckCodes = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
        // The weights add up to 100, so seventeen 1s sum to 100, 100 % 11 = 1, and the check code
        // is '0'; the largest sum is 900, so the int cannot overflow and the remainder stays
        // within 0 to 10.
        int summary = 0;
        // 前17位分别与对应系数相乘后求和
        for (int i = 0; i < 17; i++) {
            // 与证件原有内容中的数字相乘
            summary += Character.getNumericValue(card.charAt(i)) * modulusArray[i];
        }

        // 让相加的总数除以11得到余数
        int remainder = summary % 11;
        /*
         * 根据得到的相应余数比照对应位置表
         * 0到10得到的相应码位为1、0、X、9、8、7、6、5、4、3、2
         * 如果得到的值与身份证的第18位相等则该身份证为合格身份证号码
         */
        return (remainder >= 0 && remainder < 11 && modulusCheckCodes[remainder] == card.charAt(17));
    }
}
