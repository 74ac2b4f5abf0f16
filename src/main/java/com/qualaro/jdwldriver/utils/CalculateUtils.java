/*
 * Gives decimal arithmetic, truncation and numeric-string checks. Arithmetic builds BigDecimal
 * values from strings, so add(0.1, 0.2) returns 0.3 rather than 0.30000000000000004. The
 * getCustom* methods screen input with strIsNumber before truncating, and strIsNumber rejects any
 * '+' or '-', so getCustomDouble(-1.5) returns 0.0.
 */
package com.qualaro.jdwldriver.utils;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalculateUtils {

    private static final String TAG = "CalculateUtils";

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10dp
        // at density 2.75 gives 27.5 + 0.5, cast to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 提供精确的加法运算。
     *
     * @param v1 被加数
     * @param v2 加数
     * @return 两个参数的和
     */
    public static double add(double v1, double v2) {
        // Double.toString gives the shortest decimal form, e.g. "0.1", whereas new BigDecimal(0.1)
        // would keep the full binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.add(b2).doubleValue();
    }

    public static double addStr(double v1, String v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        // The string is parsed as is; null throws NullPointerException and non-numeric text throws
        // NumberFormatException, with no catch here.
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).doubleValue();
    }

    /**
     * 提供精确的减法运算
     *
     * @param v1
     * @param v2
     * @return
     */
    public static double subStr(String v1, String v2) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.subtract(b2).doubleValue();
    }

    public static double sub(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static float div(float v1, float v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Each float is widened to double before Double.toString, so 0.1f becomes
        // "0.10000000149011612"; a zero divisor throws ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指定精度，以后的数字四舍五入。
     *
     * @param v1
     * @param v2
     * @param scale
     * @return
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // HALF_UP rounding at the given scale, e.g. div(2, 3, 2) gives 0.67 and div(1, 3, 2) gives
        // 0.33.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 1米转换为0.001千米
     *
     * @param value
     * @return
     */
    public static float getFriendlyLength(float value) {
        float mValue = 0.00f;
        try {
            // Meters to kilometers at two places, rounded half up, e.g. 1235 becomes 1.235 and
            // then 1.24.
            mValue = div(value, 1000, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mValue;
    }

    public static double getCustomDouble(double value) {
        return getCustomDouble(value, 2);
    }

    public static double getCustomDouble(double value, int conf) {
        // Concatenation can produce exponent form, e.g. 0.0001 becomes "1.0E-4", which fails
        // strIsNumber and yields 0.0.
        return getCustomDouble(value + "", conf);
    }

    public static double getCustomDouble(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0.00;
        } else {
            // Unlike the two-argument overload, non-numeric text here throws NumberFormatException
            // from Double.valueOf instead of returning 0.
            return getCustomDouble(Double.valueOf(value), 2);
        }
    }

    public static double getCustomDouble(String value, int conf) {
        if (TextUtils.isEmpty(value)) {
            return 0.00;
        }

        if (strIsNumber(value) == false) return 0.00;

        BigDecimal bigDecimal = new BigDecimal(value);
        // ROUND_DOWN truncates toward zero, e.g. "3.789" with conf 2 gives 3.78; an integer such
        // as "5" passes and yields 5.0.
        BigDecimal bigDecimalMlt = bigDecimal.setScale(conf, BigDecimal.ROUND_DOWN);
        return bigDecimalMlt.doubleValue();
    }

    public static float getCustomFloat(float value) {
        return getCustomFloat(value, 2);
    }

    public static float getCustomFloat(float value, int conf) {
        // Float.toString keeps the short form, e.g. 0.1f becomes "0.1", so no widening digits are
        // added.
        return getCustomFloat(value + "", conf);
    }

    public static float getCustomFloat(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0.00f;
        } else {
            return getCustomFloat(Float.valueOf(value), 2);
        }
    }

    public static float getCustomFloat(String value, int conf) {
        if (TextUtils.isEmpty(value)) {
            return 0.00f;
        }
        if (strIsNumber(value) == false) return 0.00f;

        BigDecimal bigDecimal = new BigDecimal(value);
        BigDecimal bigDecimalMlt = bigDecimal.setScale(conf, BigDecimal.ROUND_DOWN);
        return bigDecimalMlt.floatValue();
    }

    /**
     * 保留一位小数，多余位数直接舍去
     *
     * @param value
     * @return
     */
    public static double get1Double(double value) {
        // Truncates to one place, e.g. 2.99 gives 2.9.
        BigDecimal bigDecimal = new BigDecimal(value + "");
        BigDecimal bigDecimalMlt = bigDecimal.setScale(1, BigDecimal.ROUND_DOWN);
        return bigDecimalMlt.doubleValue();
    }

    /**
     * 保留两位小数，多余位数直接舍去
     *
     * @param value
     * @return
     */
    public static double get2Double(double value) {
        BigDecimal bigDecimal = new BigDecimal(value + "");
        BigDecimal bigDecimalMlt = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
        return bigDecimalMlt.doubleValue();
    }

    public static int getCustomInteger(String value) {
        int mValue = 0;
        try {
            if (TextUtils.isEmpty(value)) {
                mValue = 0;
            } else {
                // The parse runs before the number check: "1.5" throws and is caught, returning 0,
                // while "-3" parses but is then rejected below, also returning 0.
                mValue = Integer.valueOf(value);
            }

            if (strIsNumber(value) == false) return 0;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return mValue;
    }



    public static boolean strIsNull(String str) {

        // Whitespace-only strings count as non-null.
        return str == null || "".equals(str);
    }

    /**
     * 判断是不是一个数字（含+,-,×,÷号的字符串不算数字）
     *
     * @param str
     * @return
     */
    public static boolean strIsNumber(String str) {
        if (strIsNull(str)) return false;
        // This rejects signed strings before they reach the signed patterns below, so from here
        // only unsigned numbers pass.
        if (strHasCount(str)) return false;
        // 判断是不是数字
        return strIsInteger(str) || strIsNegativeFloat(str) || strIsPositiveFloat(str);
    }

    /**
     * 判断字符串是否含有+,-,×,÷号
     */
    public static boolean strHasCount(String str) {
        boolean isTrue = false;
        // Checks the ASCII plus and minus plus the multiplication and division signs.
        String[] mStringArr = new String[]{"+", "-", "×", "÷"};
        for (int i = 0; i < mStringArr.length; i++) {
            if (str.contains(mStringArr[i])) {
                isTrue = true;
                break;
            }
        }
        return isTrue;
    }

    /**
     * 判断是不是一个整数：
     * 整数1
     * 错误：1.，-1.，1.00，01，0001，-001，-01.1等
     *
     * @param str
     * @return
     */
    public static boolean strIsInteger(String str) {
        if (strIsNull(str)) return false;
        // Optional sign, then a nonzero leading digit or a lone zero, matched against the whole
        // string; "007" and "1.0" fail.
        Pattern mPattern = Pattern.compile("((-|\\+)?[1-9]\\d*)|((-|\\+)?0)");
        if (mPattern.matcher(str).matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断正整数
     *
     * @param str
     * @return
     */
    public static boolean strIsPositiveInteger(String str) {
        if (strIsNull(str)) return false;

        // 不带符号的
        Pattern pattern = Pattern.compile("[1-9]\\d*");
        // 带+号的
        Pattern pattern2 = Pattern.compile("\\+[1-9]\\d*");

        Matcher matcher2 = pattern.matcher(str);
        Matcher matcher3 = pattern2.matcher(str);

        if (matcher2.matches() || matcher3.matches()) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * 判断负整数
     *
     * @param str
     * @return
     */
    public static boolean strIsNegativeInteger(String str) {
        if (strIsNull(str)) return false;
        // 带-号的
        Pattern pattern = Pattern.compile("-[1-9]\\d*");
        Matcher matcher2 = pattern.matcher(str);
        if (matcher2.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断正浮点数
     *
     * @param str
     * @return
     */
    public static boolean strIsPositiveFloat(String str) {
        if (strIsNull(str)) return false;

        // Integers are excluded first; the unsigned pattern then accepts leading zeros and zero
        // values, e.g. "00.5" and "0.0" both return true.
        if (strIsPositiveInteger(str) || strIsNegativeInteger(str)) {
            return false;
        }
        // 不带符号的和带+号的
        Pattern pattern = Pattern.compile("[0-9]\\d*\\.[0-9]\\d*|0\\.\\d*[1-9]\\d*");
        // The '+' form needs a nonzero integer part or a nonzero fraction digit, and allows an
        // empty fraction such as "+1.".
        Pattern pattern2 = Pattern.compile("\\+([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*)");

        Matcher matcher2 = pattern.matcher(str);
        Matcher matcher3 = pattern2.matcher(str);


        if (matcher2.matches() || matcher3.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断负浮点数
     *
     * @param str
     * @return
     */
    public static boolean strIsNegativeFloat(String str) {
        if (strIsNull(str)) return false;

        if (strIsPositiveInteger(str) || strIsNegativeInteger(str)) {
            return false;
        }
        // 带-号的
        Pattern pattern = Pattern.compile("-([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*)");
        Matcher matcher2 = pattern.matcher(str);
        if (matcher2.matches()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean inspectNumberIsNull(String str) {
        boolean isTrue = true;
        try {
            if (TextUtils.isEmpty(str)) {
                isTrue = true;
            } else {
                // Text that fails to parse is caught and leaves the result true, so "abc", "" and
                // "0.00" all count as empty, while "1" does not.
                float mFloat = Float.valueOf(str);
                if (mFloat == 0) {
                    isTrue = true;
                } else {
                    isTrue = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTrue;
    }

    public static String moneyAccurateCalculation(String money1, String money2, String money3, String money4, String money5) {
        // Each amount is parsed with no catch, so one null or invalid string makes the whole call
        // throw.
        BigDecimal bMoney1 = new BigDecimal(money1);
        BigDecimal bMoney2 = new BigDecimal(money2);
        BigDecimal bMoney3 = new BigDecimal(money3);
        BigDecimal bMoney4 = new BigDecimal(money4);
        BigDecimal bMoney5 = new BigDecimal(money5);

        BigDecimal bTotalMoney = bMoney1.add(bMoney2).add(bMoney3).add(bMoney4).add(bMoney5);

        // DecimalFormat rounds half-even by default, e.g. a total of 1.005 prints "1.00" and 1.015
        // prints "1.02"; the decimal separator follows the default locale.
        DecimalFormat format = new DecimalFormat("0.00");

        return format.format(bTotalMoney);
    }

    public static String moneyAccurateCalculation(String money1, String money2) {
        BigDecimal bMoney1 = new BigDecimal(money1);
        BigDecimal bMoney2 = new BigDecimal(money2);

        BigDecimal bTotalMoney = bMoney1.add(bMoney2);

        DecimalFormat format = new DecimalFormat("0.00");

        return format.format(bTotalMoney);
    }
}
