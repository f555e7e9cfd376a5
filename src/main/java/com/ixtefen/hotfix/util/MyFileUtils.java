package com.ixtefen.hotfix.util;

import java.io.File;

/**
 * File helpers of the patch download: a path's existence, making a folder, removing a file.
 */
public class MyFileUtils {

    private MyFileUtils() {
    }

    /** True when the path names an existing file. */
    public static boolean isFileExists(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    /** Makes the folder (and its parents) unless it exists; true when it stands afterwards. */
    public static boolean createFile(String dirPath) {
        if (dirPath == null || dirPath.length() == 0) {
            return false;
        }
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Removes a file, or a folder with all it holds; true when nothing stands there afterwards. */
    public static boolean removeFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                removeFile(child);
            }
        }
        return file.delete();
    }
}
