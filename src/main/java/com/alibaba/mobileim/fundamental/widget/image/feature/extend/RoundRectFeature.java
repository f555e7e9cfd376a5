/*
 * Clips an ImageView's bitmap to a circle or a rounded rectangle by painting it through a
 * BitmapShader instead of drawing the image plainly. Sizes are captured from the host's layout
 * callbacks: afterOnMeasure sets the circle's diameter and radius, and afterOnSizeChanged sets the
 * rectangle. On each draw, interceptOnDraw rebuilds the shader from the host's current
 * BitmapDrawable, scales it with setUpShader, and fills a circle or a rounded rectangle with it.
 * It returns true whether or not anything was drawn.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.MeasureCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.SizeChangeCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;
import com.alibaba.mobileim.utility.IMUtil;

public class RoundRectFeature extends AbsFeature<ImageView> implements InterceptOnDrawCallback, MeasureCallback, SizeChangeCallback {

    /**
     * Reused by every setUpShader call; setScale replaces the whole matrix, so scales from earlier
     * frames do not build up.
     */
    private Matrix mMatrix = new Matrix();

    private Paint mBitmapPaint = new Paint();
    private BitmapShader mBitmapShader;

    /**
     * Full view rectangle for TYPE_ROUND, rebuilt from the new width and height in
     * afterOnSizeChanged.
     */
    private RectF mRoundRect;
    /**
     * mWidth is the circle's diameter, the shorter measured side, and mRadius is half of it. Both
     * are written only when the type is TYPE_CIRCLE at measure time.
     */
    private int mRadius;
    private int mWidth;

    /**
     * border
     */
    private int mBorderRadius;

    /**
     * 绘制类型
     * 0 -- 圆形
     * 1 -- 圆角矩形
     */
    private int type;

    /**
     * 0 -- 圆形
     */
    public static final int TYPE_CIRCLE = 0;

    /**
     * 1 -- 圆角矩形
     */
    public static final int TYPE_ROUND = 1;

    /**
     * The constructor uses this value as it stands, while setBorderRadius passes its argument
     * through IMUtil.dip2px first.
     */
    private static final int BODER_RADIUS_DEFAULT = 10;

    public RoundRectFeature() {
        mBitmapPaint.setAntiAlias(true);
        mBorderRadius = BODER_RADIUS_DEFAULT;
        type = TYPE_ROUND;
    }


    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
    }

    /**
     * Stores IMUtil.dip2px of the value, taken with the application context. The new radius
     * applies from the next interceptOnDraw.
     */
    public void setBorderRadius(int borderRadius) {
        int pxVal = IMUtil.dip2px(IMChannel.getApplication(),
                borderRadius);
        if (mBorderRadius != pxVal) {
            mBorderRadius = pxVal;
        }
    }

    /**
     * Any value other than the two constants ends up as TYPE_CIRCLE; for example, setType(7)
     * stores TYPE_CIRCLE.
     */
    public void setType(int type) {

        if (this.type != type) {
            this.type = type;
            if (this.type != TYPE_ROUND && this.type != TYPE_CIRCLE) {
                this.type = TYPE_CIRCLE;
            }
        }
    }

    /**
     * For a circle, the scale is the diameter over the bitmap's shorter side: mWidth 100 with a
     * 200x300 bitmap gives 0.5, so the 200-pixel side spans 100 pixels. For a rounded rectangle,
     * the larger of the host-to-bitmap ratios is used so the bitmap covers both sides: a 100x100
     * view with a 50x200 bitmap gives max(2, 0.5) = 2. The shader is not translated, so any
     * overflow falls past the right and bottom edges, and CLAMP repeats edge pixels where the
     * bitmap falls short.
     */
    private void setUpShader(Bitmap bmp) {


        mBitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        float scale = 1.0f;
        //TYPE_CIRCLE
        if (type == TYPE_CIRCLE) {
            int bSize = Math.min(bmp.getWidth(), bmp.getHeight());
            scale = mWidth * 1.0f / bSize;
        }
        //TYPE_ROUND
        else if (type == TYPE_ROUND) {
            Log.e("RoundRectFeature", "b'w = " + bmp.getWidth() + " , b'h = " + bmp.getHeight());
            if (bmp.getWidth() != getHost().getWidth()
                    || bmp.getHeight() != getHost().getHeight()) {
                float scaleW = getHost().getWidth() * 1.0f / bmp.getWidth();
                float scaleH = getHost().getHeight() * 1.0f / bmp.getHeight();
                scale = Math.max(scaleW, scaleH);
            }
        }


        mMatrix.setScale(scale, scale);

        mBitmapShader.setLocalMatrix(mMatrix);
        mBitmapPaint.setShader(mBitmapShader);
    }


    @Override
    public void beforeOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    }

    /**
     * Uses the host's measured size, so the circle fits the smaller side; e.g. 120x80 gives a
     * diameter of 80 and a radius of 40.
     */
    @Override
    public void afterOnMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (null != getHost()) {
            if (type == TYPE_CIRCLE) {
                mWidth = Math.min(getHost().getMeasuredWidth(), getHost().getMeasuredHeight());
                mRadius = mWidth / 2;
            }
        }
    }

    @Override
    public void beforeOnSizeChanged(int w, int h, int oldw, int oldh) {

    }

    @Override
    public void afterOnSizeChanged(int w, int h, int oldw, int oldh) {

        // Made whatever the type, so a later switch to TYPE_ROUND has its rect without a new size
        // change.
        mRoundRect = new RectF(0, 0, w, h);

    }

    /**
     * Draws only when the host holds a BitmapDrawable with a non-null bitmap. The shader is
     * rebuilt on every frame, so a new bitmap or type takes effect at once. The circle is centred
     * at (mRadius, mRadius), so it sits in the top-left square of the view, and the elapsed
     * drawing time is logged.
     */
    @Override
    public boolean interceptOnDraw(Canvas canvas) {
        if (null != getHost()) {
            Drawable drawable = getHost().getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null) {
                    long time = System.currentTimeMillis();
                    canvas.save();
                    setUpShader(bitmap);
                    if (type == TYPE_ROUND) {
                        canvas.drawRoundRect(mRoundRect, mBorderRadius, mBorderRadius, mBitmapPaint);
                    } else {
                        canvas.drawCircle(mRadius, mRadius, mRadius, mBitmapPaint);
                    }

                    canvas.restore();
                    WxLog.i("RoundRectFeature", "spend time=" + (System.currentTimeMillis() - time));
                }
            }
        }

        return true;
    }
}
