/*
 * Shows one quick filter widget as a title above a grid of tappable tags, one tag per filter
 * option, and reports which options are checked. setData must run first: it keeps the widget data,
 * builds the tags and stores each FilterOption as its tag's view tag. Every tap refreshes the
 * shared filterOptions list from the grid and hands that list to the listener, while reset,
 * updateSelect and getSelectOptions read or change the tags' checked state directly.
 */
package com.renvazo.search.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.widget.FixGridLayout;

import com.renvazo.base.widget.TagFrameView;
import com.renvazo.callback.IClickListener;
import com.renvazo.search.R;
import com.renvazo.search.R2;
import com.renvazo.search.data.protocol.FilterOption;
import com.renvazo.search.data.protocol.QuickFilterWidget;
import com.renvazo.search.data.protocol.entity.QuickFilterWidgetData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Tag selector for a quick filter widget; single or multiple choice depending on the widget data.
 */
public class FilterSelectorView extends LinearLayout {
    @BindView(R2.id.selector_title_text_view)
    TextView mSelectorTitleTextView;

    @BindView(R2.id.selector_content_fix_layout)
    FixGridLayout mSelectorContentFixLayout;

    @BindView(R2.id.bottom_line)
    View mBottomLine;

    /**
     * Receives the live filterOptions list on each tap, not a copy, so its contents change on the
     * next tap.
     */
    private IClickListener<List<FilterOption>> mIClickListener;

    /**
     * Checked options in grid order, rebuilt by resetMap after each tap.
     */
    private List<FilterOption> filterOptions = new ArrayList();

    private QuickFilterWidget mFilterWidgetData;

    public FilterSelectorView(Context context) {
        this(context, null);
    }

    public FilterSelectorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FilterSelectorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, -1);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FilterSelectorView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The layout must be inflated into this view before binding, or the bound fields cannot be
        // found.
        inflate(getContext(), R.layout.search_filter_selector_view, this);
        ButterKnife.bind(this, this);

        this.setOrientation(VERTICAL);
        this.setBackgroundColor(getResources().getColor(R.color.cl_white));
    }

    /**
     * Only valid after setData, since mFilterWidgetData is null until then.
     */
    public List<FilterOption> getAllOptions() {
        return mFilterWidgetData.getData().getOptions();
    }

    /**
     * Adds tags without removing existing ones, so a second call appends another full set to the
     * grid.
     */
    public void setData(QuickFilterWidget filterWidgetData, IClickListener<List<FilterOption>>
            iClickListener) {
        mFilterWidgetData = filterWidgetData;
        QuickFilterWidgetData widgetData = filterWidgetData.getData();
        mSelectorTitleTextView.setText(widgetData.getTitle());
        mIClickListener = iClickListener;

        for (FilterOption option : widgetData.getOptions()) {
            TagFrameView tagFrameView = new TagFrameView(getContext());
            tagFrameView.setText(option.getLabel());
            tagFrameView.setTag(option);

            tagFrameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagFrameView view = (TagFrameView) v;
                    // State changes run in order (reChecked on the tapped tag, then single-choice
                    // clearing, then resetMap), so the listener sees the final checked set.
                    view.reChecked();

                    // For a single-choice widget every other tag is unchecked, leaving the tapped
                    // tag's new state as the only possible selection.
                    if (!mFilterWidgetData.getData().isMultiple()) {
                        clearOtherView(mSelectorContentFixLayout, view);
                    }

                    resetMap(mSelectorContentFixLayout);

                    if (mIClickListener != null) {
                        mIClickListener.onClick(filterOptions);
                    }
                }
            });

            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup
                    .LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Gives each tag a 5dp gap to its right and above, converted to pixels for the screen.
            lp.rightMargin = Utils.dip2px(5);
            lp.topMargin = Utils.dip2px(5);
            mSelectorContentFixLayout.addView(tagFrameView, lp);
        }
    }

    /**
     * Walks the children in order and collects the FilterOption of each checked tag, so the list
     * follows the option order given to setData.
     */
    private void resetMap(FixGridLayout layout) {
        filterOptions.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            TagFrameView frameView = (TagFrameView) layout.getChildAt(i);
            if (frameView.isChecked()) {
                filterOptions.add((FilterOption) frameView.getTag());
            }
        }
    }

    /**
     * Unchecks every child except the given one; the given tag's state is left as it is.
     */
    private void clearOtherView(FixGridLayout layout, TagFrameView view) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            TagFrameView frameView = (TagFrameView) layout.getChildAt(i);

            if (view == frameView) {
                continue;
            }
            frameView.setChecked(false);
        }
    }

    /**
     * Clears every check without calling the listener or updating filterOptions.
     */
    public void reset() {
        if (mSelectorContentFixLayout.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < mSelectorContentFixLayout.getChildCount(); i++) {
            View view = mSelectorContentFixLayout.getChildAt(i);
            if (view instanceof TagFrameView) {
                ((TagFrameView) view).setChecked(false);
            }
        }
    }

    /**
     * Builds a new list from the tags' current state, so it also reflects reset and updateSelect.
     */
    public List<FilterOption> getSelectOptions() {
        List<FilterOption> options = new ArrayList<>();

        int childCount = mSelectorContentFixLayout.getChildCount();
        if (childCount == 0) {
            return options;
        }
        for (int i = 0; i < childCount; i++) {
            View view = mSelectorContentFixLayout.getChildAt(i);
            if (view instanceof TagFrameView) {
                TagFrameView frameView = (TagFrameView) view;
                if (frameView.isChecked()) {
                    options.add((FilterOption) frameView.getTag());
                }
            }
        }
        return options;
    }

    /**
     * Restores checks from a map of widget key to chosen options; if the map has no non-empty list
     * for this widget's key, nothing changes.
     */
    public void updateSelect(Map<String, List<FilterOption>> selectedOptions) {
        int childCount = mSelectorContentFixLayout.getChildCount();

        if (childCount == 0) {
            return;
        }
        if (selectedOptions == null || selectedOptions.isEmpty()) {
            return;
        }

        String key = mFilterWidgetData.getData().getKey();
        List<FilterOption> options = null;

        if (StringUtil.isNotEmpty(key)) {
            options = selectedOptions.get(key);
        }

        if (options == null || options.isEmpty()) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View view = mSelectorContentFixLayout.getChildAt(i);
            if (view instanceof TagFrameView) {
                TagFrameView frameView = (TagFrameView) view;
                FilterOption tag = (FilterOption) frameView.getTag();

                // Each tag is unchecked first and then checked if any given option has the same id
                // ignoring case, e.g. an option with id "a1" checks the tag whose id is "A1".
                frameView.setChecked(false);
                for (FilterOption option : options) {
                    if (option.getId().equalsIgnoreCase(tag.getId())) {
                        frameView.setChecked(true);
                    }
                }
            }
        }
    }
}
