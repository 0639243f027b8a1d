/*
 * Checks an address against one precompiled pattern. Surrounding whitespace is ignored, null
 * returns false, and the domain must contain a dot.
 */
package com.caldetec.mobile.util;

import java.util.regex.Pattern;

/**
 * 邮箱格式校验。
 */
public class EmailValidator {
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean isValid(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
