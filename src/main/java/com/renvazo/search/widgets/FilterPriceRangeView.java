/*
 * Builds a price filter section from a QuickFilterWidget: a title, minimum and maximum price
 * inputs, and a grid of tag chips. setData adds one TagFrameView per option and stores the option
 * as the chip's tag. A chip click, in single-select mode, unchecks the other chips, rebuilds the
 * checked list and hands it to the IClickListener. getSelectOptions prefers typed prices over
 * chips, reset clears both, and updateSelect restores chip checks from a map keyed by the widget
 * key. getAllOptions and updateSelect's key lookup read mFilterWidgetData, which only setData
 * assigns.
 */
package com.renvazo.search.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterPriceRangeView extends LinearLayout {
    @BindView(R2.id.selector_title_text_view)
    TextView mSelectorTitleTextView;
    @BindView(R2.id.min_price_edit_text)
    EditText mMinPriceEditText;
    @BindView(R2.id.max_price_edit_text)
    EditText mMaxPriceEditText;
    @BindView(R2.id.selector_content_fix_layout)
    FixGridLayout mSelectorContentFixLayout;
    @BindView(R2.id.bottom_line)
    View mBottomLine;

    private boolean mIsMultiple;
    private IClickListener<List<FilterOption>> mIClickListener;
    private List<FilterOption> filterOptions;
    private QuickFilterWidget mFilterWidgetData;

    public FilterPriceRangeView(Context context) {
        this(context, null);
    }

    public FilterPriceRangeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FilterPriceRangeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init ignores its style arguments, so every constructor ends in the same inflate-and-bind
        // setup.
        init(context, attrs, defStyleAttr, -1);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FilterPriceRangeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, R.layout.search_filter_price_range_view, this);
        // The layout is inflated into this view, and then this serves as both target and source,
        // so the bound fields are found among the inflated children.
        ButterKnife.bind(this, this);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.cl_white));
    }

    /**
     * The grid is not cleared here, so a second call appends a second set of chips. filterOptions
     * is replaced with a new empty list.
     */
    public void setData(QuickFilterWidget widgetData, IClickListener<List<FilterOption>> iClickListener) {
        mIClickListener = iClickListener;
        filterOptions = new ArrayList<>();
        mFilterWidgetData = widgetData;
        final QuickFilterWidgetData data = widgetData.getData();
        mIsMultiple = data.isMultiple();
        mSelectorTitleTextView.setText(data.getTitle());
        for (FilterOption option : data.getOptions()) {
            TagFrameView frameView = new TagFrameView(getContext());
            frameView.setText(option.getLabel());
            frameView.setTag(option);
            frameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagFrameView tagFrameView = (TagFrameView) v;
                    // In single-select mode the other chips are unchecked. resetMap then rebuilds
                    // filterOptions from every checked chip, so the listener always receives the
                    // whole current selection, as the same list instance each time.
                    tagFrameView.reChecked();
                    if (!mIsMultiple) {
                        clearOtherView(mSelectorContentFixLayout, tagFrameView);
                    }
                    resetMap(mSelectorContentFixLayout);
                    if (mIClickListener != null) {
                        mIClickListener.onClick(filterOptions);
                    }
                }
            });
            MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // An 8dp right margin separates neighbouring chips.
            params.rightMargin = Utils.dip2px(8.0F);
            mSelectorContentFixLayout.addView(frameView, params);
        }
    }

    public List<FilterOption> getAllOptions() {
        return mFilterWidgetData.getData().getOptions();
    }

    /**
     * Every child is cast to TagFrameView, so the grid must hold only chips.
     */
    private void resetMap(FixGridLayout group) {
        filterOptions.clear();
        for (int i = 0; i < group.getChildCount(); i++) {
            final TagFrameView tagFrameView = (TagFrameView) group.getChildAt(i);
            if (tagFrameView.isChecked()) {
                filterOptions.add((FilterOption) tagFrameView.getTag());
            }
        }
    }

    private void clearOtherView(FixGridLayout flexboxLayout, TagFrameView tagFrameView) {
        for (int i = 0; i < flexboxLayout.getChildCount(); i++) {
            TagFrameView child = (TagFrameView) flexboxLayout.getChildAt(i);
            if (tagFrameView == child) {
                continue;
            }
            child.setChecked(false);
        }
    }

    public void reset() {
        final int childCount = mSelectorContentFixLayout.getChildCount();

        // With no tags this returns early, after clearing the price inputs.
        if (childCount == 0) {
            mMaxPriceEditText.setText("");
            mMinPriceEditText.setText("");
            return;
        }
        // Only the checked state of the chips is cleared; filterOptions keeps its contents until
        // the next chip click.
        for (int i = 0; i < childCount; i++) {
            final View view = mSelectorContentFixLayout.getChildAt(i);
            if (view instanceof TagFrameView) {
                final TagFrameView tagFrameView = (TagFrameView) view;
                tagFrameView.setChecked(false);
            }
        }

        mMaxPriceEditText.setText("");
        mMinPriceEditText.setText("");
    }

    public List<FilterOption> getSelectOptions() {
        List<FilterOption> options = new ArrayList<>();
        String minPrice = mMinPriceEditText.getText().toString().trim();
        String maxPrice = mMaxPriceEditText.getText().toString().trim();
        Map<String, String> search = new HashMap<>();
        // Typed prices win over chips. startPrice is put whenever either field has text, even as
        // an empty string, while endPrice needs maximum text. For example, minimum "" and maximum
        // "500" give {startPrice: "", endPrice: "500"}, and minimum "100" with no maximum gives
        // {startPrice: "100"}.
        if (StringUtil.isNotEmpty(minPrice) || StringUtil.isNotEmpty(maxPrice)) {
            search.put("startPrice", minPrice);
        }

        if (StringUtil.isNotEmpty(maxPrice)) {
            search.put("endPrice", maxPrice);
        }

        if (!search.isEmpty()) {
            // The price result is a single FilterOption with only its search map set.
            FilterOption option = new FilterOption();
            option.setSearch(search);
            options.add(option);
            return options;
        }

        final int childCount = mSelectorContentFixLayout.getChildCount();
        if (childCount == 0) {
            return options;
        }

        // Without typed prices, the tag options of the checked chips are returned in grid order,
        // or an empty list if none is checked.
        for (int i = 0; i < childCount; i++) {
            final View view = mSelectorContentFixLayout.getChildAt(i);
            if (view instanceof TagFrameView) {
                final TagFrameView tagFrameView = (TagFrameView) view;
                if (tagFrameView.isChecked()) {
                    options.add((FilterOption) tagFrameView.getTag());
                }
            }
        }
        return options;
    }

    public void updateSelect(Map<String, List<FilterOption>> options) {
        int childCount = mSelectorContentFixLayout.getChildCount();

        if (childCount == 0) {
            return;
        }

        String key = mFilterWidgetData.getData().getKey();
        // An empty widget key falls back to "PriceRange".
        if (StringUtil.isEmpty(key)) {
            key = "PriceRange";
        }
        List<FilterOption> filterOptionList = options.get(key);

        // A missing or empty entry leaves every chip as it was. The price inputs are never
        // restored here.
        if (filterOptionList == null || filterOptionList.isEmpty()) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View child = mSelectorContentFixLayout.getChildAt(i);
            if (child instanceof TagFrameView) {
                TagFrameView frameView = (TagFrameView) child;
                FilterOption option = (FilterOption) frameView.getTag();
                frameView.setChecked(false);
                // A chip ends up checked only if its option id matches some selected id, ignoring
                // case.
                for (FilterOption selected : filterOptionList) {
                    if (selected.getId().equalsIgnoreCase(option.getId())) {
                        frameView.setChecked(true);
                    }
                }

            }

        }
    }
}
