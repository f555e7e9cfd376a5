/*
 * Forwards each drawing, size, state and animation call to one wrapped GlideDrawable, and sends
 * the wrapped drawable's invalidation and scheduling requests back out as its own. The wrapper can
 * thus be set where a drawable is needed, such as a view background, while the inner one does the
 * drawing.
 */
package cn.cyrilin.utils.glide;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * A GlideDrawable that hands drawing, bounds, sizes and animation to the GlideDrawable it wraps
 * (Glide 3 has no wrapper of its own); subclasses change what they need (GlideBackgroundDrawable:
 * the minimum size).
 */
public class GlideDrawableWrapper extends GlideDrawable implements Drawable.Callback {

    private final GlideDrawable mDrawable;

    public GlideDrawableWrapper(GlideDrawable drawable) {
        mDrawable = drawable;
        // Registering as the inner drawable's callback routes its redraw and scheduling requests
        // through this wrapper.
        drawable.setCallback(this);
    }

    public GlideDrawable getWrappedDrawable() {
        return mDrawable;
    }

    @Override
    public void draw(Canvas canvas) {
        mDrawable.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Bounds set on the wrapper are copied to the inner drawable, which then draws into the
        // same rectangle.
        mDrawable.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return mDrawable.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return mDrawable.getMinimumHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return mDrawable.getOpacity();
    }

    @Override
    public boolean isAnimated() {
        return mDrawable.isAnimated();
    }

    @Override
    public void setLoopCount(int loopCount) {
        mDrawable.setLoopCount(loopCount);
    }

    @Override
    public void start() {
        mDrawable.start();
    }

    @Override
    public void stop() {
        mDrawable.stop();
    }

    @Override
    public boolean isRunning() {
        return mDrawable.isRunning();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // An inner redraw becomes the wrapper's own invalidation, which reaches the callback
        // holding the wrapper, such as its view.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Runnables the inner drawable schedules, such as animation frames, go to the wrapper's
        // callback with the same time.
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
