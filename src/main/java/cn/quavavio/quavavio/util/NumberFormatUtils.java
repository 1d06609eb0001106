package cn.quavavio.quavavio.util;

public class NumberFormatUtils {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * Chinese numeral for 0 to 99, e.g. 3 gives "三", 10 "十", 12 "十二", 20 "二十", 21
     * "二十一"; larger numbers stay in digits.
     */
    public static String formatInteger(int number) {
        if (number < 0 || number > 99) {
            return String.valueOf(number);
        }
        if (number < 10) {
            return DIGITS[number];
        }
        int tens = number / 10;
        int ones = number % 10;
        return (tens == 1 ? "" : DIGITS[tens]) + "十" + (ones == 0 ? "" : DIGITS[ones]);
    }
}
