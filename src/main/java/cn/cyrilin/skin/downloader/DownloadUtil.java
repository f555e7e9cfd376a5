/*
 * Runs a download on a background thread: one GET reads status, length and Accept-Ranges, worker
 * threads then write the body into a preallocated .part file, and the .part file is renamed onto
 * the target after all workers have joined. Workers share a byte counter, the last posted percent
 * and a failure flag, through which one failing worker stops the others' read loops. Listener
 * calls go through post, so they run on the main looper; calls posted while no listener is set are
 * dropped.
 */
package cn.cyrilin.skin.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads one file into dir/fileName with threadCount threads, each fetching its own byte range
 * (one thread when the server does not tell the size or take ranges). The listener hears, on the main thread,
 * the start with the size, the progress in percent, then the end or the first error; a failed
 * download leaves no file behind.
 */
public class DownloadUtil {

    public interface OnDownloadListener {
        /**
         * Gets the server's Content-Length, which HttpURLConnection reports as -1 when it is
         * unknown.
         */
        void downloadStart(int totalFileSize);

        /**
         * Percent of the total, from 0 to 100, sent only when the length is known and only when it
         * differs from the last value recorded.
         */
        void downloadProgress(int currentProgress);

        void downloadEnd();

        void downloadError(String errorMsg);
    }

    private final int threadCount;
    private final String taskName;
    private final File target;
    private final String url;
    private final Handler mainHandler;
    private OnDownloadListener listener;

    /**
     * @param taskName names the download's threads
     */
    public DownloadUtil(int threadCount, String taskName, String dir, String fileName, String url, Context context) {
        // A count below 1 becomes 1, so there is always at least one worker.
        this.threadCount = Math.max(1, threadCount);
        this.taskName = taskName;
        // A leading slash is dropped so the name stays under dir; "/a.zip" and "a.zip" give the
        // same file.
        this.target = new File(dir, fileName.startsWith("/") ? fileName.substring(1) : fileName);
        this.url = url;
        this.mainHandler = new Handler(context.getMainLooper() != null ? context.getMainLooper() : Looper.getMainLooper());
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(this::download, taskName).start();
    }

    private void download() {
        try {
            File dir = target.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IllegalStateException("cannot create " + dir);
            }
            HttpURLConnection head = (HttpURLConnection) new URL(url).openConnection();
            head.setRequestMethod("GET");
            int code = head.getResponseCode();
            // Any status outside 200-299, such as 404, ends the download before downloadStart is
            // posted.
            if (code / 100 != 2) {
                head.disconnect();
                throw new IllegalStateException("HTTP " + code);
            }
            final int total = head.getContentLength();
            boolean ranges = "bytes".equalsIgnoreCase(head.getHeaderField("Accept-Ranges"));
            head.disconnect();
            post(() -> listener.downloadStart(total));

            File part = new File(target.getPath() + ".part");
            // Splitting needs both a known length and range support; otherwise a single worker
            // fetches the whole body.
            int parts = total > 0 && ranges ? threadCount : 1;
            try (RandomAccessFile raf = new RandomAccessFile(part, "rw")) {
                // Sizing the file up front lets each worker seek to its own offset and write
                // independently; with an unknown length the file grows as written.
                if (total > 0) {
                    raf.setLength(total);
                }
            }
            AtomicInteger done = new AtomicInteger();
            AtomicInteger lastPercent = new AtomicInteger(-1);
            AtomicBoolean failed = new AtomicBoolean();
            String[] error = new String[1];
            // Ceiling division: 10 bytes over 4 parts gives blocks of 3.
            long block = total > 0 ? (total + parts - 1) / parts : 0;
            if (block > 0) {
                // Recounts parts so none starts past the end: 5 bytes over 4 threads give blocks
                // of 2 and 3 parts (0-1, 2-3, 4-4); a fourth would ask for bytes 6-4.
                parts = (int) ((total + block - 1) / block);
            }
            Thread[] workers = new Thread[parts];
            boolean split = parts > 1;
            for (int i = 0; i < parts; i++) {
                final long from = i * block;
                // Inclusive end byte for the Range header; -1 for a single part means no Range
                // header and the whole body from offset 0.
                final long to = split ? Math.min(total, from + block) - 1 : -1;
                workers[i] = new Thread(() -> {
                    try {
                        fetch(part, from, to, total, done, lastPercent, failed);
                    } catch (Exception e) {
                        failed.set(true);
                        error[0] = e.getMessage();
                    }
                }, taskName + "-" + i);
                workers[i].start();
            }
            for (Thread w : workers) {
                // Waits for every worker, so the outcome is judged only after all writes have
                // stopped.
                w.join();
            }
            if (failed.get()) {
                part.delete();
                throw new IllegalStateException(error[0] == null ? "download failed" : error[0]);
            }
            // Removes an older file at the target so the finished .part file can take its name.
            if (target.exists()) {
                target.delete();
            }
            if (!part.renameTo(target)) {
                throw new IllegalStateException("cannot write " + target);
            }
            post(() -> listener.downloadEnd());
        } catch (Exception e) {
            // For an exception without a message, its toString is sent instead.
            final String msg = e.getMessage() == null ? e.toString() : e.getMessage();
            post(() -> listener.downloadError(msg));
        }
    }

    private void fetch(File part, long from, long to, int total, AtomicInteger done, AtomicInteger lastPercent,
                       AtomicBoolean failed) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (to >= 0) {
            conn.setRequestProperty("Range", "bytes=" + from + "-" + to);
        }
        int code = conn.getResponseCode();
        // A ranged request must answer 206; a plain 200 would carry the whole body, which would be
        // written at this part's offset, so it counts as failure.
        if (code / 100 != 2 || (to >= 0 && code != 206)) {
            conn.disconnect();
            throw new IllegalStateException("HTTP " + code);
        }
        try (InputStream in = conn.getInputStream(); RandomAccessFile raf = new RandomAccessFile(part, "rw")) {
            raf.seek(from);
            byte[] buf = new byte[8192];
            int n;
            // The loop also ends once another worker has failed, leaving this part unfinished
            // without an error of its own.
            while ((n = in.read(buf)) != -1 && !failed.get()) {
                raf.write(buf, 0, n);
                int sum = done.addAndGet(n);
                if (total > 0) {
                    // Multiplies in long: 30,000,000 bytes times 100 would overflow int.
                    int percent = (int) (sum * 100L / total);
                    // getAndSet stores the new value and posts only on a change, so several 8 KB
                    // reads within one percent post once.
                    if (percent != lastPercent.getAndSet(percent)) {
                        post(() -> listener.downloadProgress(percent));
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    private void post(Runnable r) {
        // The listener is checked when the call is posted; the posted code reads the field again
        // when it runs.
        if (listener != null) {
            mainHandler.post(r);
        }
    }
}
