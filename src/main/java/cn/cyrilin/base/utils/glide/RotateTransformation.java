/*
 * Glide bitmap transformation that passes each decoded bitmap, together with the image path it was
 * built with, to BitmapUtil.reviewPicRotate and returns that result.
 */
package cn.cyrilin.base.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.renvazo.util.BitmapUtil;

import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {

    private String path;

    public RotateTransformation(Context context, String path) {
        super(context);
        this.path = path;
    }

    public String getId() {
        // The same path always gives the same id. A null path throws NullPointerException here.
        return "rotate_" + path.hashCode();
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and the target width and height are not used, so the output size is whatever
        // reviewPicRotate returns.
        return BitmapUtil.reviewPicRotate(toTransform, path);
    }

    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }

}
