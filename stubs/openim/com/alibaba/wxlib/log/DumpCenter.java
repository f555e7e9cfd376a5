// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.wxlib.log;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Collects the kit's parts that write their state into a service dump ("dumpsys"). */
public class DumpCenter {

    public interface IDumpListener {
        void dump(FileDescriptor fd, PrintWriter writer, String[] args);
    }

    private static final List<IDumpListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void addListener(IDumpListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    /** Has every listener write its state. */
    public static void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        for (IDumpListener listener : LISTENERS) {
            listener.dump(fd, writer, args);
        }
    }
}
