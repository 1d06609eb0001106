/*
 * Closes streams and other Closeables without throwing; a failure is printed and swallowed.
 */
package cn.quavavio.quavavio.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * Closes quietly; null is allowed.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // The caller never sees the exception.
                e.printStackTrace();
            }
        }
    }
}
