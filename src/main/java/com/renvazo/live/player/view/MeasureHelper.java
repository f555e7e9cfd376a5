/*
 * Works out the on-screen size of a video view from the video's pixel size, its sample aspect
 * ratio, a scale mode and the parent's measure specs. The three setters store inputs and return
 * true only when a value really changed, so the caller can skip relayout otherwise. doMeasure
 * writes its result into mMeasuredWidth and mMeasuredHeight, and the two getters return those
 * stored values, so they must be read after doMeasure has run. The view itself is held only
 * weakly.
 */
package com.renvazo.live.player.view;

import android.view.View;

import com.renvazo.live.player.model.VideoScaleMode;

import java.lang.ref.WeakReference;

/**
 * 测量辅助类
 */
public final class MeasureHelper {

    /**
     * Weak, so this helper does not keep the view alive; getView returns null once the view has
     * been collected.
     */
    private WeakReference<View> mWeakView;

    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Sample (pixel) aspect ratio as numerator and denominator; it is ignored unless both are
     * positive.
     */
    private int mVideoSarNum;
    private int mVideoSarDen;

    /**
     * Result of the last doMeasure call; both stay 0 until doMeasure has run.
     */
    private int mMeasuredWidth;
    private int mMeasuredHeight;

    /**
     * FULL is the default, so a new helper crops to fill until another mode is set.
     */
    private VideoScaleMode mVideoScaleMode = VideoScaleMode.FULL;

    MeasureHelper(View view) {
        mWeakView = new WeakReference<View>(view);
    }

    public View getView() {
        if (mWeakView == null) {
            return null;
        } else {
            return mWeakView.get();
        }
    }

    /**
     * Returns true only on a real change, e.g. setting 1920x1080 twice gives true then false.
     */
    boolean setVideoSize(int width, int height) {
        if (mVideoWidth != width || mVideoHeight != height) {
            mVideoWidth = width;
            mVideoHeight = height;
            return true;
        }
        return false;
    }

    boolean setVideoSampleAspectRatio(int num, int den) {
        if (mVideoSarNum != num || mVideoSarDen != den) {
            mVideoSarNum = num;
            mVideoSarDen = den;
            return true;
        }
        return false;
    }

    boolean setVideoScaleMode(VideoScaleMode scaleMode) {
        if (mVideoScaleMode == scaleMode)
            return false;

        mVideoScaleMode = scaleMode;

        return true;
    }

    /**
     * Returns false only when the video size is still unknown; in every other case the result is
     * stored and true is returned.
     */
    boolean doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int videoWidth = mVideoWidth;
        int videoHeight = mVideoHeight;
        int sarNum = mVideoSarNum;
        int sarDen = mVideoSarDen;

        // With no video size there is nothing to scale, so the stored size is reset to 0x0.
        if (videoWidth <= 0 || videoHeight <= 0) {
            mMeasuredWidth = 0;
            mMeasuredHeight = 0;
            return false;
        }

        // getDefaultSize gives the spec size for AT_MOST and EXACTLY and the video size for
        // UNSPECIFIED; mixed or UNSPECIFIED spec pairs keep these values unchanged below.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        // Unlike the check above, this returns true: the video is known, but there is no room for
        // it.
        if (width == 0 && height == 0) {
            mMeasuredWidth = 0;
            mMeasuredHeight = 0;
            return true;
        }

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        float specAspectRatio = (float) widthSize / (float) heightSize;
        // Both ratios are width over height, e.g. a 1080x1920 spec gives 0.5625 and a 1920x1080
        // video gives about 1.778.
        float displayAspectRatio = (float) videoWidth / (float) videoHeight;

        if (sarNum > 0 && sarDen > 0) {
            // Widens or narrows the ratio for non-square pixels, e.g. 720x576 with 16:15 gives
            // 1.25 * 16 / 15, about 1.333.
            displayAspectRatio = displayAspectRatio * sarNum / sarDen;
        }

        // True when the video is relatively wider than the space, which picks which side is pinned
        // to the spec size.
        boolean shouldBeWider = displayAspectRatio > specAspectRatio;

        if (mVideoScaleMode == VideoScaleMode.FILL) {
            // stretch to the whole spec size
            width = widthSize;
            height = heightSize;
        } else if (videoWidth > 0 && videoHeight > 0) {
            // Only when both sides are AT_MOST does the scale mode matter; a pair of EXACTLY specs
            // always fits.
            if (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST) {
                if (mVideoScaleMode == VideoScaleMode.FIT) {
                    if (shouldBeWider) {
                        // too wide, fit video within the width
                        width = widthSize;
                        // Example: spec 1080x1920, video ratio about 1.778, so width 1080 and
                        // height 1080 / 1.778 = 607 after truncation.
                        height = (int) (width / displayAspectRatio);
                    } else {
                        // too high, fit video within the height
                        height = heightSize;
                        width = (int) (height * displayAspectRatio);
                    }
                } else if (mVideoScaleMode == VideoScaleMode.FULL) {
                    // Pins the opposite side from FIT, so the result overflows the spec: with the
                    // same numbers, height 1920 and width 3413.
                    if (shouldBeWider) {
                        // too wide, fill the height and crop the width
                        height = heightSize;
                        width = (int) (height * displayAspectRatio);
                    } else {
                        // too high, fill the width and crop the height
                        width = widthSize;
                        height = (int) (width / displayAspectRatio);
                    }
                } else if (mVideoScaleMode == VideoScaleMode.NONE) {
                    if (shouldBeWider) {
                        // fit video within a MeasureSpec.AT_MOST width
                        width = Math.min(videoWidth, widthSize);
                        height = (int) (width / displayAspectRatio);
                    } else {
                        // fit video within a MeasureSpec.AT_MOST height
                        height = Math.min(videoHeight, heightSize);
                        width = (int) (height * displayAspectRatio);
                    }
                }
            } else if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                // Fit ratio
                if (shouldBeWider) {
                    // too wide, fit video within the width
                    width = widthSize;
                    // Same fit-inside rule as FIT, whatever scale mode is set.
                    height = (int) (width / displayAspectRatio);
                } else {
                    // too high, fit video within the height
                    height = heightSize;
                    width = (int) (height * displayAspectRatio);
                }

            }
        }

        // FILL and the unmatched spec pairs land here with their earlier values.
        mMeasuredWidth = width;
        mMeasuredHeight = height;

        return true;
    }

    int getMeasuredWidth() {
        return mMeasuredWidth;
    }

    int getMeasuredHeight() {
        return mMeasuredHeight;
    }
}
