package com.zalretec.free.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Null-safe; a failure to close is only logged.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.log(e);
            }
        }
    }
}
