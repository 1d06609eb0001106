/*
 * Builds a fragment tag from a position; for example, 3 gives "fragmentName:3".
 */
package cn.quavavio.quavavio.util;

public class MakeFragmentNameUtil {
    public static String makeFragmentName(int positon) {
        return "fragmentName:" + positon;
    }
}
