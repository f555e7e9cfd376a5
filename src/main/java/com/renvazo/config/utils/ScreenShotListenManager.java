/*
 * Registers one content observer on the internal image table and one on the external one. When
 * either reports a change, handleChange reads the newest row of that table and hands its path to
 * the listener if it was added within MAX_AGE_SECONDS of now and contains one of KEYWORDS.
 * startListen() and stopListen() own the observer fields, and the listener may be set or replaced
 * at any time because it is read on each change.
 */
package com.renvazo.config.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store for new pictures while listening and reports those that look like
 * screenshots: the newest picture, added within the last few seconds, whose path names a
 * screenshot folder or file.
 */
public class ScreenShotListenManager {
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"
    };
    /** Pictures older than this (seconds) when the change arrives are not new screenshots. */
    private static final long MAX_AGE_SECONDS = 10;

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }

    private final Context context;
    /**
     * Observers post onChange through this handler, so handleChange and the listener run on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnScreenShotListener listener;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;

    private ScreenShotListenManager(Context context) {
        // Keeps the application context, so a long-lived manager holds no activity.
        this.context = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    public void setListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // The external observer doubles as the listening flag; stopListen() clears it, so a later
        // startListen() registers fresh observers.
        if (externalObserver != null) {
            return;
        }
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ContentResolver resolver = context.getContentResolver();
        // notifyForDescendants true lets changes to single image rows, whose URIs lie under the
        // table URI, reach the observer too.
        resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    public void stopListen() {
        ContentResolver resolver = context.getContentResolver();
        if (internalObserver != null) {
            resolver.unregisterContentObserver(internalObserver);
            internalObserver = null;
        }
        if (externalObserver != null) {
            resolver.unregisterContentObserver(externalObserver);
            externalObserver = null;
        }
    }

    private void handleChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // Sorted by DATE_ADDED descending, so the first row is the most recently added
            // picture.
            cursor = context.getContentResolver().query(contentUri,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            // DATE_ADDED is in seconds, so the clock is scaled to match. Math.abs accepts a gap
            // either way: with now at 1000, a row added at 995 gives 5 and is reported, while one
            // added at 985 gives 15 and is not.
            long now = System.currentTimeMillis() / 1000;
            if (path != null && Math.abs(now - added) <= MAX_AGE_SECONDS && isScreenShot(path) && listener != null) {
                listener.onShot(path);
            }
        } catch (Exception e) {
            // A media store that can't be read (no permission) reports nothing.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static boolean isScreenShot(String path) {
        // Lowercased with Locale.ROOT, so "Screenshot_1.png" matches the "screenshot" keyword
        // whatever the device language.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private final class MediaObserver extends ContentObserver {
        private final Uri contentUri;

        MediaObserver(Uri contentUri) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleChange(contentUri);
        }
    }
}
