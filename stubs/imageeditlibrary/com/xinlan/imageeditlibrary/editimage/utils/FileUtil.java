// Stand-in for the image-edit library (com.xinlan.imageeditlibrary), which no registry serves.
package com.xinlan.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /** Tells the media scanner about a picture just saved, so albums show it. */
    public static void ablumUpdate(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
