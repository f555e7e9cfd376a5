/*
 * Turns a file into a content URI through the FileProvider registered under this app's package
 * name plus the ".base.file.provider" suffix.
 */
package com.renvazo.permission;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class BaseFileProvider extends FileProvider {

    public static Uri getUri(Context context, File file) {
        return getUriForFile(context, context.getPackageName() + ".base.file.provider", file);
    }
}
