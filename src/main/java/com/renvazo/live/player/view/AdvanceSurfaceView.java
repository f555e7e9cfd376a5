/*
 * Forwards its holder's surface creation and destruction to a single SurfaceCallback, which
 * MediaVodPlayer uses to attach and detach its player's display. The holder callback is registered
 * once, in the constructor, so setting or removing a SurfaceCallback only changes who receives the
 * events. Video size and scale mode go to MeasureHelper, and a layout pass is requested only when
 * it reports a change. onMeasure uses MeasureHelper's size when it measures, otherwise the
 * standard SurfaceView measuring.
 */
package com.renvazo.live.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.renvazo.live.player.model.VideoScaleMode;

/**
 * The surface a player draws on; sized to the video by MeasureHelper, and telling the player
 * when its surface comes and goes.
 */
public class AdvanceSurfaceView extends SurfaceView {

    public interface SurfaceCallback {
        void onSurfaceCreated(SurfaceHolder holder);

        void onSurfaceDestroyed(SurfaceHolder holder);
    }

    private final MeasureHelper mMeasureHelper = new MeasureHelper(this);
    private SurfaceCallback mCallback;
    private final SurfaceHolder.Callback mHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mCallback != null) {
                mCallback.onSurfaceCreated(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mCallback != null) {
                mCallback.onSurfaceDestroyed(holder);
            }
        }
    };

    public AdvanceSurfaceView(Context context) {
        this(context, null);
    }

    public AdvanceSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered here so both constructors, the one-argument one through this, receive the
        // holder's events.
        getHolder().addCallback(mHolderCallback);
    }

    public void setCallback(SurfaceCallback callback) {
        mCallback = callback;
    }

    public void removeCallback() {
        mCallback = null;
    }

    /**
     * Lets a caller that arrives after surfaceCreated attach the holder at once, since that event
     * is not sent again for the same surface.
     */
    public boolean isSurfaceValid() {
        return getHolder().getSurface() != null && getHolder().getSurface().isValid();
    }

    public void setVideoSize(int width, int height) {
        if (mMeasureHelper.setVideoSize(width, height)) {
            requestLayout();
        }
    }

    public void setVideoScaleMode(VideoScaleMode scaleMode) {
        if (mMeasureHelper.setVideoScaleMode(scaleMode)) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec)) {
            setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
