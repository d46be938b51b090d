/*
 * Stand-in for the vendor IoT SDK's input validator (ValidatorUtil). Not the vendor's code: written for this build
 * from the app's own calls only (see README, stand-ins).
 */
package com.tuya.smart.android.common.utils;

import java.util.regex.Pattern;

public final class ValidatorUtil {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private ValidatorUtil() {
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }
}
