// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.mobileim.kit.photodeal.CropActionListener;

/**
 * The crop frame over the picture: starts on the bounds it is given; dragging near a corner moves
 * that corner, elsewhere inside moves the frame, always within the bounds. The first drag makes
 * it active and tells the listener.
 */
public class CropImageView extends View implements CropActionListener {

    public interface CropActiveListener {
        void onCropActive();
    }

    private final RectF mBounds = new RectF();
    private final RectF mCropRect = new RectF();
    private boolean mActived;
    private CropActiveListener mCropActiveListener;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mCorner = -1;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmCropActiveListener(CropActiveListener listener) {
        mCropActiveListener = listener;
    }

    /** Frame on the given bounds; ratio -1 leaves the frame's sides free. */
    public void setRatioCropRect(RectF bounds, int ratio) {
        mBounds.set(bounds);
        mCropRect.set(bounds);
        invalidate();
    }

    public RectF getCropRect() {
        return new RectF(mCropRect);
    }

    public boolean isActived() {
        return mActived;
    }

    public void unActive() {
        mActived = false;
    }

    @Override
    public void onCropAction() {
        mActived = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCorner = cornerAt(x, y);
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                mLastX = x;
                mLastY = y;
                move(dx, dy);
                if (!mActived) {
                    mActived = true;
                    if (mCropActiveListener != null) {
                        mCropActiveListener.onCropActive();
                    }
                }
                invalidate();
                return true;
            default:
                mCorner = -1;
                return true;
        }
    }

    private int cornerAt(float x, float y) {
        float touch = 40 * getResources().getDisplayMetrics().density;
        float[][] corners = {{mCropRect.left, mCropRect.top}, {mCropRect.right, mCropRect.top},
                {mCropRect.left, mCropRect.bottom}, {mCropRect.right, mCropRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.abs(corners[i][0] - x) < touch && Math.abs(corners[i][1] - y) < touch) {
                return i;
            }
        }
        return -1;
    }

    private void move(float dx, float dy) {
        float min = 30 * getResources().getDisplayMetrics().density;
        if (mCorner < 0) {
            dx = Math.max(mBounds.left - mCropRect.left, Math.min(mBounds.right - mCropRect.right, dx));
            dy = Math.max(mBounds.top - mCropRect.top, Math.min(mBounds.bottom - mCropRect.bottom, dy));
            mCropRect.offset(dx, dy);
            return;
        }
        if (mCorner == 0 || mCorner == 2) {
            mCropRect.left = Math.max(mBounds.left, Math.min(mCropRect.right - min, mCropRect.left + dx));
        } else {
            mCropRect.right = Math.min(mBounds.right, Math.max(mCropRect.left + min, mCropRect.right + dx));
        }
        if (mCorner == 0 || mCorner == 1) {
            mCropRect.top = Math.max(mBounds.top, Math.min(mCropRect.bottom - min, mCropRect.top + dy));
        } else {
            mCropRect.bottom = Math.min(mBounds.bottom, Math.max(mCropRect.top + min, mCropRect.bottom + dy));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mFramePaint.setStyle(Paint.Style.FILL);
        mFramePaint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), mCropRect.top, mFramePaint);
        canvas.drawRect(0, mCropRect.bottom, getWidth(), getHeight(), mFramePaint);
        canvas.drawRect(0, mCropRect.top, mCropRect.left, mCropRect.bottom, mFramePaint);
        canvas.drawRect(mCropRect.right, mCropRect.top, getWidth(), mCropRect.bottom, mFramePaint);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mFramePaint.setColor(Color.WHITE);
        canvas.drawRect(mCropRect, mFramePaint);
    }
}
