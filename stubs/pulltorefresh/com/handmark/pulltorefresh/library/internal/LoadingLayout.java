// Stand-in for Chris Banes' Android-PullToRefresh (com.handmark.pulltorefresh.library): the loading
// header, a line of text shown while refreshing.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LoadingLayout extends FrameLayout {
    private final TextView label;

    public LoadingLayout(Context context) {
        super(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setText("加载中...");
        addView(label);
        setVisibility(GONE);
    }

    public void setRefreshingLabel(CharSequence text) {
        label.setText(text);
    }
}
