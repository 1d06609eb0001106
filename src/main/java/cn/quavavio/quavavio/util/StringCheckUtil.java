package cn.quavavio.quavavio.util;

import java.util.regex.Pattern;

public class StringCheckUtil {

    /**
     * Mainland mobile numbers: 11 digits, "1" then 3-9.
     */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * Null, "" and blanks only count as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isMobileNum(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }
}
