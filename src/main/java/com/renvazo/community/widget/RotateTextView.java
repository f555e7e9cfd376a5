/*
 * A TextView that draws its text turned by a settable angle in degrees. It rotates the canvas
 * about the view's centre before the normal text drawing runs, so layout size and touch area stay
 * unrotated.
 */
package com.renvazo.community.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@SuppressLint("AppCompatCustomView")
public class RotateTextView extends TextView {
    /**
     * 旋转的角度
     */
    private float mDegrees;
    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

    }
    public RotateTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RotateTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

    }

    public float getDegrees() {
        return mDegrees;
    }

    public void setDegrees(float degrees) {
        mDegrees = degrees;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving first and restoring after the superclass draws keeps the rotation confined to
        // this view's own drawing, so later drawing on the same canvas is not turned too.
        canvas.save();
        // The pivot uses integer division, so a 101 px wide view pivots at x = 50. The angle is
        // whatever setDegrees last stored, starting at 0.
        canvas.rotate(mDegrees, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }
}
