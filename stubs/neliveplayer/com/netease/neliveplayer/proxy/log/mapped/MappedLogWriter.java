// Stand-in for the NetEase live player SDK (com.netease.neliveplayer), which no registry serves: the
// log writer. The SDK buffers records in a memory-mapped file and flushes them to the log; here
// each record is appended to the log file straight away, and the buffer file is not used.
package com.netease.neliveplayer.proxy.log.mapped;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class MappedLogWriter {
    private FileOutputStream out;

    public synchronized void open(String mappedPath, String logPath) {
        close();
        try {
            out = new FileOutputStream(logPath, true);
        } catch (IOException e) {
            out = null;
        }
    }

    public synchronized void write(String record) {
        if (out == null || record == null) {
            return;
        }
        try {
            out.write(record.getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException ignored) {
        }
    }

    public synchronized void close() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
        }
    }
}
