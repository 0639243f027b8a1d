// Stand-in for MPAndroidChart 2.x Utils (com.github.mikephil.charting.utils): number formatting only.
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Utils {

    // e.g. formatNumber(12345.678f, 1, true) gives "12,345.7"
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int i = 0; i < digitCount; i++) {
                pattern.append('0');
            }
        }
        // With digits, zero gives "0.0" here, where the library's formatNumber returns plain "0".
        return new DecimalFormat(pattern.toString(), new DecimalFormatSymbols(Locale.US)).format(number);
    }
}
