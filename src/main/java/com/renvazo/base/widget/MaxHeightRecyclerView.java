/*
 * RecyclerView whose height is capped by a value read from the maxRecyHeight attribute or set in
 * code. Only onMeasure applies the cap.
 */
package com.renvazo.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.LogUtils;

/**
 * {@link RecyclerView} with a maximum height value.
 */
public class MaxHeightRecyclerView extends RecyclerView {


    /**
     * Zero or less means no cap.
     */
    private int mMaxHeight = 0;


    /**
     * This constructor skips initialize, so the cap stays 0 until setMaxHeight is called.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    /**
     * A match_parent or wrap_content value gives a negative number and so no cap. Any exception is
     * logged and leaves the previous value.
     */
    private void initialize(Context context, AttributeSet attrs) {
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
            mMaxHeight = a.getLayoutDimension(R.styleable.MaxHeightRecyclerView_maxRecyHeight,
                    mMaxHeight);
            a.recycle();
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }


    public int getMaxHeight() {
        return mMaxHeight;
    }

    /**
     * Takes effect at the next measure pass; it does not request a layout itself.
     */
    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }


    /**
     * With a positive cap, the parent's height spec is replaced by AT_MOST cap, so the list can be
     * shorter but never taller. For example, a cap of 600 under an EXACTLY 800 parent spec
     * measures the list at 600 or less. The parent's own bound is then ignored.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        int tempHeightSpec = heightSpec;
        if (mMaxHeight > 0) {
            tempHeightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, tempHeightSpec);
    }


}
