// Stand-in for the RangeSeekBar library (com.jaygoo.widget), which no registry serves: a plain
// slider with one or two thumbs over [min, max], drawn with a track and round thumbs; dragging the
// nearer thumb changes its value and reports it to the listener.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

public class RangeSeekBar extends View {
    private float mMin = 0f;
    private float mMax = 100f;
    private float mLeft = 0f;
    private float mRight = 100f;
    private boolean mTwoThumbs;
    private boolean mDraggingLeft = true;
    private DecimalFormat mFormat = new DecimalFormat("0");
    private OnRangeChangedListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    /**
     * The library's XML attributes are not read here: attrs go only to View, so range and thumbs
     * come solely from setRange and setProgress, unlike the library, which sets itself up from
     * them.
     */
    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(float min, float max) {
        mMin = min;
        mMax = Math.max(min, max);
        mLeft = clamp(mLeft);
        mRight = clamp(mRight);
        invalidate();
    }

    /** One thumb at value. */
    public void setProgress(float value) {
        mTwoThumbs = false;
        mLeft = clamp(value);
        invalidate();
    }

    /** Two thumbs at left and right. */
    public void setProgress(float left, float right) {
        mTwoThumbs = true;
        mLeft = clamp(Math.min(left, right));
        mRight = clamp(Math.max(left, right));
        invalidate();
    }

    public void setIndicatorTextDecimalFormat(String pattern) {
        mFormat = new DecimalFormat(pattern);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public float getLeftValue() {
        return mLeft;
    }

    public float getRightValue() {
        return mTwoThumbs ? mRight : mLeft;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 4f;
        float y = getHeight() / 2f;
        float start = getPaddingLeft() + radius;
        float end = getWidth() - getPaddingRight() - radius;
        mPaint.setStrokeWidth(radius / 2);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(start, y, end, y, mPaint);
        mPaint.setColor(Color.parseColor("#C3902C"));
        float left = toX(mLeft, start, end);
        float right = mTwoThumbs ? toX(mRight, start, end) : left;
        canvas.drawLine(mTwoThumbs ? left : start, y, right, y, mPaint);
        canvas.drawCircle(left, y, radius, mPaint);
        if (mTwoThumbs) {
            canvas.drawCircle(right, y, radius, mPaint);
        }
        mPaint.setTextSize(radius);
        // Only the left value ever gets a label here, so the right thumb shows no text, whereas
        // the library draws an indicator for each thumb.
        canvas.drawText(mFormat.format(mLeft), left - radius, y - radius * 1.3f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float radius = getHeight() / 4f;
        float start = getPaddingLeft() + radius;
        float end = getWidth() - getPaddingRight() - radius;
        float value = end > start ? mMin + (event.getX() - start) / (end - start) * (mMax - mMin) : mMin;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDraggingLeft = !mTwoThumbs || Math.abs(value - mLeft) <= Math.abs(value - mRight);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, mDraggingLeft);
                }
                move(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(value);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this, mDraggingLeft);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(float value) {
        if (mDraggingLeft) {
            mLeft = clamp(mTwoThumbs ? Math.min(value, mRight) : value);
        } else {
            mRight = clamp(Math.max(value, mLeft));
        }
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeft, getRightValue(), true);
        }
    }

    private float clamp(float v) {
        return Math.max(mMin, Math.min(mMax, v));
    }

    private float toX(float v, float start, float end) {
        return mMax > mMin ? start + (v - mMin) / (mMax - mMin) * (end - start) : start;
    }
}
