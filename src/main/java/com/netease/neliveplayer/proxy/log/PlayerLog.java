/*
 * Static logging entry points built on LogFacade. startSession installs a RotatingFileLogger whose
 * filter lets it write only while storage is available. The logX methods forward to the facade's
 * level methods only when SysUtil reports logging enabled. d and e forward unconditionally.
 */
package com.netease.neliveplayer.proxy.log;

import com.netease.neliveplayer.proxy.log2.BaseLogger;
import com.netease.neliveplayer.proxy.log2.RotatingFileLogger;
import com.netease.neliveplayer.proxy.log.facade.LogFacade;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.util.storage.StorageManager;
import com.netease.neliveplayer.util.sys.SysUtil;

public class PlayerLog extends LogFacade {

    public static void startSession(final String folderName, int fileRetrievalCount, int updateInterval, long fileRetentionDuration, boolean create) {
        BaseLogger.LogFilter logFilter = new BaseLogger.LogFilter() {
            @Override
            public boolean shouldWrite() {
                if (StorageManager.getInstance().isAvailable()) {
                    return true;
                }
                return false;
            }
        };
        // null is passed as the second setup argument. The retention duration is passed whole and
        // then halved; e.g. a value of 600000 gives 600000 and 300000.
        setup(new RotatingFileLogger(), null, folderName, fileRetrievalCount, updateInterval, fileRetentionDuration, fileRetentionDuration / 2, create, logFilter);
    }

    public static final void logError(String tag, String msg) {
        if (SysUtil.isLogEnabled()) {
            // This goes out at error level, so anything filtering by level treats it as an error.
            error(tag, msg);
        }
    }

    public static final void logInfo(String tag, String msg) {
        if (SysUtil.isLogEnabled()) {
            info(tag, msg);
        }
    }

    /**
     * Sets the listener on the logger returned by getLogger rather than storing it in this class.
     */
    public static void setLogListener(NELivePlayer.OnLogListener listener) {
        PlayerLog.getLogger().setLogListener(listener);
    }

    public static void logDebug(String tag, String msg) {
        if (SysUtil.isLogEnabled()) {
            debug(tag, msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (SysUtil.isLogEnabled()) {
            warn(tag, msg);
        }
    }

    /**
     * Unlike logDebug, this skips the SysUtil check and always forwards.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
