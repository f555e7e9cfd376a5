// Stand-in for the Qiniu PLDroid short-video SDK (com.qiniu.pili.droid.shortvideo), which no
// registry serves: only the members the app calls. There is no video engine here: a transcode
// reports failure with the SDK's "not supported" code, and callers go on with the source file.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoTranscoder {
    /** The SDK's error code for a feature the device or build can't do. */
    public static final int ERROR_UNSUPPORTED = 12;

    private final String srcFilePath;
    private final String dstFilePath;

    public PLShortVideoTranscoder(Context context, String srcFilePath, String dstFilePath) {
        this.srcFilePath = srcFilePath;
        this.dstFilePath = dstFilePath;
    }

    public boolean transcode(int width, int height, int encodingBitrate, PLVideoSaveListener listener) {
        if (listener != null) {
            listener.onSaveVideoFailed(ERROR_UNSUPPORTED);
        }
        return false;
    }

    /** As above; reverse (play the video backwards) is not supported either. */
    public boolean transcode(int width, int height, int encodingBitrate, boolean reverse, PLVideoSaveListener listener) {
        return transcode(width, height, encodingBitrate, listener);
    }
}
