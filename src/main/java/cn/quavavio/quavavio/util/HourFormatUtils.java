/*
 * Removes a zero fractional part from a decimal hour string.
 */
package cn.quavavio.quavavio.util;

public class HourFormatUtils {

    /**
     * "2.0" or "2.00" gives "2", "2.5" stays "2.5", and "3" is returned unchanged. The part after
     * the dot must parse as an int, or Integer.parseInt throws.
     */
    public static String hourFormat(String hour) {
        String hourString = new String(hour);
        boolean isContain = hour.contains(".");
        if (isContain) {
            String[] strings = hour.split("\\.");
            int h = Integer.parseInt(strings[1]);
            if (h == 0) {
                hourString = strings[0];
            }
        }
        return hourString;
    }
}
