/*
 * Adds a fixed left gap before each RecyclerView item except the one at layout position 0,
 * converting the dp value to pixels once in the constructor.
 */
package com.renvazo.widget.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyrilin.base.utils.Utils;

public class SpaceLeftDecoration extends RecyclerView.ItemDecoration {



    private int leftSpaceDp = 0;

    public SpaceLeftDecoration(int dp){

        // The field holds pixels from here on, despite its name.
        this.leftSpaceDp = Utils.dip2px(dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);


        // The first item keeps a zero left offset, so the gap appears only before later items.
        if(position != 0 ) {

            outRect.left = leftSpaceDp;

        }

    }
}
