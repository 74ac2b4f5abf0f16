/*
 * Spells whole numbers in Chinese numerals. integer walks the decimal digits from the left, naming
 * each digit with its place unit inside a four-digit group and adding the group mark after the
 * group. toChineseLower feeds it lower-case digits and trims the result for reading, and MoneyUtil
 * calls integer with its own capital digits and units.
 */
package com.qualaro.jdwldriver.print.utils;

import java.math.BigDecimal;

/** 数字转中文小写（如 123 → 一百二十三），模板格式 $$$ */
public class NumUtils {

    /** 整数部分转中文小写；非数字原样返回，空值返回空串 */
    public static String toChineseLower(String value) {
        if (value == null || value.trim().isEmpty()) {
            return "";
        }
        BigDecimal number;
        try {
            number = new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return value;
        }
        // Only the integer part is read, and the sign is added afterwards: "-12.9" gives 负十二.
        String text = integer(number.abs().longValue(), "零一二三四五六七八九", "十百千");
        // Numbers from 10 to 19 drop the leading 一 (15: 一十五 → 十五); only the start is trimmed, so
        // 110 stays 一百一十.
        if (text.startsWith("一十")) {
            text = text.substring(1);
        }
        return (number.signum() < 0 ? "负" : "") + text;
    }

    /** 非负整数按 万/亿 分节读出，digits 为 0-9 的字，units 为 十百千 的字 */
    static String integer(long n, String digits, String units) {
        String str = Long.toString(n);
        int len = str.length();
        StringBuilder out = new StringBuilder();
        boolean pendingZero = false;
        for (int i = 0; i < len; i++) {
            int d = str.charAt(i) - '0';
            int pos = len - 1 - i;
            if (d == 0) {
                // A zero is held back rather than written, and becomes one 零 before the next
                // nonzero digit, never at the start: 1005 gives 一千零五.
                pendingZero = out.length() > 0;
            } else {
                if (pendingZero) {
                    out.append(digits.charAt(0));
                }
                pendingZero = false;
                out.append(digits.charAt(d));
                if (pos % 4 > 0) {
                    out.append(units.charAt(pos % 4 - 1));
                }
            }
            // After the last digit of a group (pos 4, 8, 12) the group mark is added only if that
            // group's up to four digits are not all zero: 100000 gives 一十万, since the digits "10"
            // ending at pos 4 are nonzero.
            if (pos % 4 == 0 && pos > 0 && Long.parseLong(str.substring(Math.max(0, i - 3), i + 1)) > 0) {
                out.append("万亿万".charAt(pos / 4 - 1));
            }
        }
        // Only n = 0 leaves the builder empty, and the zero digit is answered for it.
        return out.length() == 0 ? digits.substring(0, 1) : out.toString();
    }
}
