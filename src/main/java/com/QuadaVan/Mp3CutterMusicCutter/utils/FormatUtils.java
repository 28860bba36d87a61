/*
 * Turns a byte count into a one-decimal KB or MB string.
 */
package com.QuadaVan.Mp3CutterMusicCutter.utils;

import java.util.Locale;

public final class FormatUtils {

    // e.g. 3355443 gives "3.2 MB", 51200 gives "50.0 KB".
    public static String formatSize(long size) {
        // Sizes under 1048576 bytes use KB, so 1048575 prints "1024.0 KB".
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1f KB", size / 1024f);
        }
        return String.format(Locale.US, "%.1f MB", size / (1024f * 1024f));
    }
}
