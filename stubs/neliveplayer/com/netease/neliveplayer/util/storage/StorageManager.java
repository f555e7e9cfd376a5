// Stand-in for the NetEase live player SDK (com.netease.neliveplayer), which no registry serves:
// whether the shared storage the log files go to is mounted.
package com.netease.neliveplayer.util.storage;

import android.os.Environment;

public final class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();

    private StorageManager() {
    }

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
