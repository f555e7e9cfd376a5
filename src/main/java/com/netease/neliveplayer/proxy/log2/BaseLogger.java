/*
 * Base for loggers that filter and format records, then hand them to a subclass's write, close and
 * rotate. All file work runs on one single-thread executor, so it happens in call order. init
 * picks a new timestamped path, applies default size limits and queues a first rotate. Each log
 * call captures the pid and thread id on the caller's thread. On the executor it switches to a new
 * file once the current one exceeds maxFileSize, prints to logcat when the level reaches
 * consoleLevel, and writes when the level reaches fileLevel and the filter allows.
 */
package com.netease.neliveplayer.proxy.log2;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.netease.neliveplayer.proxy.log.file.FileUtils2;
import com.netease.neliveplayer.sdk.NELivePlayer;

import java.io.File;
import java.util.concurrent.Executors;

public abstract class BaseLogger {


    /**
     * Static, so setLogListener on any instance replaces the listener for every instance.
     */
    private static NELivePlayer.OnLogListener logListener;
    private static boolean listenerEnabled = true;
    /**
     * A single thread keeps records and rotations in submission order. After init, filePath is
     * reassigned only on this thread.
     */
    private final java.util.concurrent.Executor executor = Executors.newSingleThreadExecutor();
    private int consoleLevel = Log.DEBUG;
    private int fileLevel = Log.DEBUG;
    private LogFilter filter;
    String filePath;
    private String originalPath;
    long maxFileSize;
    long retainSize;
    boolean shrinkOnStart;

    public void setLogListener(NELivePlayer.OnLogListener listener) {
        logListener = listener;
    }

    public void init(String dir, int consoleLevel, int fileLevel, long maxFileSize, long retainSize, final boolean shrinkOnStart, LogFilter filter) {
        this.originalPath = dir;
        this.filePath = FileUtils2.newLogPath(dir);
        this.consoleLevel = consoleLevel;
        this.fileLevel = fileLevel;
        this.filter = filter;
        this.maxFileSize = maxFileSize;
        this.retainSize = retainSize;
        this.shrinkOnStart = shrinkOnStart;
        // Non-positive sizes fall back to 8 MiB for the limit and 4 MiB for the retained tail.
        if (this.maxFileSize <= 0) {
            this.maxFileSize = 8 * 1024 * 1024;
        }

        if (this.retainSize <= 0) {
            this.retainSize = 4 * 1024 * 1024;
        }

        // Queued rather than run directly, so the writer opens off the caller's thread but still
        // before any record queued later.
        execute(new Runnable() {
            @Override
            public void run() {
                rotate(shrinkOnStart);
            }
        });
    }

    private void log(int level, String tag, String msg, Throwable throwable) {
        // Records are skipped entirely, listener included, until init has set filePath, and
        // whenever the message is empty.
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(msg)) {
            // Captured here because the runnable executes on the executor thread, whose id would
            // be different.
            final int nativePid = Process.myPid();
            final long currentThreadId = Thread.currentThread().getId();
            execute(new Runnable() {
                @Override
                public void run() {
                    // start a new log file once the current one grows past the limit
                    File file = new File(filePath);
                    if (file.length() > maxFileSize) {
                        // The current writer is closed before rotate opens the next path.
                        close();
                        filePath = FileUtils2.newLogPath(originalPath);
                        rotate(shrinkOnStart);
                    }


                    String time = LogFormatter.formatTime(System.currentTimeMillis());
                    // Android levels rise from VERBOSE (2) to ERROR (6). With consoleLevel DEBUG,
                    // debug, info, warn and error print, but verbose does not. A null throwable
                    // adds an empty stack trace after the newline.
                    if (consoleLevel <= level) {
                        Log.println(level, tag, currentThreadId + "/" + msg + "\n" + Log.getStackTraceString(throwable));
                    }
                    if (fileLevel <= level) {
                        if (filter == null || filter.shouldWrite()) {
                            write(LogFormatter.formatRecord(tag, time, nativePid, currentThreadId, msg, throwable));
                        }
                    }
                }
            });
            // Runs synchronously on the caller's thread with the raw tag and message. It is gated
            // by consoleLevel, not fileLevel.
            if (listenerEnabled && logListener != null) {
                if (consoleLevel <= level) {
                    logListener.onLog(level, tag, msg);
                }
            }
        }

    }

    private void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public void info(String tag, String msg, Throwable throwable) {
        log(Log.INFO, tag, msg, throwable);
    }

    public void verbose(final String tag, final String msg) {
        verbose(tag, msg, null);
    }

    public void verbose(final String tag, final String msg, final Throwable throwable) {
        log(Log.VERBOSE, tag, msg, throwable);
    }

    public void error(final String tag, final String msg) {
        error(tag, msg, null);
    }

    public void error(final String tag, final String msg, final Throwable throwable) {
        log(Log.ERROR, tag, msg, throwable);
    }

    public void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public void debug(String tag, String msg, Throwable throwable) {
        log(Log.DEBUG, tag, msg, throwable);
    }

    public void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    public void warn(String tag, String msg, Throwable throwable) {
        log(Log.WARN, tag, msg, throwable);
    }

    abstract void close();

    abstract void write(String log);

    abstract void rotate(boolean shrinkOnStart);

    /**
     * Consulted once per record on the executor thread, and only for records that already pass
     * fileLevel.
     */
    public static interface LogFilter {
        boolean shouldWrite();
    }
}
