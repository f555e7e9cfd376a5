// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Draws an image view's bitmap inside a shape (the subclass gives the shape): the bitmap fills the
 * shape centre-cropped through a bitmap shader, with an optional border around it.
 */
public abstract class ShaderHelper {
    protected int viewWidth;
    protected int viewHeight;
    protected int borderColor = Color.BLACK;
    protected int borderWidth = 0;
    protected float borderAlpha = 1f;
    protected boolean square = false;

    protected final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Matrix matrix = new Matrix();
    protected BitmapShader shader;
    protected Bitmap bitmap;

    public void init(Context context, AttributeSet attrs, int defStyle) {
        borderPaint.setStyle(Paint.Style.STROKE);
        updateBorderPaint();
    }

    /** Builds the shader of the current bitmap when there is none yet. */
    public void createShader() {
        if (shader == null && bitmap != null) {
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            imagePaint.setShader(shader);
            calculateDrawableSizes();
        }
    }

    /** Takes the view's (new) drawable; a drawable without a bitmap leaves nothing to draw. */
    public void onImageDrawableReset(Drawable drawable) {
        Bitmap next = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        if (next != bitmap) {
            bitmap = next;
            shader = null;
            imagePaint.setShader(null);
            createShader();
        }
    }

    public void onSizeChanged(int width, int height) {
        if (square) {
            width = height = Math.min(width, height);
        }
        viewWidth = width;
        viewHeight = height;
        calculateDrawableSizes();
    }

    /** Draws the shape; false when there is no bitmap yet, so the view draws itself. */
    public boolean onDraw(Canvas canvas) {
        if (shader == null || viewWidth <= 0 || viewHeight <= 0) {
            return false;
        }
        draw(canvas, imagePaint, borderPaint);
        return true;
    }

    private void calculateDrawableSizes() {
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            reset();
            return;
        }
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        float scale;
        float dx = 0;
        float dy = 0;
        if (bw * viewHeight > viewWidth * bh) {
            scale = viewHeight / (float) bh;
            dx = (viewWidth - bw * scale) / 2f;
        } else {
            scale = viewWidth / (float) bw;
            dy = (viewHeight - bh * scale) / 2f;
        }
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        if (shader != null) {
            shader.setLocalMatrix(matrix);
        }
        calculate(bw, bh, viewWidth, viewHeight, scale, dx, dy);
    }

    private void updateBorderPaint() {
        borderPaint.setColor(borderColor);
        borderPaint.setAlpha((int) (borderAlpha * 255));
        borderPaint.setStrokeWidth(borderWidth);
    }

    /** Draws the bitmap (imagePaint) in the shape and the border (borderPaint, when it has a width). */
    public abstract void draw(Canvas canvas, Paint imagePaint, Paint borderPaint);

    /** Lays the shape out for the view's size and the bitmap's place in it. */
    public abstract void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale,
            float translateX, float translateY);

    /** Drops the shape while there is nothing to draw. */
    public abstract void reset();

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        updateBorderPaint();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        updateBorderPaint();
    }

    public float getBorderAlpha() {
        return borderAlpha;
    }

    public void setBorderAlpha(float borderAlpha) {
        this.borderAlpha = borderAlpha;
        updateBorderPaint();
    }

    public boolean isSquare() {
        return square;
    }

    public void setSquare(boolean square) {
        this.square = square;
    }
}
