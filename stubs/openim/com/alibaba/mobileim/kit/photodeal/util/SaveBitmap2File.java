// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.photodeal.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;

/** Turns a photo upright by its EXIF orientation before editing. */
public class SaveBitmap2File {

    /**
     * The path of an upright copy in the app's cache when the photo is stored turned; the same path
     * when it is upright or can't be read.
     */
    public static String saveRotateFile(Context context, String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                    : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
            if (degrees == 0) {
                return path;
            }
            Bitmap src = BitmapFactory.decodeFile(path);
            if (src == null) {
                return path;
            }
            Matrix m = new Matrix();
            m.postRotate(degrees);
            Bitmap upright = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
            File out = new File(context.getCacheDir(), "photodeal_rotate_" + new File(path).getName());
            try (FileOutputStream stream = new FileOutputStream(out)) {
                upright.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }
}
