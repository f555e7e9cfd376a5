// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.utility;

import android.os.Debug;

/** The process's memory figures, for image caches and crash reports. */
public class MemoryManager {
    private static final MemoryManager INSTANCE = new MemoryManager();

    public static MemoryManager getInstance() {
        return INSTANCE;
    }

    /** The most memory the VM may use, in bytes. */
    public static long getMaxMem() {
        return Runtime.getRuntime().maxMemory();
    }

    /** What the VM has allocated, in bytes. */
    public static long getVMAlloc() {
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    /** The native heap's allocated size, in bytes. */
    public static long getNativeHeapSize() {
        return Debug.getNativeHeapAllocatedSize();
    }

    public String memStatisticsToString() {
        return "max=" + getMaxMem() + ",vm=" + getVMAlloc() + ",native=" + getNativeHeapSize();
    }
}
