/*
 * Static file helpers for the logger: creating a file with its parent directories, appending
 * bytes, trimming an oversized log down to its tail, and building timestamped log paths and names.
 * shrinkFile copies the tail into a "_tmp" sibling and swaps it in. newLogPath makes sure the
 * directory exists and joins it with newLogFileName. Most failures are printed or logged and
 * reported as null or false rather than thrown.
 */
package com.netease.neliveplayer.proxy.log.file;

import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils2 {
    /**
     * Returns the existing file as it is, or creates it. Returns null when the path has no parent,
     * when createNewFile reports failure, or when anything throws.
     */
    public static File createFile(String destFilePath) {
        try {
            File f = new File(destFilePath);
            File parentDir = f.getParentFile();
            if (parentDir == null) {
                Log.e("FileUtils", "file's parent dir is null, path=" + f.getCanonicalPath());
                return null;
            }
            if (!parentDir.exists()) {
                // If the grandparent exists, a single mkdir is enough; otherwise mkdirs builds the
                // whole chain. A null grandparent throws here and ends in the catch, which returns
                // null.
                if (parentDir.getParentFile().exists()) {
                    parentDir.mkdir();
                } else {
                    parentDir.mkdirs();
                }
            }
            if (!f.exists()) {
                boolean createResult = f.createNewFile();
                if (!createResult) {
                    Log.e("FileUtils", "can not create dest file, path=" + destFilePath);
                    return null;
                }
            }
            return f;
        } catch (Throwable e) {
            Log.e("FileUtils", "create dest file error, path=" + destFilePath, e);
            return null;
        }
    }


    /**
     * Opens in append mode. An empty array or empty path returns false without touching the file,
     * and true is returned only after both write and close succeed.
     */
    public static boolean appendBytes(byte[] b, String path) {
        boolean result = false;
        if (b == null || b.length <= 0) {
            return false;
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path, true);
            fos.write(b);
            fos.close();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
        return result;
    }

    /**
     * Synchronized on the class so two shrinks never share the same "_tmp" file. A file below
     * maxFileSize is left alone. Example: an 8 MiB limit with 4 MiB retained on a 10 MiB file
     * reads from offset 6 MiB and keeps the last 4 MiB.
     */
    public synchronized static void shrinkFile(String filePath, long maxFileSize, long retainedSize) {
        File logFile = new File(filePath);
        if (logFile.length() < maxFileSize) {
            return;
        }

        if (logFile.length() > Integer.MAX_VALUE) {
            // files larger than Integer.MAX_VALUE are deleted instead of shrunk
            logFile.delete();
            return;
        }

        File logFileTmp = new File(filePath + "_tmp");

        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean copied = false;
        try {
            fileInputStream = new FileInputStream(logFile);
            fileOutputStream = new FileOutputStream(logFileTmp);

            // If retainedSize exceeds the file length, this offset is negative and position
            // throws. The catch then leaves copied false, so the original file stays as it was.
            long newStartPos = logFile.length() - retainedSize;
            fileInputStream.getChannel().position(newStartPos);
            fileOutputStream.getChannel().transferFrom(fileInputStream.getChannel(), 0, retainedSize);
            copied = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileInputStream);
            closeQuietly(fileOutputStream);
        }

        // The original is replaced only when the copy completed, the temp file exists and the
        // delete succeeded.
        if (copied && logFileTmp.exists() && logFile.delete()) {
            logFileTmp.renameTo(logFile);
        }
    }


    /**
     * Adds a separator only when dir does not already end with one, so "/a/logs" and "/a/logs/"
     * give the same path.
     */
    public static String newLogPath(String dir) {
        File file = new File(dir);
        if (!file.exists()) {

            if (file.getParentFile().exists()) {
                file.mkdir();
            } else {
                file.mkdirs();
            }
        }

        String fileName = newLogFileName();
        return dir + (dir.endsWith(File.separator) ? "" : File.separator) + fileName;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * "a.log" gives true, while "a." and "log" give false, because the dot must be followed by at
     * least one character.
     */
    public static boolean hasExtension(String fileName) {
        int point = fileName.lastIndexOf('.');
        return (point > -1) && (point < fileName.length() - 1);
    }

    public static String getExtension(String fileName) {
        if (fileName != null && fileName.length() > 0) {
            int point = fileName.lastIndexOf('.');
            if ((point > -1) && (point < fileName.length() - 1)) {
                return fileName.substring(point + 1);
            }
        }
        return "";
    }

    /**
     * Splits on '/' only, so "dir/x.log" gives "x.log". A path that ends in '/' or has no '/' is
     * returned unchanged.
     */
    public static String getFileName(String filePath) {
        if (filePath != null && filePath.length() > 0) {
            int pos = filePath.lastIndexOf('/');
            if ((pos > -1) && (pos < filePath.length() - 1)) {
                return filePath.substring(pos + 1);
            }
        }

        return filePath;
    }

    public static String getMappedBaseName() {
        return "player_log_mapped";
    }

    public static String newLogFileName() {
        // The name is built from a millisecond timestamp, so two calls within the same millisecond
        // produce the same name.
        DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.getDefault());
        return timeFormat.format(new Date()) + ".log";
    }
}
