/*
 * ListView whose height is capped by the maxHeight attribute, defaulting to Utils.dip2px(100) when
 * the attribute is not set.
 */
package com.renvazo.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListView;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.Utils;

public class ConstraintHeightListView extends ListView {
    private float mMaxHeight;
    public ConstraintHeightListView(Context context) {
        this(context,null);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ConstraintHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMaxHeight=Utils.dip2px(100);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConstraintHeightListView,0, defStyle);
        int n = a.getIndexCount();
        // Only attributes actually present are visited, so the default above survives when
        // maxHeight is absent.
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.ConstraintHeightListView_maxHeight) {
                // getDimension already returns pixels, so the value is used as is.
                // An absent value defaults to -1.
                mMaxHeight=a.getDimension(attr, -1);
            }
        }
        a.recycle();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The cap applies only when it is above -1 and no larger than the offered size. Offered
        // 800 with a cap of 300 becomes AT_MOST 300, while offered 200, or an UNSPECIFIED spec of
        // size 0, passes through unchanged.
        if (mMaxHeight <= height && mMaxHeight > -1) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Float.valueOf(mMaxHeight).intValue(),
                    MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
