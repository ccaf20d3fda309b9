package com.norvirix.integralbuy.utils;

import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Length in display units: an ASCII character counts 1, any other (e.g. Chinese) counts 2;
     * null counts 0.
     */
    public static int length(String s) {
        if (s == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            length += s.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13..19.
     */
    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }
}
