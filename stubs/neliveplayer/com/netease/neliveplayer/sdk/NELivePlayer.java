// Stand-in for the NetEase live player SDK (com.netease.neliveplayer), which no registry serves:
// the SDK entry the community page initialises. Playback itself runs through the app's own
// player (com.renvazo.live.player), so init only records that the SDK is ready.
package com.netease.neliveplayer.sdk;

import android.content.Context;

import com.netease.neliveplayer.sdk.model.NESDKConfig;

public abstract class NELivePlayer {
    private static Context sContext;

    /** Initialises the SDK once per process; later calls keep the first context. */
    public static synchronized boolean init(Context context, NESDKConfig config) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return sContext != null;
    }

    /** Told each log record of the SDK (level as android.util.Log's). */
    public interface OnLogListener {
        void onLog(int level, String tag, String msg);
    }

    /** Told whether the device decodes H.265 in hardware. */
    public interface OnSupportDecodeListener {
        void onSupportDecode(boolean supported);
    }
}
