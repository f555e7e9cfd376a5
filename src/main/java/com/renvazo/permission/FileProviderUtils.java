/*
 * Picks a URI for a file by platform level, returning a content URI from BaseFileProvider on newer
 * releases and a plain file URI on older ones.
 */
package com.renvazo.permission;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * 封装FileProvider和Uri.fromFile间的差异处理
 */
public class FileProviderUtils {
    public static Uri getUri(Context context, File file) {
        // SDK_INT above 23 means API 24 and up, so API 23 itself still takes the Uri.fromFile
        // branch.
        if (Build.VERSION.SDK_INT > 23) { //Android7.0以上用FileProvider
            return BaseFileProvider.getUri(context, file);
        } else { //Android7.0以前用Uri.fromFile
            return Uri.fromFile(file);
        }
    }
}
