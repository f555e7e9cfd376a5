/*
 * Shows a two-column category picker below an anchor view: the left list holds top-level
 * FilterOptions and the right list holds the children of one of them. setData refills both lists
 * and sizes them. A left tap either reports a leaf straight to the IItemCallBack or loads that
 * item's children on the right, and a right tap reports the remembered parent with the chosen
 * child. Both lists are cleared and refilled in place, never replaced, and each change is followed
 * by notifyDataSetChanged. Callers set the callback, call setData, then show; every dismiss posts
 * a SearchUpdateEvent on the default EventBus.
 */
package com.renvazo.search.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.listener.OnRvItemClickListener;
import cn.cyrilin.base.utils.DeviceUtil;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Utils;

import com.renvazo.callback.IItemCallBack;
import com.renvazo.search.R;
import com.renvazo.search.R2;
import com.renvazo.search.data.protocol.FilterOption;
import com.renvazo.search.event.SearchUpdateEvent;
import com.renvazo.search.widgets.adapter.SearchCategoryAdapter;
import com.renvazo.search.widgets.adapter.SearchCategoryContentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryPopupWindow extends PopupWindow {
    @BindView(R2.id.category_recycler_view)
    RecyclerView mCategoryRecyclerView;
    @BindView(R2.id.content_recycler_view)
    RecyclerView mContentRecyclerView;

    private SearchCategoryAdapter mSearchCategoryAdapter;
    private SearchCategoryContentAdapter mSearchCategoryContentAdapter;
    private List<FilterOption> mCategories = new ArrayList<>();
    private List<FilterOption> mSearchCategoryContentItems = new ArrayList<>();
    private IItemCallBack<FilterOption, FilterOption> mIItemClickListener;
    private FilterOption mParentItem;

    public CategoryPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.category_popup_view, null);
        ButterKnife.bind(this, view);
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // Starting size only: each list takes half the screen width and 200dp of height, and
        // setData later replaces both values through fixPopupHeight.
        mCategoryRecyclerView.getLayoutParams().height = Utils.dip2px(200.0F);
        mCategoryRecyclerView.getLayoutParams().width = DeviceUtil.getScreenWidth() / 2;
        mContentRecyclerView.getLayoutParams().width = DeviceUtil.getScreenWidth() / 2;
        mContentRecyclerView.getLayoutParams().height = Utils.dip2px(200.0F);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.bg_popupwindow_sort)));
        this.setAnimationStyle(R.style.animation_sort);
        // Focusable plus outside-touchable, with the background drawable set above, lets a tap
        // outside the popup window close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        mCategoryRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapters are built over mCategories and mSearchCategoryContentItems, so these lists
        // must stay the same instances and be mutated in place.
        mSearchCategoryAdapter = new SearchCategoryAdapter(mCategoryRecyclerView, mCategories);
        mCategoryRecyclerView.setAdapter(mSearchCategoryAdapter);

        mContentRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mSearchCategoryContentAdapter = new SearchCategoryContentAdapter(mContentRecyclerView, mSearchCategoryContentItems);
        mContentRecyclerView.setAdapter(mSearchCategoryContentAdapter);

        mSearchCategoryAdapter.setOnItemClickListener(new OnRvItemClickListener<FilterOption>() {
            @Override
            public void onItemClick(FilterOption item, int position) {
                // Keeps at most one category selected. Every option whose id is empty or differs
                // case-insensitively from the tapped id is cleared, and then the tapped item
                // flips. Tapping an already selected item therefore unselects it.
                for (FilterOption filterOption : mCategories) {
                    if (filterOption == null) {
                        continue;
                    }
                    if (filterOption.getId().equals("") || !filterOption.getId().equalsIgnoreCase(item.getId())) {
                        filterOption.isExtraSelect = false;
                    }
                }

                item.isExtraSelect = !item.isExtraSelect;
                mSearchCategoryAdapter.notifyDataSetChanged();
                // A category with null or empty children is a leaf. The callback gets a new
                // FilterOption that carries only the item's search and label, with null as the
                // child, and the right column stays as it was.
                if (item.getChildren() == null || item.getChildren().isEmpty()) {
                    if (mIItemClickListener != null) {
                        FilterOption f = new FilterOption();
                        f.setSearch(item.getSearch());
                        f.setLabel(item.getLabel());
                        mIItemClickListener.onClick(f, null);
                    }
                    return;
                }
                // Only a left tap sets mParentItem, so after setData alone it holds whatever
                // category was tapped last, or null.
                mParentItem = item;
                List<FilterOption> children = item.getChildren();

                mSearchCategoryContentItems.clear();
                mSearchCategoryContentItems.addAll(children);
                mSearchCategoryContentAdapter.notifyDataSetChanged();
            }
        });

        mSearchCategoryContentAdapter.setOnItemClickListener(new OnRvItemClickListener<FilterOption>() {
            @Override
            public void onItemClick(FilterOption item, int position) {
                // Without a callback the tap changes nothing, not even the selection flags.
                if (mIItemClickListener != null) {
                    for (FilterOption filterOption : mSearchCategoryContentItems) {
                        if (filterOption == null) {
                            continue;
                        }
                        // Same single-selection rule as the left column, applied to the shown
                        // children.
                        if (filterOption.getId().equals("") || !filterOption.getId().equalsIgnoreCase(item.getId())) {
                            filterOption.isExtraSelect = false;
                        }
                    }

                    item.isExtraSelect = !item.isExtraSelect;
                    // Once a child is chosen every top-level flag is cleared, so the next setData
                    // takes its right column from the first category.
                    for (FilterOption filterOption : mCategories) {
                        if (filterOption == null) {
                            continue;
                        }
                        filterOption.isExtraSelect = false;
                    }

                    mIItemClickListener.onClick(mParentItem, item);
                }
            }
        });
        // On ACTION_UP the touch point, in the root view's coordinates, is compared with the
        // category list's bounds. For example, a list at left 0, top 0, 540 wide and 440 high
        // gives bottom 440, so an up event at (300, 600) dismisses. The listener returns true, so
        // the root consumes every event it receives.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.log("setOnTouchListener", "setOnTouchListener");
                int top = mCategoryRecyclerView.getTop();
                int left = mCategoryRecyclerView.getLeft();
                int bottom = mCategoryRecyclerView.getTop() + mCategoryRecyclerView.getHeight();
                int right = mCategoryRecyclerView.getLeft() + mCategoryRecyclerView.getWidth();

                int y = (int) event.getY();
                int x = (int) event.getX();

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top || y > bottom) {
                        dismiss();
                    } else if (x < left || x > right) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Used by both columns; leaving it null makes taps report nothing.
     */
    public void setOnClickListener(IItemCallBack<FilterOption, FilterOption> iItemClickListener) {
        mIItemClickListener = iItemClickListener;
    }

    /**
     * From API 24 on, the height is first set to the space below the anchor: the content view
     * height minus the anchor's global bottom. For example, 1800 minus 300 gives 1500. If the
     * content view has no height yet, the display height is used instead.
     */
    public void show(View anchorView) {
        //7.0 之下兼容性显示
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //least api version low than 24 , direct show popwindow
            showAsDropDown(anchorView);
        } else {
            //android 7.0(24)
            Rect r = new Rect();
            anchorView.getGlobalVisibleRect(r);
            int h = Utils.obtainActivity(anchorView.getContext()).findViewById(android.R.id.content).getHeight();
            if (h > 0) {
                setHeight(h - r.bottom);
            } else {
                int heightPixels = anchorView.getResources().getDisplayMetrics().heightPixels;
                setHeight(heightPixels - r.bottom);
            }
            showAsDropDown(anchorView);
        }
    }

    /**
     * filterOptions must be non-empty. When no selected category has children, the code reads
     * mCategories.get(0).
     */
    public void setData(List<FilterOption> filterOptions) {
        mCategories.clear();
        mCategories.addAll(filterOptions);
        mSearchCategoryAdapter.notifyDataSetChanged();
        List<FilterOption> filterOptions1 = new ArrayList<>();
        for (FilterOption option : filterOptions) {
            // Children of every category flagged isExtraSelect are merged, so several selected
            // categories put all of their children into the right column.
            if (option.isExtraSelect && EmptyUtils.isNotEmpty(option.getChildren())) {
                filterOptions1.addAll(option.getChildren());
            }
        }

        mSearchCategoryContentItems.clear();
        if (EmptyUtils.isNotEmpty(filterOptions1)) {
            mSearchCategoryContentItems.addAll(filterOptions1);
        } else {
            // With nothing selected, the right column shows the first category's children. If that
            // category has a null children list, it shows one synthetic child copied from the
            // category's label and search.
            if (mCategories.get(0) != null) {//没有选中项时,取第一项
                if (mCategories.get(0).getChildren() != null) {
                    mSearchCategoryContentItems.addAll(mCategories.get(0).getChildren());
                } else {
                    List<FilterOption> filterOptionsTemp = new ArrayList<>();
                    FilterOption filterOption = mCategories.get(0);
                    FilterOption filterOptionItem = new FilterOption();
                    filterOptionItem.setLabel(filterOption.getLabel());
                    filterOptionItem.setSearch(filterOption.getSearch());
                    filterOptionsTemp.add(filterOptionItem);
                    mSearchCategoryContentItems.addAll(filterOptionsTemp);
                    // Storing the synthetic child makes the first category a non-leaf, so a later
                    // tap on it loads this single child instead of reporting the category
                    // directly.
                    mCategories.get(0).setChildren(filterOptionsTemp);
                }
            }
        }
        mSearchCategoryContentAdapter.notifyDataSetChanged();
        // Sized by the number of categories, not children.
        fixPopupHeight(filterOptions.size());
    }

    /**
     * Both lists get 44dp per row, capped at five rows, and half of BaseApplication.width. For
     * example, 3 categories give 132dp and 8 categories give 220dp.
     */
    private void fixPopupHeight(int size) {
        size = Math.min(size, 5);
        int height = Utils.dip2px(size * 44);
        mCategoryRecyclerView.getLayoutParams().height = height;
        mCategoryRecyclerView.getLayoutParams().width = BaseApplication.width / 2;
        mContentRecyclerView.getLayoutParams().width = BaseApplication.width / 2;
        mContentRecyclerView.getLayoutParams().height = height;
    }

    @Override
    public void dismiss() {
        // The event is posted after the window closes, for every dismiss call, including the two
        // made from the touch listener.
        super.dismiss();
        EventBus.getDefault().post(new SearchUpdateEvent("arrow_up_event"));
    }
}
