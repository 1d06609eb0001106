package cn.quavavio.quavavio.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times are Unix seconds.
 */
public class DateStringUtils {

    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Relative time of a post or comment: under a minute "刚刚", then minutes, hours and days
     * ago, and from 30 days on the date. A value that is no number comes back unchanged.
     */
    public static String getTime(String createdAt) {
        long seconds;
        try {
            seconds = Long.parseLong(createdAt.trim());
        } catch (Exception e) {
            return createdAt;
        }
        long ago = System.currentTimeMillis() / 1000 - seconds;
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        } else if (ago < 30 * DAY) {
            return ago / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * Date and time of a moment in milliseconds, e.g. "2017-07-14 10:40".
     */
    public static String getDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
