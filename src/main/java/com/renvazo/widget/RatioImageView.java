/*
 * ImageView that computes its height from its width, or its width from its height, using an aspect
 * ratio of width over height. The ratio is read from an XML attribute with a default of 1, and can
 * be changed later. onMeasure rewrites the incoming specs through updateMeasureSpec before handing
 * them to the normal ImageView measurement.
 */
package com.renvazo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import cn.cyrilin.base.R;


public class RatioImageView extends AppCompatImageView {

    /**
     * Width divided by height. A value of zero or below turns the adjustment off.
     */
    private float mAspectRatio;

    /**
     * Reused on every measure pass instead of allocating new specs each time.
     */
    private final Spec mMeasureSpec = new Spec();

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        mAspectRatio = typedArray.getFloat(R.styleable.RatioImageView_ratioImageAspectRatio, 1f);
        typedArray.recycle();
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public void setAspectRatio(float ratio) {
        mAspectRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasureSpec.width = widthMeasureSpec;
        mMeasureSpec.height = heightMeasureSpec;

        updateMeasureSpec(
                mMeasureSpec,
                mAspectRatio,
                getLayoutParams(),
                getPaddingLeft() + getPaddingRight(),
                getPaddingTop() + getPaddingBottom()
        );
        super.onMeasure(mMeasureSpec.width, mMeasureSpec.height);
    }

    public static void updateMeasureSpec(Spec spec, float aspectRatio, @Nullable ViewGroup.LayoutParams layoutParams, int xPadding, int yPadding) {
        if (aspectRatio <= 0 || layoutParams == null) {
            return;
        }

        // Height takes priority: it is derived whenever it is 0 (as with 0dp) or wrap_content.
        // Width is derived only when height is fixed. For example, a width of 1080 with no padding
        // and a ratio of 1.5 gives 720. resolveSize then limits that to the parent's constraint,
        // and the result is forced to EXACTLY.
        if (shouldAdjust(layoutParams.height)) {
            int width = MeasureSpec.getSize(spec.width) - xPadding;
            int adjustedHeight = (int) (width / aspectRatio + yPadding);
            adjustedHeight = View.resolveSize(adjustedHeight, spec.height);
            spec.height = MeasureSpec.makeMeasureSpec(adjustedHeight, MeasureSpec.EXACTLY);
        } else if (shouldAdjust(layoutParams.width)) {
            int height = MeasureSpec.getSize(spec.height) - yPadding;
            int adjustedWidth = (int) (height * aspectRatio + xPadding);
            adjustedWidth = View.resolveSize(adjustedWidth, spec.width);
            spec.width = MeasureSpec.makeMeasureSpec(adjustedWidth, MeasureSpec.EXACTLY);
        }
    }



    private static boolean shouldAdjust(int length) {
        return length == 0 || length == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private static class Spec {
        public int width;
        public int height;
    }
}
