// Stand-in for the NetEase live player SDK (com.netease.neliveplayer), which no registry serves:
// whether the SDK logs (it does, as in the SDK's debug builds).
package com.netease.neliveplayer.util.sys;

public final class SysUtil {
    private SysUtil() {
    }

    public static boolean isLogEnabled() {
        return true;
    }
}
