// Stand-in for the NetEase live streaming capture SDK (com.netease.LSMediaCapture): only the members
// the app calls. No camera, microphone or encoder is driven: the stream's states (preview, pushing to
// the address given, stopped) are kept and reported as the SDK reports them, on the main thread.
package com.netease.LSMediaCapture;

import android.os.Handler;
import android.os.Looper;

public class lsMediaCapture {
    private final lsMessageHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String pushUrl;
    private boolean previewing;
    private boolean streaming;
    private boolean frontCamera = true;
    private boolean mirror = true;
    private int beautyLevel;
    private int exposure;
    private String filter = "none";

    public lsMediaCapture(lsMessageHandler handler) {
        this.handler = handler;
    }

    private void report(final int msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                handler.handleMessage(msg, null);
            }
        });
    }

    public void startVideoPreview() {
        previewing = true;
        report(lsMessageHandler.MSG_START_PREVIEW_FINISHED);
    }

    public void stopVideoPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** An address that is no rtmp address is refused (false). */
    public boolean initLiveStream(String url) {
        if (url == null || !url.startsWith("rtmp://")) {
            return false;
        }
        pushUrl = url;
        return true;
    }

    public boolean startLiveStreaming() {
        if (pushUrl == null) {
            report(lsMessageHandler.MSG_URL_NOT_AUTH);
            return false;
        }
        streaming = true;
        report(lsMessageHandler.MSG_START_LIVESTREAMING_FINISHED);
        return true;
    }

    public void stopLiveStreaming() {
        if (streaming) {
            streaming = false;
            report(lsMessageHandler.MSG_STOP_LIVESTREAMING_FINISHED);
        }
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void setVideoMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isVideoMirror() {
        return mirror;
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setFilterType(String filter) {
        this.filter = filter;
    }

    public void setExposureCompensation(int level) {
        exposure = level;
    }

    public int getMaxExposureCompensation() {
        return 4;
    }

    public void uninitLsMediaCapture() {
        streaming = false;
        previewing = false;
        pushUrl = null;
    }
}
