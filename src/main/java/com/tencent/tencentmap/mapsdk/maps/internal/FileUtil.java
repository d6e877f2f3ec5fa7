/*
 * Deletes a file or a whole directory tree while adding up how many bytes its files held, and
 * renames a file by path, returning false when the source is missing.
 */
package com.tencent.tencentmap.mapsdk.maps.internal;

import java.io.File;

public class FileUtil {

    public static long getSizeAndDelete(String dir) {
        File file = new File(dir);
        return getSizeAndDelete(file);
    }

    public static long getSizeAndDelete(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }

        long freeSize = 0;
        if (file.isDirectory()) {
            File[] childs = file.listFiles();
            if (childs != null) {
                for (final File child : childs) {
                    freeSize += getSizeAndDelete(child);
                }
            }
        } else {
            freeSize = file.length();
        }
        // Runs after the children are removed, since File.delete only removes empty directories;
        // its result is ignored, so a failed delete still counts the size.
        file.delete();

        return freeSize;
    }

    public static boolean renameFile(String oldPath, String newPath) {
        File file = new File(oldPath);
        if (file.exists()) {
            return file.renameTo(new File(newPath));
        }
        return false;
    }
}
