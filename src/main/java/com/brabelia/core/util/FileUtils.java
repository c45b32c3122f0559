package com.brabelia.core.util;

import java.io.File;

/**
 * File name helpers.
 */
public class FileUtils {

    /** @return the text after the last dot of the file name, or null if it has none */
    public static String getExtension(String fileName) {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // A dot before the last separator belongs to a directory: "a.b/c" gives null, "dir/c.txt"
        // gives "txt", "c." gives "".
        if (dot < 0 || dot < fileName.lastIndexOf(File.separatorChar) || dot < fileName.lastIndexOf('/')) {
            return null;
        }
        return fileName.substring(dot + 1);
    }

    /** @return the parts joined by the file separator */
    public static String buildDirectoryPath(String[] parts) {
        StringBuffer path = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            // Adds a separator only if the path does not already end with one: {"a/", "b"} gives
            // "a/b".
            if (path.length() > 0 && path.charAt(path.length() - 1) != File.separatorChar) {
                path.append(File.separatorChar);
            }
            path.append(parts[i]);
        }
        return path.toString();
    }
}
