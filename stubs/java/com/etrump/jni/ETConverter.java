// Stand-in for the ETConverter native font converter (not served by any registry; its native
// library is absent): it converts nothing, and every check answers false.
package com.etrump.jni;

import java.io.File;

public class ETConverter {
    private static final ETConverter sInstance = new ETConverter();

    public static ETConverter getInstance() {
        return sInstance;
    }

    public boolean native_ftf2ttf(String ftfPath, String ttfPath, String checkChars, int flags) {
        return false;
    }

    public boolean native_ftf2ttf_ex(byte[] ftfData, String ttfPath, String checkChars, int flags) {
        return false;
    }

    public boolean native_check_ttf(String ftfPath, String ttfPath, String checkChars, int flags) {
        return false;
    }

    public boolean native_check_ttf_ex(byte[] ftfData, String ttfPath, String checkChars, int flags) {
        return false;
    }

    /** No digest is made: null matches no stored value. */
    public static String getMd5ByFile(File file) {
        return null;
    }
}
