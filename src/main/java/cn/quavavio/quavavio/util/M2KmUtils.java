/*
 * Formats a distance in meters as "m" below 1000; otherwise it gives kilometers with one decimal,
 * rounded to the nearest 100 m.
 */
package cn.quavavio.quavavio.util;

public class M2KmUtils {

    public static String m2Km(int m) {
        String result;
        if (m < 1000) {
            result = "" + m + "m";
        } else {
            // Adding 50 rounds half up: 1234 becomes 1284/100 = 12, giving "1.2km", and 1950
            // becomes 20, giving "2.0km".
            result =     ((m+50)/100)/10.0 + "km";
        }
        return result;
    }

    public static String m2Km(double m) {
        String result;
        if (m < 1000) {
            result = m + "m";
        } else {
            // The long cast truncates after 50 is added, so 1234.0 gives "1.2km". Below 1000 the
            // double prints as it is, for example "500.5m".
            result =  ((long) ((50.0+m)/100))/10.0 + "km";
        }
        return result;
    }
}
