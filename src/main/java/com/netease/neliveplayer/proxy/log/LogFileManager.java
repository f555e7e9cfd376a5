package com.netease.neliveplayer.proxy.log;

import android.content.Context;
import android.os.Handler;

import com.netease.neliveplayer.proxy.log.file.FileUtils2;
import com.netease.neliveplayer.util.handler.HandlerManager;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/*
 * 删除日志文件的工具类
 */
public class LogFileManager {
    private Context context;
    private LogConfig config;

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
     * Runs the cleanup on the "NELogFileUtil" handler thread, and any exception it throws is
     * printed instead of propagating.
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

    /**
     * First deletes every .zip in the log directory, then trims the remaining files to
     * maxFileCount by oldest modification time.
     */
    private void cleanupOldFiles() {
        if (config == null || config.logDirectory == null)
            return;

        //删除文件压缩包
        File dirFile = new File(config.logDirectory);
        final File[] files = dirFile.listFiles();
        // listFiles returns null when the directory is missing, and this loop would then throw;
        // the exception is caught in cleanupAsync.
        for (int i = 0; i < files.length; i++) {
            String absPath = files[i].getAbsolutePath();
            if (absPath.endsWith(".zip")) {
                new File(absPath).delete();
            }
        }

        //文件数超过上限时，删除最早修改的文件

        File dirFile2 = new File(config.logDirectory);
        final File[] files2 = dirFile2.listFiles();
        if (files2.length <= config.maxFileCount)
            return;

        // Keyed by lastModified, so files sharing a timestamp overwrite each other here and only
        // one of them can be chosen for deletion.
        TreeMap< Long, String > map = new TreeMap< Long, String >();
        for(int i = 0; i<files2.length; ++i) {
            // Defence for sdkLog mapped files
            if (files2[i].getAbsolutePath().contains(FileUtils2.getMappedBaseName())) {
                continue;
            }
            map.put(files2[i].lastModified(), files2[i].getAbsolutePath());
        }

        // The count uses the map size, which excludes mapped files; e.g. 12 entries with
        // maxFileCount 10 deletes the 2 oldest.
        int count = (int) (map.entrySet().size() - config.maxFileCount);
        for (int i = 0; i < count; i++) {
            Map.Entry<Long, String> pollEntry = map.pollFirstEntry();
            File file = new File(pollEntry.getValue());
            file.delete();
        }
    }

}
