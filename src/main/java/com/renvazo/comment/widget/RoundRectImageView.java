package com.renvazo.comment.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose picture is clipped to a rectangle with rounded corners of {@link #setRoundPx}
 * pixels (the appended comment's photos in the review pop-up).
 */
public class RoundRectImageView extends ImageView {
    private float roundPx;
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundPx(float roundPx) {
        this.roundPx = roundPx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundPx > 0) {
            clip.reset();
            rect.set(0, 0, getWidth(), getHeight());
            clip.addRoundRect(rect, roundPx, roundPx, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
