// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.photodeal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.mobileim.kit.photodeal.ActionImageView;

/** Decodes the picture to edit, at most twice the view's size, and hands it to the editor view. */
public class PhotoDealImageLoader {

    public interface LoadListener {
        void onStart();

        void onEnd();
    }

    private static final PhotoDealImageLoader INSTANCE = new PhotoDealImageLoader();

    public static PhotoDealImageLoader getInstance() {
        return INSTANCE;
    }

    /** Runs on the caller's thread; the listener hears the end also when the file can't be read. */
    public void loadBitmap(String path, ActionImageView view, LoadListener listener) {
        listener.onStart();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int max = Math.max(1024, 2 * Math.max(view.getWidth(), view.getHeight()));
        int sample = 1;
        while (bounds.outWidth / sample > max || bounds.outHeight / sample > max) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            view.setSourceBitmap(bitmap);
        }
        listener.onEnd();
    }
}
