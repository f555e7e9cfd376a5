/*
 * Rebuilds a row of 32 equal-width, 18dp-tall child views from a boolean list and colors each
 * child whose entry is true. setData stores the list and rebuilds at once.
 */
package cn.cyrilin.schedule.view.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import cn.cyrilin.base.R;
import cn.cyrilin.base.utils.Utils;

import java.util.List;

public class HorizontalBarViewLinearLayout extends LinearLayout {
    private List<Boolean> data;

    public HorizontalBarViewLinearLayout(Context context) {
        super(context);
        init(null, 0);
    }

    public HorizontalBarViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(null, 0);
    }

    public HorizontalBarViewLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(null, 0);
    }

    private void init(AttributeSet attrs, int defStyle) {
        init();
    }

    public void setData(List<Boolean> data) {
        this.data = data;
        updateUI();
    }

    public void updateUI() {
        // Old cells are dropped on every rebuild, so a null list leaves the row empty.
        removeAllViews();

        if (data != null) {
            for (int i = 0; i < 32; i++) {
                View view = new View(getContext());

                LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(0, Utils.dip2px(getContext(), 18));
                // Width 0 with weight 1 splits the row evenly among the 32 cells.
                layoutParams.weight = 1;
                view.setLayoutParams(layoutParams);


                // Cell i shows entry i + 16, so the list needs at least 48 entries.
                if (data.get(i + 16)) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_69918f));
                }

                addView(view, layoutParams);
            }
        }
    }

    private void init() {
    }
}
