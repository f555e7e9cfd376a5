/*
 * Builds the text of log records. formatTime renders milliseconds as "MM-dd HH:mm:ss.SSS" through
 * one shared Date and format, caching the last result. formatRecord joins time, pid, thread id,
 * tag and message into a line ending in CRLF.
 */
package com.netease.neliveplayer.proxy.log2;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class LogFormatter {

    private static final DateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.getDefault());


    private static final Date date = new Date();
    private static final DateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());


    private static String lastTimeText;
    private static long lastTime;

    static String formatTime(long currentTimeMillis) {
        // Several records within the same millisecond reuse the cached text instead of formatting
        // again.
        if (currentTimeMillis == lastTime) {
            return lastTimeText;
        }
        date.setTime(currentTimeMillis);
        lastTime = currentTimeMillis;
        lastTimeText = timeFormat.format(date);
        return lastTimeText;
    }

    /**
     * With pid 100, thread 7, tag "T" and message "m", this gives "<time>: 100-7/T: m" followed by
     * CRLF. A stack trace, if present, goes on the following lines.
     */
    static String formatRecord(String tag, String time, int pid, long threadId, String msg, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append(time).append(": ").append(pid).append("-")
                .append(threadId).append("/").append(tag).append(": ").append(msg).append("\r\n");

        if (throwable != null) {
            sb.append(Log.getStackTraceString(throwable)).append("\r\n");
        }
        return sb.toString();
    }
}
