/*
 * Detects main-thread stalls by timing each unit of main-thread work while a separate thread
 * samples the main thread's stack. initialize builds the single instance and hooks either the main
 * Looper's message logging or the Choreographer; both call begin when a unit starts and end when
 * it finishes. begin clears the shared StackCollector and schedules sampleTask on the sampler
 * thread. end cancels sampling and, if the unit lasted at least thresholdTime, hands the samples
 * to the callback.
 */
package cn.cyrilin.base.utils.apm.anr;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;
import android.view.Choreographer;

import java.util.ArrayList;
import java.util.List;

import cn.cyrilin.base.utils.apm.anr.collector.Collector;

/**
 * Watches the main thread for blocks (ANR-like stalls). While a frame (FRAME mode) or a message
 * (LOOPER mode) runs, the main thread's stack is sampled every collectInterval; when it took longer
 * than thresholdTime the callback gets the samples. Each sample is "time" followed by
 * {@link AnrConstant#THREAD_MAIN_TAG} and the stack lines, each line after a
 * {@link AnrConstant#THREAD_TAG}.
 */
public class AnrManager {

    public enum MonitorMode {
        /** Time between two frames of the Choreographer. */
        FRAME,
        /** Time the main Looper spends on one message. */
        LOOPER
    }

    /**
     * times holds the block's start as SystemClock.uptimeMillis and its duration in ms, while each
     * stack sample starts with System.currentTimeMillis, so the two clocks can't be compared
     * directly.
     */
    public interface AnrCallback {
        void onBlockOccurs(String[] stacks, String message, long[] times);
    }

    private static AnrManager sInstance;

    private final Builder builder;
    /**
     * Runs on its own HandlerThread so samples keep being taken while the main thread is stuck.
     */
    private final Handler sampler;
    private final StackCollector collector = new StackCollector();
    private long startTime;

    private AnrManager(Builder builder) {
        this.builder = builder;
        HandlerThread thread = new HandlerThread("anr-sampler");
        thread.start();
        sampler = new Handler(thread.getLooper());
    }

    /**
     * Only the first call takes effect; later calls are ignored, even with another Builder.
     */
    public static synchronized void initialize(Builder builder) {
        if (sInstance != null) {
            return;
        }
        Config.LOG_ENABLED = builder.loggingEnabled;
        Config.THRESHOLD_TIME = builder.thresholdTime;
        sInstance = new AnrManager(builder);
        sInstance.start();
    }

    private void start() {
        if (builder.monitorMode == MonitorMode.LOOPER) {
            // The main Looper prints one line before and one after each message it dispatches. The
            // printer ignores the text and just alternates, so one line starts a measurement and
            // the next ends it. Setting it replaces any printer already on the main Looper.
            Looper.getMainLooper().setMessageLogging(new Printer() {
                private boolean inMessage;

                @Override
                public void println(String x) {
                    if (!inMessage) {
                        begin();
                    } else {
                        end();
                    }
                    inMessage = !inMessage;
                }
            });
        } else {
            // Posted to the main thread because Choreographer.getInstance belongs to the calling
            // thread's Looper; the first measurement runs from this post to the first frame.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    begin();
                    Choreographer.getInstance().postFrameCallback(frameCallback);
                }
            });
        }
    }

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // Closes the interval since the previous frame and opens the next, so each measured
            // unit is the gap between two frame callbacks; re-posting keeps the chain going.
            end();
            begin();
            Choreographer.getInstance().postFrameCallback(this);
        }
    };

    private final Runnable sampleTask = new Runnable() {
        @Override
        public void run() {
            // Keeps sampling every collectInterval until end removes it: a 3500 ms block with the
            // default 1000 ms interval yields samples near 1000, 2000 and 3000 ms.
            collector.add(dumpMainThread());
            sampler.postDelayed(this, builder.collectInterval);
        }
    };

    private void begin() {
        startTime = SystemClock.uptimeMillis();
        // Drops the previous unit's samples. The collector's methods are synchronized because the
        // sampler thread adds to it while the main thread clears and reads it.
        collector.clear();
        sampler.postDelayed(sampleTask, builder.collectInterval);
    }

    private void end() {
        sampler.removeCallbacks(sampleTask);
        long cost = SystemClock.uptimeMillis() - startTime;
        // With the default 2000 ms threshold, a 1999 ms unit is ignored and a 2000 ms one is
        // reported.
        if (cost < builder.thresholdTime) {
            return;
        }
        String[] stacks = collector.getStackTraceInfo();
        Config.log("AnrManager", "main thread blocked " + cost + "ms, " + stacks.length + " samples");
        if (builder.callback != null) {
            builder.callback.onBlockOccurs(stacks, "main thread blocked " + cost + "ms", new long[]{startTime, cost});
        }
    }

    private static String dumpMainThread() {
        StringBuilder sb = new StringBuilder();
        sb.append(System.currentTimeMillis()).append(AnrConstant.THREAD_MAIN_TAG);
        for (StackTraceElement e : Looper.getMainLooper().getThread().getStackTrace()) {
            sb.append(AnrConstant.THREAD_TAG).append(e.toString());
        }
        return sb.toString();
    }

    /** Samples of one block, oldest first. */
    private static class StackCollector implements Collector {
        private final List<String> records = new ArrayList<>();

        @Override
        public synchronized void add(String record) {
            records.add(record);
        }

        synchronized void clear() {
            records.clear();
        }

        @Override
        public synchronized String[] getStackTraceInfo() {
            return records.toArray(new String[0]);
        }
    }

    public static class Builder {
        private final Context context;
        private MonitorMode monitorMode = MonitorMode.LOOPER;
        private boolean loggingEnabled = true;
        private long collectInterval = 1000;
        private long thresholdTime = 2000;
        private AnrCallback callback;

        public Builder(Context context) {
            // Keeps the application context when there is one, so the Builder does not hold the
            // context it was given.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder monitorMode(MonitorMode mode) {
            this.monitorMode = mode;
            return this;
        }

        public Builder loggingEnabled(boolean enabled) {
            this.loggingEnabled = enabled;
            return this;
        }

        public Builder collectInterval(long interval) {
            this.collectInterval = interval;
            return this;
        }

        public Builder thresholdTime(long time) {
            this.thresholdTime = time;
            return this;
        }

        public Builder callback(AnrCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
