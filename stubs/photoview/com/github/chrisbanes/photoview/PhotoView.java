// Stand-in for Chris Banes' PhotoView (com.github.chrisbanes.photoview, served only from JitPack):
// an image view that reports a tap on its picture; it does not zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private OnPhotoTapListener photoTapListener;
    private OnScaleChangedListener scaleChangedListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        this.scaleChangedListener = listener;
    }

    /** The zoom of the picture: this stand-in does not zoom, so always 1. */
    public float getScale() {
        return 1f;
    }

    /** A tap reports where it fell as fractions (0..1) of the view's width and height. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && photoTapListener != null) {
            float x = getWidth() > 0 ? event.getX() / getWidth() : 0f;
            float y = getHeight() > 0 ? event.getY() / getHeight() : 0f;
            photoTapListener.onPhotoTap(this, x, y);
            return true;
        }
        return photoTapListener != null || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        if (photoTapListener != null) {
            photoTapListener.onPhotoTap(this, 0.5f, 0.5f);
            return true;
        }
        return super.performClick();
    }
}
