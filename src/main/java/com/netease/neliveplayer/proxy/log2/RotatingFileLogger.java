/*
 * BaseLogger subclass that sends records through one MappedLogWriter, reused across rotations.
 * rotate runs on the executor at init and whenever the file passes its limit. It asks
 * LogFileManager for a cleanup, optionally shrinks the current file, then reopens the writer on a
 * mapped buffer file beside the real log.
 */
package com.netease.neliveplayer.proxy.log2;

import com.netease.neliveplayer.proxy.log.LogFileManager;
import com.netease.neliveplayer.proxy.log.file.FileUtils2;
import com.netease.neliveplayer.proxy.log.mapped.MappedLogWriter;

import java.io.File;

public class RotatingFileLogger extends BaseLogger {

    private MappedLogWriter writer;

    @Override
    void rotate(boolean shrinkOnStart) {
        LogFileManager.getInstance().cleanupAsync();
        if (shrinkOnStart) {
            FileUtils2.shrinkFile(filePath, maxFileSize, retainSize);
            // info only queues a record on the same executor, so it is written after this rotate
            // has opened the writer.
            info("Log", "shrink log success");
        }

        String realFilePath = filePath;
        // For "/x/logs/a.log", the directory is "/x/logs" and the mapped path is
        // "/x/logs/player_log_mapped.log", so every log file in one directory shares the same
        // mapped file name.
        String originalPath = filePath.substring(0, filePath.lastIndexOf(File.separator));
        String fileName = FileUtils2.getFileName(filePath);
        // the mapped buffer file sits next to the real log file
        String mappedPath;
        if (FileUtils2.hasExtension(fileName)) {
            String extension = FileUtils2.getExtension(fileName);
            mappedPath = originalPath + File.separator + FileUtils2.getMappedBaseName() + "." + extension;
        } else {
            mappedPath = originalPath + File.separator + FileUtils2.getMappedBaseName();
        }


        if (writer == null) {
            writer = new MappedLogWriter();
        }

        writer.open(mappedPath, realFilePath);
    }

    @Override
    void write(String log) {
        // Records arriving before the first rotate has created the writer are dropped.
        if (writer != null) {
            writer.write(log);
        }
    }

    @Override
    void close() {
        if (writer != null) {
            writer.close();
        }
    }
}
