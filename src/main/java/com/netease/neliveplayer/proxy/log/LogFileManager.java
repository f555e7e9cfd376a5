/*
 * Trims the log directory on a background handler. It first deletes every .zip file in the
 * directory. It then lists the directory again, and if the entry count is over maxFileCount it
 * deletes the oldest non-mapped files by last-modified time until only maxFileCount of them
 * remain. init must store a config before cleanupAsync does anything; without a config or
 * directory the task returns at once. The singleton holds the context and config between calls.
 */
package com.netease.neliveplayer.proxy.log;

import android.content.Context;
import android.os.Handler;

import com.netease.neliveplayer.proxy.log.file.FileUtils2;
import com.netease.neliveplayer.util.handler.HandlerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*
 * 删除日志文件的工具类
 */
public class LogFileManager {
    private Context context;
    private LogConfig config;

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * yields a single instance even across threads.
     */
    private static class InstanceHolder {
        public static final LogFileManager instance = new LogFileManager();
    }

    private LogFileManager() {
    }

    public static LogFileManager getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Context context, LogConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Runs cleanupOldFiles on the handler named NELogFileUtil. Any exception is printed and is not
     * passed to the caller.
     */
    public void cleanupAsync() {
        Handler handler = HandlerManager.getInstance().getHandler("NELogFileUtil");
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    cleanupOldFiles();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void cleanupOldFiles() {
        if (config == null || config.logDirectory == null)
            return;

        //删除文件压缩包
        File dirFile = new File(config.logDirectory);
        final File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            String absPath = files[i].getAbsolutePath();
            if (absPath.endsWith(".zip")) {
                new File(absPath).delete();
            }
        }

        //文件数超过上限时，删除最早修改的文件

        File dirFile2 = new File(config.logDirectory);
        // The directory is listed again so that the zip files just deleted are not counted.
        final File[] files2 = dirFile2.listFiles();
        // This check counts mapped files but the deletion count below does not; e.g. 11 entries
        // with one mapped file and maxFileCount 10 pass this check, then give total 10 and count
        // 0, so nothing is deleted.
        if (files2.length <= config.maxFileCount)
            return;

        // Keyed by lastModified; files sharing a timestamp are kept together in one list.
        TreeMap< Long, List<String> > map = new TreeMap< Long, List<String> >();
        int total = 0;
        for(int i = 0; i<files2.length; ++i) {
            // Defence for sdkLog mapped files
            if (files2[i].getAbsolutePath().contains(FileUtils2.getMappedBaseName())) {
                continue;
            }
            long modified = files2[i].lastModified();
            List<String> paths = map.get(modified);
            if (paths == null) {
                paths = new ArrayList<String>();
                map.put(modified, paths);
            }
            paths.add(files2[i].getAbsolutePath());
            total++;
        }

        // The count uses the number of collected files, which excludes mapped files; e.g. 12
        // files with maxFileCount 10 deletes the 2 oldest.
        int count = total - config.maxFileCount;
        // i advances only in the inner loop. Entries are polled oldest first, and files sharing a
        // timestamp are deleted in list order until count deletions are made.
        for (int i = 0; i < count; ) {
            Map.Entry<Long, List<String>> pollEntry = map.pollFirstEntry();
            for (int j = 0; j < pollEntry.getValue().size() && i < count; j++, i++) {
                File file = new File(pollEntry.getValue().get(j));
                file.delete();
            }
        }
    }

}
