/*
 * Turns a decimal amount into Chinese capital numerals for money, rounded to cents.
 * NumUtils.integer spells the yuan part with capital digits and the units 拾佰仟, and this method
 * adds the 角 and 分 digits and the closing 整.
 */
package com.qualaro.jdwldriver.print.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** 金额转中文大写（如 1234.5 → 壹仟贰佰叁拾肆元伍角整），模板格式 $$ */
public class MoneyUtil {
    private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";

    /** 非数字原样返回，空值返回空串 */
    public static String toChinese(String value) {
        if (value == null || value.trim().isEmpty()) {
            return "";
        }
        BigDecimal money;
        try {
            // The amount is rounded half up to two places before it is split, so "1234.567"
            // becomes 1234.57, which gives 1234 yuan and 57 cents.
            money = new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return value;
        }
        StringBuilder out = new StringBuilder(money.signum() < 0 ? "负" : "");
        money = money.abs();
        long yuan = money.longValue();
        int cents = money.subtract(new BigDecimal(yuan)).movePointRight(2).intValue();
        if (yuan > 0) {
            out.append(NumUtils.integer(yuan, DIGITS, "拾佰仟")).append("元");
        }
        if (cents == 0) {
            // A zero amount, such as "0" or "0.004", gives 零元整.
            return yuan == 0 ? "零元整" : out.append("整").toString();
        }
        if (cents / 10 > 0) {
            out.append(DIGITS.charAt(cents / 10)).append("角");
        } else if (yuan > 0) {
            out.append("零");
        }
        if (cents % 10 > 0) {
            out.append(DIGITS.charAt(cents % 10)).append("分");
        } else {
            out.append("整");
        }
        return out.toString();
    }
}
