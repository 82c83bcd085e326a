/*
 * A failed close only prints its stack trace; unchecked exceptions from close are not caught and
 * reach the caller.
 */
package com.soltador.android.utils;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtil {

    /**
     * Closes the stream, ignoring null and any IOException.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
