/*
 * Formats any value whose text parses as a double to two decimals, e.g. 5 gives "5.00"; null gives
 * "".
 */
package com.caldetec.mobile.util;

import java.text.DecimalFormat;

public class PriceFormat {
    public static String formatPrice(Object price) {
        if (price == null) {
            return "";
        } else {
            DecimalFormat df = new DecimalFormat("#0.00");
            return df.format(Double.valueOf(String.valueOf(price)));
        }
    }

}
