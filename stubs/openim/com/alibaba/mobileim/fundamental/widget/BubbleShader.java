// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/** A chat bubble: a rounded rectangle with a triangular arrow on one side, where the picture shows. */
public class BubbleShader extends ShaderHelper {

    public enum ArrowPosition {
        LEFT, RIGHT, TOP, BOTTOM
    }

    private final Path path = new Path();
    private final Path borderPath = new Path();
    private int triangleHeightPx;
    private final int radiusPx;
    private ArrowPosition arrowPosition = ArrowPosition.LEFT;

    public BubbleShader(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        triangleHeightPx = (int) (6 * density + 0.5f);
        radiusPx = (int) (4 * density + 0.5f);
    }

    public Path getBorderPath() {
        return borderPath;
    }

    public int getTriangleHeightPx() {
        return triangleHeightPx;
    }

    public void setTriangleHeightPx(int triangleHeightPx) {
        this.triangleHeightPx = triangleHeightPx;
        calculate(0, 0, viewWidth, viewHeight, 1, 0, 0);
    }

    public ArrowPosition getArrowPosition() {
        return arrowPosition;
    }

    public void setArrowPosition(ArrowPosition arrowPosition) {
        this.arrowPosition = arrowPosition;
        calculate(0, 0, viewWidth, viewHeight, 1, 0, 0);
    }

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        canvas.drawPath(path, imagePaint);
        if (borderWidth > 0) {
            canvas.drawPath(borderPath, borderPaint);
        }
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale,
            float translateX, float translateY) {
        buildPath(path, width, height, 0);
        buildPath(borderPath, width, height, borderWidth / 2f);
    }

    private void buildPath(Path p, float width, float height, float inset) {
        p.reset();
        if (width <= 0 || height <= 0) {
            return;
        }
        float t = triangleHeightPx;
        RectF body = new RectF(inset, inset, width - inset, height - inset);
        switch (arrowPosition) {
            case LEFT:
                body.left += t;
                break;
            case RIGHT:
                body.right -= t;
                break;
            case TOP:
                body.top += t;
                break;
            default:
                body.bottom -= t;
                break;
        }
        p.addRoundRect(body, radiusPx, radiusPx, Path.Direction.CW);
        Path arrow = new Path();
        float a = Math.min(2 * t, Math.min(body.width(), body.height()) / 2f);
        switch (arrowPosition) {
            case LEFT:
                arrow.moveTo(inset, body.top + a);
                arrow.lineTo(body.left, body.top + a / 2f);
                arrow.lineTo(body.left, body.top + a * 1.5f);
                break;
            case RIGHT:
                arrow.moveTo(width - inset, body.top + a);
                arrow.lineTo(body.right, body.top + a / 2f);
                arrow.lineTo(body.right, body.top + a * 1.5f);
                break;
            case TOP:
                arrow.moveTo(body.left + a, inset);
                arrow.lineTo(body.left + a / 2f, body.top);
                arrow.lineTo(body.left + a * 1.5f, body.top);
                break;
            default:
                arrow.moveTo(body.left + a, height - inset);
                arrow.lineTo(body.left + a / 2f, body.bottom);
                arrow.lineTo(body.left + a * 1.5f, body.bottom);
                break;
        }
        arrow.close();
        p.op(arrow, Path.Op.UNION);
    }

    @Override
    public void reset() {
        path.reset();
        borderPath.reset();
    }
}
