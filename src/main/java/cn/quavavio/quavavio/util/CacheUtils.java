package cn.quavavio.quavavio.util;

import java.io.File;

public class CacheUtils {

    /**
     * Creates the folder and its parents when missing.
     */
    public static void generateFold(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
