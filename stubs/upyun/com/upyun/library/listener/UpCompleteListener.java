// Stand-in for the UpYun Android upload SDK (com.upyun.library), which no registry serves: only
// the members the app calls.
package com.upyun.library.listener;

public interface UpCompleteListener {
    /** isSuccess and the server's answer (JSON with code and url on success). */
    void onComplete(boolean isSuccess, String result);
}
