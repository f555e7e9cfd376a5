// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.fundamental.widget.image.feature.load;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;

/**
 * The feature of an image view that loads its picture from a URL: each kind (Glide, contact
 * heads, big pictures) says how; the view hands it the URL, placeholders and listeners and tells
 * it when to pause, resume, release and restore.
 */
public abstract class BaseImageLoadFeature extends AbsFeature<ImageView> {

    public interface LoadSuccListener {
        /** extraInfos: what the loader adds (the local file, the request type, ...). */
        void onSuccess(ImageView view, String url, Drawable drawable, boolean isImmediate, Object... extraInfos);
    }

    public interface LoadFailListener {
        void onFail(ImageView view, String url, int errorCode);
    }

    public interface LoadProgressListener {
        void onProgress(ImageView view, String url, int progress);
    }

    public abstract void setImageUrl(String url);

    public abstract void setImageUrl(IMImageViewConfig config);

    public abstract String getImageUrl();

    public abstract void setSuccessListener(LoadSuccListener listener);

    public abstract void setFailListener(LoadFailListener listener);

    public abstract void setProgressListener(LoadProgressListener listener);

    public abstract void setPlaceHoldImageResId(int resId);

    public abstract void setPlaceHoldDrawable(Drawable drawable);

    public abstract void setErrorImageResId(int resId);

    /** Puts the released picture back. */
    public abstract void restore();

    /** Drops the picture to free its memory. */
    public abstract void release();

    public abstract boolean isScroll();

    public abstract void pause();

    public abstract void pause(long startScrollTime);

    public abstract void resume();

    public abstract void fillImageDrawable(Drawable drawable, boolean isError);
}
