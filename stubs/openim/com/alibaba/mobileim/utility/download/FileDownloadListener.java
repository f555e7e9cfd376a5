// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.utility.download;

/** Hears how a download goes. */
public interface FileDownloadListener {
    void onProgress(int progress);

    void onSuccess();

    void onError(int code);
}
