/*
 * TabLayout whose tabs each carry a TabTextView custom view that changes text size and typeface
 * when its selection state changes. New tabs are built by the overridden pool factory as HTab
 * instances. Released tabs are never pooled, so every tab gets a fresh view that reads the current
 * size and style fields.
 */
package com.renvazo.base.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.tabs.TabLayout;

public class HTabLayout extends TabLayout {

    /**
     * Passed to TextView.setTextSize, so the values are in sp. They are read at tab creation and
     * on each selection change, so setters affect existing tabs only at their next selection
     * change.
     */
    private int mSelectTextSize = 16;
    private int mUnSelectTextSize = 14;

    private Typeface mSelectTextStyle = Typeface.DEFAULT;

    public HTabLayout(Context context) {
        this(context, null);
    }

    public HTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectedTextSize(int selectTextSize) {
        this.mSelectTextSize = selectTextSize;
    }

    public void setUnSelectTextSize(int unSelectTextSize) {
        this.mUnSelectTextSize = unSelectTextSize;
    }

    public void setSelectedTextStyle(Typeface selectTextStyle) {
        this.mSelectTextStyle = selectTextStyle;
    }

    /**
     * Every tab starts with the unselected size; selection styling is applied later through
     * setSelected.
     */
    @Override
    protected Tab createTabFromPool() {
        TabTextView tabTextView = new TabTextView(getContext());
        tabTextView.setTextSize(mUnSelectTextSize);
        tabTextView.setGravity(Gravity.CENTER);
        Tab tab = new HTab();
        tab.setCustomView(tabTextView);
        return tab;
    }

    /**
     * Returning false keeps released tabs out of the pool, so each new tab comes from
     * createTabFromPool with a fresh custom view.
     */
    @Override
    protected boolean releaseFromTabPool(Tab tab) {
        return false;
    }


    /**
     * Copies the text into the TabTextView before the normal handling, so the label shows in the
     * view that carries the selection styling.
     */
    private static class HTab extends Tab {
        @NonNull
        @Override
        public Tab setText(@Nullable CharSequence text) {
            View customView = getCustomView();
            if (customView instanceof TabTextView) {
                ((TabTextView) customView).setText(text);
            }
            return super.setText(text);
        }

    }

    private class TabTextView extends AppCompatTextView {

        public TabTextView(Context context) {
            super(context);
        }

        /**
         * Size, typeface and color are re-applied on every selection change. Unselected tabs
         * always use Typeface.DEFAULT, and the color comes from the tab's color state list for the
         * new state.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            setTextSize(selected ? mSelectTextSize : mUnSelectTextSize);
            setTypeface(selected ? mSelectTextStyle : Typeface.DEFAULT);
            setTextColor(getTabTextColors());
        }
    }

}
