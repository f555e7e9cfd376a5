// Stand-in for the Qiniu PLDroid short-video SDK (com.qiniu.pili.droid.shortvideo), which no
// registry serves: only the members the app calls.
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String destFilePath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
