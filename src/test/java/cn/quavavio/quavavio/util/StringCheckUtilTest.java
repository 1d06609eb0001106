/*
 * Pins StringCheckUtil's rules. Here eleven digits starting 13 or 19 pass, while a 12 or 23 start,
 * ten or twelve digits, a letter and null all fail. Null and a lone space both count as empty, and
 * "a" does not.
 */
package cn.quavavio.quavavio.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringCheckUtilTest {

    @Test
    public void mainlandMobileNumbers() {
        assertTrue(StringCheckUtil.isMobileNum("13812345678"));
        assertTrue(StringCheckUtil.isMobileNum("19912345678"));
        assertFalse(StringCheckUtil.isMobileNum("12812345678"));
        assertFalse(StringCheckUtil.isMobileNum("23812345678"));
        assertFalse(StringCheckUtil.isMobileNum("1381234567"));
        assertFalse(StringCheckUtil.isMobileNum("138123456789"));
        assertFalse(StringCheckUtil.isMobileNum("1381234567a"));
        assertFalse(StringCheckUtil.isMobileNum(null));
    }

    @Test
    public void blanksAreEmpty() {
        assertTrue(StringCheckUtil.isEmpty(null));
        assertTrue(StringCheckUtil.isEmpty(" "));
        assertFalse(StringCheckUtil.isEmpty("a"));
    }
}
