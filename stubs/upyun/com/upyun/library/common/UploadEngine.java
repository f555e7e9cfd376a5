// Stand-in for the UpYun Android upload SDK (com.upyun.library), which no registry serves: only
// the members the app calls. There is no UpYun service here, so every upload is answered as failed
// (on a background thread, as the SDK answers).
package com.upyun.library.common;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import java.io.File;

public class UploadEngine {
    private static final UploadEngine INSTANCE = new UploadEngine();

    private UploadEngine() {
    }

    public static UploadEngine getInstance() {
        return INSTANCE;
    }

    /** Form upload of the file with the policy and signature the app's server issued. */
    public void formUpload(final File file, String policy, String operator, String signature,
                           final UpCompleteListener completeListener, UpProgressListener progressListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (completeListener != null) {
                    String reason = file == null || !file.isFile() ? "file not found" : "no UpYun service (stand-in)";
                    completeListener.onComplete(false, "{\"code\":503,\"message\":\"" + reason + "\"}");
                }
            }
        }, "upyun-upload").start();
    }
}
