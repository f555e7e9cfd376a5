/*
 * Clips child drawing to a path built on every draw from the measured size.
 */
package com.renvazo.magic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.cyrilin.base.utils.Utils;

/**
 * Clips its children to a shape with rounded top corners.
 */
public class FilletFrameLayout extends FrameLayout {
    public FilletFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FilletFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FilletFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // radius is 22dp in pixels. For example, at density 3 it is 66px, so a 300px-wide view has
        // a straight top edge from x=66 to x=234, between two quarter-circle arcs.
        final Path path = new Path();
        int radius = Utils.dip2px(22);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        path.moveTo(0, radius);
        path.arcTo(new RectF(0, 0, 2 * radius, 2 * radius), -180, 90);
        path.lineTo(width - radius, 0);
        path.arcTo(new RectF(width - 2 * radius, 0, width, 2 * radius), -90, 90);
        // The bottom corners use zero-size bounds, so they are not rounded and the path runs
        // straight along the bottom edge.
        path.lineTo(width, height + 0);
        path.arcTo(new RectF(width - 0, height + 0, width , height), 0, 90);
        path.lineTo(0,height);
        path.arcTo(new RectF(0, height + 0, 0, height), 90, 90);
        path.close();
        // The clip is applied before super.dispatchDraw, so it affects children only; the view's
        // own background is drawn earlier and is not clipped.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }
}
