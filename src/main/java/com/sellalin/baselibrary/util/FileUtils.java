package com.sellalin.baselibrary.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
