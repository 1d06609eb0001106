/*
 * Sorts a char array ascending, in place, by selection sort.
 */
package cn.quavavio.quavavio.util;

public class SortUtil {

    /**
     * Sorts in place, ascending, by selection.
     */
    public static void selectSort(char[] chars) {
        // Pass i swaps the smallest of chars[i..] into i; length 0 or 1 skips the loop.
        for (int i = 0; i < chars.length - 1; i++) {
            int min = i;
            for (int j = i + 1; j < chars.length; j++) {
                if (chars[j] < chars[min]) {
                    min = j;
                }
            }
            char temp = chars[i];
            chars[i] = chars[min];
            chars[min] = temp;
        }
    }
}
