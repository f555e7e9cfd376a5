/*
 * Spaces a grid of images. Every row after the first gets a 10dp top gap, and each column gets
 * horizontal offsets that add up to 6dp per item.
 */
package com.renvazo.community.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Utils;

public class ChooseImageDecoration extends RecyclerView.ItemDecoration {
    private int mSpan = 2;

    public ChooseImageDecoration(int span) {
        super();
        this.mSpan = span;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With span 3, position 4 gives spanIndex 1 in the second row, so that item gets 10dp on
        // top and 3dp on each side. With a span of 1, every item falls into the first-column
        // branch.
        int spanIndex = position % mSpan;

        if (position >= mSpan) { // 第二行开始
            outRect.top = Utils.dip2px(10);
        }

        if (spanIndex == 0) { //第一列
            outRect.right = Utils.dip2px(6);
        } else if (spanIndex == mSpan - 1) {//最后一列
            outRect.left = Utils.dip2px(6);
        } else {  //中间列
            outRect.left = Utils.dip2px(3);
            outRect.right = Utils.dip2px(3);
        }
    }
}
