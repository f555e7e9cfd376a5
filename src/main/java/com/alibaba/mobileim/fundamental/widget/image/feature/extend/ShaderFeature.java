/*
 * Abstract base that passes an ImageView's measure, draw and size-change steps to a ShaderHelper
 * supplied by the subclass through createImageViewHelper. The helper is made lazily, and
 * createShader runs on it at every access through getPathHelper. Helper work in the measure, draw
 * and size-change callbacks runs only while mIsEnableCustomDraw is true; before each of them the
 * helper is given the host's current drawable. The border and square setters forward to the helper
 * and invalidate the host when there is one.
 */
package com.alibaba.mobileim.fundamental.widget.image.feature.extend;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.widget.ShaderHelper;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnMeasureCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.SizeChangeCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.AbsFeature;

public abstract class ShaderFeature extends AbsFeature<ImageView> implements
        InterceptOnMeasureCallback, InterceptOnDrawCallback, SizeChangeCallback {
    private ShaderHelper pathHelper;

    /**
     * 是否启用自定义绘制
     */
    protected boolean mIsEnableCustomDraw = false;

    boolean isLoadingMark = true;

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyle) {
        getPathHelper().init(context, attrs, defStyle);
    }

    /**
     * Creates the helper once, then calls createShader on every call, including each getter and
     * setter below.
     */
    protected ShaderHelper getPathHelper() {
        if (pathHelper == null) {
            pathHelper = createImageViewHelper();
        }
        pathHelper.createShader();
        return pathHelper;
    }

    /**
     * Writes widthMeasureSpec into both slots of result, so the reported height always follows the
     * width spec. It returns false, and while custom drawing is on, the helper first sees the
     * current drawable.
     */
    @Override
    public boolean interceptOnMeasure(int widthMeasureSpec, int heightMeasureSpec, int[] result) {
        if (mIsEnableCustomDraw) {
            getPathHelper().onImageDrawableReset(getHost().getDrawable());
        }

        if (mIsEnableCustomDraw && getPathHelper().isSquare()) {
            final int diameter = widthMeasureSpec;

            result[0] = diameter;
            result[1] = diameter;
        } else {
            result[0] = widthMeasureSpec;
            result[1] = widthMeasureSpec;
        }
        return false;
    }


    /**
     * When custom drawing is on, the helper's onDraw result is returned as is; otherwise it
     * returns false without touching the helper.
     */
    @Override
    public boolean interceptOnDraw(Canvas canvas) {
        if (mIsEnableCustomDraw) {
            getPathHelper().onImageDrawableReset(getHost().getDrawable());
            return getPathHelper().onDraw(canvas);
        }
        return false;
    }

    @Override
    public void beforeOnSizeChanged(int w, int h, int oldw, int oldh) {
        if (mIsEnableCustomDraw) {
            getPathHelper().onImageDrawableReset(getHost().getDrawable());
        }
    }

    /**
     * Passes the new size to the helper only while custom drawing is on; the drawable was already
     * handed over in beforeOnSizeChanged.
     */
    @Override
    public void afterOnSizeChanged(int w, int h, int oldw, int oldh) {
        if (mIsEnableCustomDraw) {
            getPathHelper().onSizeChanged(w, h);
        }
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor
     */
    public void setBorderColor(int borderColor) {
        getPathHelper().setBorderColor(borderColor);
        if (getHost() != null)
            getHost().invalidate();
    }

    /**
     * 获取边框宽度
     *
     * @return
     */
    public int getBorderWidth() {
        return getPathHelper().getBorderWidth();
    }

    /**
     * 设置边框宽度
     *
     * @param borderWidth
     */
    public void setBorderWidth(int borderWidth) {
        getPathHelper().setBorderWidth(borderWidth);
        if (getHost() != null)
            getHost().invalidate();
    }

    /**
     * 获取边框透明度
     */
    public float getBorderAlpha() {
        return getPathHelper().getBorderAlpha();
    }

    /**
     * 设置边框透明度
     *
     * @param borderAlpha
     */
    public void setBorderAlpha(float borderAlpha) {
        getPathHelper().setBorderAlpha(borderAlpha);
        if (getHost() != null)
            getHost().invalidate();
    }

    /**
     * 设置View为圆形，或是正常模式
     *
     * @param flag
     */
    public void setSquare(boolean flag) {
        getPathHelper().setSquare(flag);
        if (getHost() != null)
            getHost().invalidate();
    }

    /**
     * 子类实现不同类型图片
     *
     * @return
     */
    protected abstract ShaderHelper createImageViewHelper();

    public boolean isEnableCustomDraw() {
        return mIsEnableCustomDraw;
    }

    /**
     * Only sets the flag: the helper is first used by the next measure, size change or draw, and
     * no invalidate is issued here.
     */
    public void setIsEnableCustomDraw(boolean mIsEnable) {
        this.mIsEnableCustomDraw = mIsEnable;
    }
}
