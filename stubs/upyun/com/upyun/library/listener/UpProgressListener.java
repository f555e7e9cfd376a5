// Stand-in for the UpYun Android upload SDK (com.upyun.library), which no registry serves: only
// the members the app calls.
package com.upyun.library.listener;

public interface UpProgressListener {
    void onRequestProgress(long bytesWrite, long contentLength);
}
