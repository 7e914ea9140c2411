package com.obsez.android.lib.filechooser.internals;

import java.text.DecimalFormat;

public class FileUtil {

    /**
     * A size in bytes as text with its unit, in steps of 1024: 1536 gives "1.5 KB".
     */
    public static String getReadableFileSize(long size) {
        if (size <= 0)
            return "0 B";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }
}
