/*
 * Draws a diagonal ribbon label across the top-left corner of the image. init reads the text,
 * size, colors, offsets and visibility from the LabelView attributes and builds the text and fill
 * paints. onDraw lets ImageView draw the image first and then paints the label on top. The band
 * lies between two 45-degree lines, and the text runs along a 45-degree path centred in it. Both
 * setters store the value and call invalidate, so the next draw shows the change.
 */
package com.renvazo.base.widget.label;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

/**
 * Extends the platform ImageView rather than the AppCompat one, so the lint check for that is
 * suppressed.
 */
@SuppressLint("AppCompatCustomView")
public class LabelImageView extends ImageView {
    private String mLabelText;
    private float mTextSize;
    private int mTextColor;
    private int mBackgroundColor;
    private Paint mTextPaint;
    private Paint mBgPaint;
    private Path mTextPath;
    /**
     * Distance along each axis from the corner to the band's inner edge; both the band and the
     * text path start from it.
     */
    private int mDistance;
    private int mMarginTop;
    private int mMarginBottom;
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void setLabelVisual(boolean visible) {
        this.visible = visible;
        invalidate();
    }

    public String getLabelText() {
        return mLabelText;
    }

    public void setLabelText(String labelText) {
        this.mLabelText = labelText;
        invalidate();
    }

    public LabelImageView(Context context) {
        this(context, null);
    }

    public LabelImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * The four-argument ImageView constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LabelImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // If reading attributes throws, the message is logged and any field not yet assigned keeps
        // its Java default.
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelView, defStyleAttr, defStyleRes);
            mLabelText = ta.getString(R.styleable.LabelView_label_text);
            // The fallback 12 is taken as pixels, not sp or dp.
            mTextSize = ta.getDimensionPixelSize(R.styleable.LabelView_label_text_size, 12);
            mDistance = ta.getDimensionPixelSize(R.styleable.LabelView_distance, 0);
            mMarginTop = ta.getDimensionPixelSize(R.styleable.LabelView_margin_top, 0);
            mMarginBottom = ta.getDimensionPixelSize(R.styleable.LabelView_margin_bottom, 0);
            mTextColor = ta.getColor(R.styleable.LabelView_label_text_color, Color.BLACK);
            mBackgroundColor = ta.getColor(R.styleable.LabelView_background_color, Color.WHITE);
            visible = ta.getBoolean(R.styleable.LabelView_label_visible, false);
            ta.recycle();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        //文本笔
        Paint textPaint = new Paint();
        textPaint.setColor(mTextColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(mTextSize);
        textPaint.setDither(true);
        textPaint.setStrokeJoin(Paint.Join.ROUND);
        textPaint.setStrokeCap(Paint.Cap.SQUARE);
        mTextPaint = textPaint;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mBackgroundColor);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        mBgPaint = paint;

    }

    /**
     * Square root of two, about 1.414, which converts a length along an axis into the length of
     * the matching 45-degree line.
     */
    private float coe2 = (float) Math.pow(2, 0.5);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        drawLabel(canvas, width, height);
    }

    private void drawLabel(Canvas canvas, int width, int height) {
        if (!visible) {
            return;
        }
        if (StringUtil.isEmpty(mLabelText)) {
            return;
        }
        Rect textRect = new Rect();
        mTextPaint.getTextBounds(mLabelText, 0, mLabelText.length(), textRect);
        float textHeight = textRect.height();
        //文本高度一半
        float halfTextHeight = textHeight / 2.0f;
        //&文字开始偏移位置
        float start = (float) (((mDistance + mMarginTop + halfTextHeight) * Math.pow(2, 0.5) - textRect.width()) / 2);
        // Text longer than the path starts at the path's beginning instead of at a negative
        // offset.
        if (start < 0) {
            start = 0;
        }
        //draw bg
        Path bgPath = new Path();
        bgPath.reset();
        // The inner edge runs from (0, mDistance) to (mDistance, 0). The outer edge sits further
        // out on each axis by both margins plus root two times the text height, and close joins
        // the two edges into a band.
        bgPath.moveTo(0, mDistance);
        bgPath.lineTo(mDistance, 0);
        bgPath.lineTo(mDistance + mMarginTop + mMarginBottom + coe2 * textHeight, 0);
        bgPath.lineTo(0, mDistance + mMarginTop + mMarginBottom + textHeight * coe2);
        bgPath.close();
        canvas.drawPath(bgPath, mBgPaint);

        //draw text path
        Path textPath = new Path();
        textPath.reset();
        // The path runs from the left edge up to the top edge, so the text reads from bottom-left
        // to top-right.
        textPath.moveTo(0, (mDistance + mMarginTop + halfTextHeight));
        textPath.lineTo((mDistance + mMarginTop + halfTextHeight), 0);
        textPath.close();
        mTextPath = textPath;
        // A vertical offset of half the text height moves the baseline that far from the path
        // line, perpendicular to it.
        canvas.drawTextOnPath(mLabelText, mTextPath, start, textRect.height() / 2, mTextPaint);
    }
}
