/*
 * String helpers for numbers and prices: stripping zero decimals, converting to long, normalising
 * zero prices, dividing a price string and formatting the result to two decimals, and masking
 * account and mobile numbers. isEmptyValue treats "null" and "false" as empty, and both masking
 * methods depend on it.
 */
package com.caldetec.mobile.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class FormatUtils {
    public static String trimZeroSuffix(Object num) {
        String numStr = String.valueOf(num);
        // Removes a trailing ".0" or ".00", e.g. "12.0" -> "12"; "1.05" stays as it is.
        if (numStr.endsWith(".0")) {
            // replace removes every ".0" in the text, not only the trailing one.
            numStr = numStr.replace(".0", "");
        }
        if (numStr.endsWith(".00")) {
            numStr = numStr.replace(".00", "");
        }
        return numStr;
    }

    public static long toLong(Object num) {
        String numStr = String.valueOf(num);
        // If the text contains ".0", num is cast to Double and truncated through int, so 3.0 gives
        // 3 and 3.05 also gives 3; a String argument here throws ClassCastException. Otherwise the
        // text is parsed as an Integer, so "2.5" or values beyond int range throw
        // NumberFormatException.
        if (numStr.contains(".0")) {
            return (int) ((Double) num).doubleValue();
        } else {
            return Integer.valueOf(numStr);
        }
    }

    public static String normalizeZero(String price) {
        if ("0.0".equals(price) || "0.00".equals(price)) {
            return "0";
        } else {
            return price;
        }
    }

    public static String divideToPrice(String price, double divisor) {
        // Collapses a doubled dot and drops a trailing dot before parsing, e.g. "12..5" becomes
        // "12.5" and "12." becomes "12". With divisor 100, "1250" gives "12.50".
        if (price.contains("..")) {
            price = price.replace("..", ".");
        }
        if (".".equals(price.substring(price.length() - 1, price.length()))) {
            price = price.substring(0, price.length() - 1);
        }
        double value = Double.valueOf(price);

        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(value / divisor);
    }

    /**
     * 判断是否为空值
     */
    public static boolean isEmptyValue(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value) || "false".equals(value);
    }

    /**
     * 账号掩码, 长度不少于10位时只显示前4位和后4位, 如为空则显示空
     */
    public static String maskMiddleOfNumber(String numText) {
        if (isEmptyValue(numText)) {
            numText = "";
        } else {
            // Values of 10 or more characters keep their first and last four, e.g.
            // "6222021234567890" becomes "6222****7890". Shorter values are returned unchanged.
            if (numText.length() >= 10) {
                numText = numText.substring(0, 4) + "****" + numText.substring(numText.length() - 4, numText.length());
            }
        }
        return numText;
    }

    /**
     * 参考 maskMiddleOfNumber
     */
    public static String maskMiddleOfMobile(String mobile) {
        if (isEmptyValue(mobile)) {
            mobile = "";
        } else {
            // Values of 9 or more characters keep the first three and last four, with a fixed run
            // of asterisks between. Shorter values are returned unchanged.
            if (mobile.length() >= 9) {
                mobile = mobile.substring(0, 3) + "***********" + mobile.substring(mobile.length() - 4, mobile.length());
            }
        }
        return mobile;
    }

}
