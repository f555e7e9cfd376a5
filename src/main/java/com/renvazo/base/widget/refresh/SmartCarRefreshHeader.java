/*
 * Builds a refresh header in code: a horizontal row holding a hidden 20dp spinner and a 12sp
 * slogan, padded 14dp above and below. The refresh layout calls onStateChanged as the pull goes
 * on, and that call alone sets the slogan text and shows the spinner, only while refreshing.
 * getView gives the layout this row itself to place.
 */
package com.renvazo.base.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The app's pull-to-refresh header (set as the default one at start): a spinner while refreshing
 * and a slogan line that tells the state; the slogan turns white over a dark (white-theme) top.
 */
public class SmartCarRefreshHeader extends LinearLayout implements RefreshHeader {
    private final ProgressBar mProgress;
    private final TextView mSlogan;

    public SmartCarRefreshHeader(Context context) {
        this(context, null);
    }

    public SmartCarRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // One 14dp value is used twice: as the top and bottom padding, and half of it (7dp) as the
        // gap between the spinner and the slogan.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        mProgress = new ProgressBar(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = pad / 2;
        addView(mProgress, lp);
        // The spinner stays hidden until the Refreshing state shows it.
        mProgress.setVisibility(GONE);
        mSlogan = new TextView(context);
        mSlogan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSlogan.setText("下拉刷新");
        addView(mSlogan, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts with the dark grey slogan, meant for a light top.
        setSloganColor(false);
    }

    /** White slogan for a white-theme (dark) top, dark grey otherwise. */
    public void setSloganColor(boolean whiteTheme) {
        // Only the text colour changes; the spinner keeps its own colour.
        mSlogan.setTextColor(whiteTheme ? Color.WHITE : Color.parseColor("#666666"));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Each branch sets both the spinner's visibility and the text, so no state leaves the
        // spinner showing from an earlier one.
        switch (newState) {
            case ReleaseToRefresh:
                mProgress.setVisibility(GONE);
                mSlogan.setText("释放刷新");
                break;
            case Refreshing:
                mProgress.setVisibility(VISIBLE);
                mSlogan.setText("正在刷新");
                break;
            case RefreshFinish:
                mProgress.setVisibility(GONE);
                mSlogan.setText("刷新完成");
                break;
            // Every state not named above, the pull-down start among them, shows the first pull
            // text again.
            default:
                mProgress.setVisibility(GONE);
                mSlogan.setText("下拉刷新");
                break;
        }
    }
}
