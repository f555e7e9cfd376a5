// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A row of colour swatches; the picked one (first at start) is told to every listener. */
public class ColorPickBox extends LinearLayout {

    public interface ColorPickListener {
        void onColorPick(int color);
    }

    private final List<ColorPickListener> mListeners = new ArrayList<ColorPickListener>();

    public ColorPickBox(Context context) {
        super(context);
    }

    public ColorPickBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addColorPickListener(ColorPickListener listener) {
        mListeners.add(listener);
    }

    public void initByString(ArrayList<String> colors) {
        removeAllViews();
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        for (String c : colors) {
            final int color = Color.parseColor(c);
            View swatch = new View(getContext());
            swatch.setBackgroundColor(color);
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = size / 4;
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(v, color);
                }
            });
            addView(swatch, lp);
        }
        if (getChildCount() > 0) {
            pick(getChildAt(0), Color.parseColor(colors.get(0)));
        }
    }

    private void pick(View swatch, int color) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i) == swatch);
        }
        for (ColorPickListener l : mListeners) {
            l.onColorPick(color);
        }
    }
}
