// Stand-in for the NetEase live streaming capture SDK (com.netease.LSMediaCapture): only the members
// the app calls.
package com.netease.LSMediaCapture;

/** What the capture reports, on the main thread. */
public interface lsMessageHandler {
    int MSG_START_LIVESTREAMING_FINISHED = 1;
    int MSG_STOP_LIVESTREAMING_FINISHED = 2;
    int MSG_START_PREVIEW_FINISHED = 3;
    int MSG_URL_NOT_AUTH = 4;

    void handleMessage(int msg, Object object);
}
