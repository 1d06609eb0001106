/*
 * Checks DateStringUtils on epoch-second strings: recent times as Chinese "just now", minutes,
 * hours or days ago; a non-numeric string returned unchanged. Absolute dates are checked with
 * Shanghai as the default zone, restored afterwards, so the expected strings hold on any machine.
 */
package cn.quavavio.quavavio.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

public class DateStringUtilsTest {

    /**
     * For example, 310 gives a time five minutes and ten seconds back, expected as "5分钟前".
     */
    private static String ago(long seconds) {
        return DateStringUtils.getTime("" + (System.currentTimeMillis() / 1000 - seconds));
    }

    @Test
    public void relativeTimes() {
        assertEquals("刚刚", ago(30));
        assertEquals("5分钟前", ago(5 * 60 + 10));
        assertEquals("3小时前", ago(3 * 3600 + 10));
        assertEquals("2天前", ago(2 * 86400 + 10));
        assertEquals("abc", DateStringUtils.getTime("abc"));
    }

    @Test
    public void datesInLocalTime() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2017-07-14 10:40", DateStringUtils.getDate(1500000000000L));
            assertEquals("2017-07-14", DateStringUtils.getTime("1500000000"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
