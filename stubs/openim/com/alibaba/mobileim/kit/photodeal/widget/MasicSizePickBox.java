// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.mobileim.kit.photodeal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A row of mosaic block sizes; the picked one (first at start) is told to every listener. */
public class MasicSizePickBox extends LinearLayout {

    public interface MasicSizePickListener {
        void onMasicSizePick(int size);
    }

    private final List<MasicSizePickListener> mListeners = new ArrayList<MasicSizePickListener>();

    public MasicSizePickBox(Context context) {
        super(context);
    }

    public MasicSizePickBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addMasicSizePickListener(MasicSizePickListener listener) {
        mListeners.add(listener);
    }

    public void init(int... sizes) {
        removeAllViews();
        for (final int size : sizes) {
            TextView item = new TextView(getContext());
            item.setText(String.valueOf(size));
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pick(v, size);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (sizes.length > 0) {
            pick(getChildAt(0), sizes[0]);
        }
    }

    private void pick(View item, int size) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i) == item);
        }
        for (MasicSizePickListener l : mListeners) {
            l.onMasicSizePick(size);
        }
    }
}
