package com.common.utils;

import java.io.File;

/**
 * File path helpers.
 */
public class FileUtils {

    /**
     * Joins the parts with the file separator, in order.
     */
    public static String pathCombine(String... parts) {
        File file = new File(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            file = new File(file, parts[i]);
        }
        return file.getPath();
    }
}
