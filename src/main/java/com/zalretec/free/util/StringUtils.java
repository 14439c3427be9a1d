package com.zalretec.free.util;

import java.util.Locale;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Binary units with one decimal: 1536 gives "1.5 KB", under 1024 stays in bytes.
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        int unit = (int) (Math.log(size) / Math.log(1024));
        return String.format(Locale.US, "%.1f %cB", size / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }
}
