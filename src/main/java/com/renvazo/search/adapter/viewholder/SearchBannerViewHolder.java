/*
 * Builds a vertical stack of widget views for the search result header from a list of
 * HomePageWidget entries. Each view class comes from the search mapper, or else the home mapper,
 * and is built by reflection through a Context constructor. While attached to a window the holder
 * is on the default EventBus, and each SearchExposeMessage scans the children so that each child
 * is reported for exposure once per rebuild. The other public methods walk the current children
 * and pass listeners, selections and BI maps to the switch, filter and category views. The page
 * spm and BI map from setBiData are read by setBannerData and the exposure scan, so they must be
 * set first to take effect.
 */
package com.renvazo.search.adapter.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.views.IHomeDataCallback;
import cn.cyrilin.views.ILifeCycle;

import com.common.stat.AppClickAgent;
import com.google.gson.Gson;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.search.model.BeginEndTimeEntity;
import com.renvazo.bi.home.HomeBiDataHandler;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.magic.WidgetTypeViewMapper;
import com.renvazo.magic.widget.CompositionView;
import com.renvazo.magic.widget.MultipleProductGridWidget;
import com.renvazo.magic.widget.SecKillView;
import com.renvazo.magic.widget.ThwartView;
import com.renvazo.magic.widget.TopBannerView;
import com.renvazo.search.R2;
import com.renvazo.search.adapter.callback.ITabListener;
import com.renvazo.search.data.protocol.FilterOption;
import com.renvazo.search.event.SearchExposeMessage;
import com.renvazo.search.widgets.model.SearchWidgetTypeMapper;
import com.renvazo.search.widgets.search.SearchImageCategoryView;
import com.renvazo.search.widgets.search.SearchResultFilterView;
import com.renvazo.search.widgets.search.SearchTypeSwitchView;
import com.renvazo.widget.model.HomePageWidget;
import com.renvazo.widget.model.HomeWidgetBaseCellData;
import com.renvazo.widget.model.HomeWidgetMultiImageData;
import com.renvazo.widget.model.IBaseCellCheck;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索结果页 banner 列表
 */

public class SearchBannerViewHolder extends BaseViewHolder {

    /**
     * The constructor uses this field right after super(itemView), so it must already be bound by
     * then.
     */
    @BindView(R2.id.item_root_layout)
    public LinearLayout mItemRootLayout;
    /**
     * Set by setBannerData; passed to every reflected widget constructor and used for the
     * click-agent exposure event.
     */
    private Context mContext;
    /**
     * Event id under which exposure reports are sent.
     */
    private String mBiPageSpm;
    /**
     * Handed to any SearchImageCategoryView built in setBannerData.
     */
    private List<FilterOption> mFilterOption;
    /**
     * Passed as the BI parameter map to each widget that setBannerData creates.
     */
    private Map mBiPreMap;

    public SearchBannerViewHolder(View itemView) {
        super(itemView);
        // Registering on attach and unregistering on detach keeps the two calls paired, so
        // onScroll only runs while the item is on a window.
        mItemRootLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus.getDefault().register(SearchBannerViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus.getDefault().unregister(SearchBannerViewHolder.this);
            }
        });
    }

    /**
     * Stores the spm and the first map for later widgets, then forwards that map at once to the
     * switch and filter views already present.
     */
    public void setBiData(Map map, String pageSpm, Map<String, String> preMap) {
        this.mBiPageSpm = pageSpm;
        this.mBiPreMap = map;
        setBiData(map);
    }

    public void setBannerData(Context context, List<HomePageWidget> homePageWidgetList,
                              List<FilterOption> filterOption) {
        this.mContext = context;
        this.mFilterOption = filterOption;
        // Child indices restart from 0 after a rebuild, so old indices must be cleared or new
        // children at those positions would never be reported.
        mExposureId.clear();
        if (mItemRootLayout.getChildCount() > 0) {
            mItemRootLayout.removeAllViews();
        }
        // A null or empty list hides the root and leaves it with no children.
        if (null == homePageWidgetList || homePageWidgetList.isEmpty()) {
            mItemRootLayout.setVisibility(View.GONE);
            return;
        }
        for (HomePageWidget homePageWidget : homePageWidgetList) {
            // Entries with no data, or whose data reports itself empty through IBaseCellCheck, are
            // skipped.
            if (null == homePageWidget.data) continue;
            if (null != homePageWidget.data && homePageWidget.data instanceof IBaseCellCheck
                    && ((IBaseCellCheck) homePageWidget.data).isDataNull()) continue;
            initWidget(homePageWidget, mBiPreMap);
        }
        // The root stays hidden when every entry was skipped or failed to build.
        if (mItemRootLayout.getChildCount() > 0) {
            mItemRootLayout.setVisibility(View.VISIBLE);
        } else {
            mItemRootLayout.setVisibility(View.GONE);
        }
    }

    private void initWidget(HomePageWidget w, Map<String, String> paramsMap) {
        try {
            // Only logs; a null w then makes the lookup below throw, and the catch at the end logs
            // it.
            if (null == w || !StringUtil.isNotEmpty(w.name)) {
                LogUtils.e("w == null || w.name == null");
            }
            // search 类型查询
            Class<? extends View> classType = querySearchWidgetClassType(w);
            // home 类型查询
            if (null == classType) {
                classType = queryHomeWidgetClassType(w);
            }
            // A name known to neither mapper drops the widget without any log.
            if (null == classType) return;

            Class[] classes = {Context.class};
            // The view class must declare a constructor taking just a Context; otherwise this
            // throws and the catch skips the widget.
            Constructor c = classType.getDeclaredConstructor(classes);
            Object[] obj = {mContext};

            View v = (View) c.newInstance(obj);
            // A class that does not implement IHomeDataCallback throws here, before addView, so
            // nothing is added.
            IHomeDataCallback homeDataCallback = (IHomeDataCallback) v;

            /*******************防止上下滑动时MultipleProductGridWidget 内部子项获取焦点**************/
            if (v instanceof MultipleProductGridWidget) {
                MultipleProductGridWidget productGridWidget = (MultipleProductGridWidget) v;
                productGridWidget.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                productGridWidget.setFocusableInTouchMode(false);
                productGridWidget.setFocusable(false);
            }
            if (v instanceof SearchImageCategoryView) {
                SearchImageCategoryView categoryView = (SearchImageCategoryView) v;
                // Category options are given before the view is added and bound.
                categoryView.setData(mFilterOption);
            }

            HomeWidgetBaseCellData data = (HomeWidgetBaseCellData) w.data;
            // For ComplexImages entries, the lookup above reads the data before this check runs.
            if (null != data && data instanceof IBaseCellCheck && data.isDataNull()) return;
            // The view joins the root before its data and BI map are set; an exception after this
            // point leaves it in the layout.
            mItemRootLayout.addView(v, initLayoutParams());
            homeDataCallback.setData(data, w.spm);
            homeDataCallback.setBiPreMap(paramsMap);
            // Lifecycle widgets are resumed as soon as they are built, and ThwartView is told it
            // is on screen.
            if (v instanceof ILifeCycle) {
                ((ILifeCycle) v).onResume();
            }
            if (v instanceof ThwartView) {
                ((ThwartView) v).onScreen(true);
            }
        } catch (Exception e) {
            // Every failure in lookup, reflection or binding is only logged, and the loop in
            // setBannerData goes on with the next entry.
            LogUtils.e(e.toString());
        }
    }

    private Class<? extends View> querySearchWidgetClassType(HomePageWidget w) {
        return SearchWidgetTypeMapper.querySearchWidget(w.name);
    }

    private Class<? extends View> queryHomeWidgetClassType(HomePageWidget w) {
        // Exactly 3 images give CompositionView and more than 3 give SecKillView; for example 5
        // images pick SecKillView, while 2 images or null data return null and the widget is
        // skipped.
        if ("ComplexImages".equalsIgnoreCase(w.name)) {
            HomeWidgetMultiImageData dataMulImage = (HomeWidgetMultiImageData) w.data;
            if (dataMulImage != null && dataMulImage.images.size() == 3) {
                return CompositionView.class;
            } else if (dataMulImage != null && dataMulImage.images.size() > 3) {
                return SecKillView.class;
            }
            return null;
        } else {
            return WidgetTypeViewMapper.queryHomeWidget(w.name, w.data);
        }
    }


    /**
     * Each child spans the full width and wraps its content height.
     */
    private LinearLayout.LayoutParams initLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Child indices already reported as exposed, stored as strings. The list is cleared
     * whenever setBannerData rebuilds the children.
     */
    private List<String> mExposureId = new ArrayList<>();

    /**
     * Runs on the main thread for every SearchExposeMessage posted while this holder is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScroll(SearchExposeMessage event) {
        measureVisible();
    }

    private void measureVisible() {
        if (mItemRootLayout == null) return;
        int childCount = mItemRootLayout.getChildCount();
        if (childCount <= 0) return;

        List<HomeBiWidgetData> widgetDatas = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            // Children already reported since the last rebuild are skipped.
            if (mExposureId.contains(String.valueOf(i))) continue;
            View childAt = mItemRootLayout.getChildAt(i);
            // This returns rather than skipping, so later children are not scanned and the report
            // below is not sent in that pass.
            if (null == childAt) return;
            if (!(childAt instanceof IHomeDataCallback)) return;
            IHomeDataCallback homeDataCallback = (IHomeDataCallback) childAt;
            if (checkViewVisible(childAt)) {
                // The index is recorded before checkCellVisible, so a child counts as exposed even
                // when it returns no data.
                mExposureId.add(String.valueOf(i));
                HomeBiWidgetData widgetData = homeDataCallback.checkCellVisible();
                if (null != widgetData) {
                    widgetDatas.add(widgetData);
                }
            }

            // Only children not yet reported reach this line, so the flag stops updating once a
            // banner has been reported.
            if (childAt instanceof TopBannerView) {
                ((TopBannerView) childAt).isVisibleOnScreen = checkViewVisible(childAt);
            }
        }
        // All newly visible children go out in one batch. The click-agent map is a copy of
        // getBiPreMap() plus valueId, which is the JSON array, the separator and the exposure
        // type. HAnalytics gets only the JSON array.
        if (!widgetDatas.isEmpty()) {
            Map valueMap = new HashMap(getBiPreMap());
            String objectData = new Gson().toJson(widgetDatas);
            valueMap.put("valueId", objectData + HomeBiDataHandler.getBiParamsSeparator() + HomeBiDataHandler.getTypeExposure());
            AppClickAgent.onEvent(mContext, mBiPageSpm, valueMap);
            Map hAnalyticsMap = new HashMap<>();
            hAnalyticsMap.put("valueId", objectData);
            HAnalytics.onAppear(mBiPageSpm, hAnalyticsMap);
        }
    }

    private boolean checkViewVisible(View childAt) {
        // True when any part of the child is not clipped, so a partly scrolled-in widget counts as
        // visible.
        return childAt.getLocalVisibleRect(new Rect());
    }

    /**
     * Only children present now get the listener, so this must run again after each setBannerData.
     */
    public void setITabCheckedListener(ITabListener listener) {
        int childCount = mItemRootLayout.getChildCount();
        if (childCount <= 0) return;
        for (int i = 0; i < childCount; i++) {
            View childAt = mItemRootLayout.getChildAt(i);
            if (childAt instanceof SearchTypeSwitchView) {
                SearchTypeSwitchView switchView = (SearchTypeSwitchView) childAt;
                switchView.setITabCheckedListener(listener);
            } else if (childAt instanceof SearchResultFilterView) {
                SearchResultFilterView filterView = (SearchResultFilterView) childAt;
                filterView.setITabCheckedListener(listener);
            } else if (childAt instanceof SearchImageCategoryView) {
                SearchImageCategoryView filterView = (SearchImageCategoryView) childAt;
                filterView.setITabCheckedListener(listener);
            }
        }
    }

    /**
     * Only SearchTypeSwitchView children get the new tab.
     */
    public void updateSearchType(String selectTab) {
        int childCount = mItemRootLayout.getChildCount();
        if (childCount <= 0) return;
        for (int i = 0; i < childCount; i++) {
            View childAt = mItemRootLayout.getChildAt(i);
            if (childAt instanceof SearchTypeSwitchView) {
                SearchTypeSwitchView switchView = (SearchTypeSwitchView) childAt;
                switchView.setSearchType(selectTab);
            }
        }
    }

    /**
     * Switch views match the empty branch and get nothing; only SearchResultFilterView children
     * receive the times.
     */
    public void updateReserveTime(Map<String, BeginEndTimeEntity> resultEntities) {
        int childCount = mItemRootLayout.getChildCount();
        if (childCount <= 0) return;
        for (int i = 0; i < childCount; i++) {
            View childAt = mItemRootLayout.getChildAt(i);
            if (childAt instanceof SearchTypeSwitchView) {
            } else if (childAt instanceof SearchResultFilterView) {
                SearchResultFilterView filterView = (SearchResultFilterView) childAt;
                filterView.updateReserveTime(resultEntities);
            }
        }
    }

    /**
     * As in updateReserveTime, only filter views receive the category map.
     */
    public void setCategorySelect(Map<Integer, FilterOption> resultFilterOption) {
        int childCount = mItemRootLayout.getChildCount();
        if (childCount <= 0) return;
        for (int i = 0; i < childCount; i++) {
            View childAt = mItemRootLayout.getChildAt(i);
            if (childAt instanceof SearchTypeSwitchView) {
            } else if (childAt instanceof SearchResultFilterView) {
                SearchResultFilterView filterView = (SearchResultFilterView) childAt;
                filterView.setCategorySelect(resultFilterOption);
            }
        }
    }

    /**
     * Only filter views receive the selected filter options, keyed by string.
     */
    public void setFilterSelect(Map<String, List<FilterOption>> selectFilterOption) {
        int childCount = mItemRootLayout.getChildCount();
        if (childCount <= 0) return;
        for (int i = 0; i < childCount; i++) {
            View childAt = mItemRootLayout.getChildAt(i);
            if (childAt instanceof SearchTypeSwitchView) {
            } else if (childAt instanceof SearchResultFilterView) {
                SearchResultFilterView filterView = (SearchResultFilterView) childAt;
                filterView.setFilterSelect(selectFilterOption);
            }
        }
    }

    /**
     * Only filter views are told the orientation.
     */
    public void setVertical(boolean isVertical) {
        int childCount = mItemRootLayout.getChildCount();
        if (childCount <= 0) return;
        for (int i = 0; i < childCount; i++) {
            View childAt = mItemRootLayout.getChildAt(i);
            if (childAt instanceof SearchTypeSwitchView) {
            } else if (childAt instanceof SearchResultFilterView) {
                SearchResultFilterView filterView = (SearchResultFilterView) childAt;
                filterView.setVertical(isVertical);
            }
        }
    }

    /**
     * Reaches switch and filter views only; other widgets get their BI map once, when
     * setBannerData builds them.
     */
    public void setBiData(Map<String, String> biData) {
        int childCount = mItemRootLayout.getChildCount();
        if (childCount <= 0) return;
        for (int i = 0; i < childCount; i++) {
            View childAt = mItemRootLayout.getChildAt(i);
            if (childAt instanceof SearchTypeSwitchView) {
                SearchTypeSwitchView switchView = (SearchTypeSwitchView) childAt;
                switchView.setBiPreMap(biData);
            } else if (childAt instanceof SearchResultFilterView) {
                SearchResultFilterView filterView = (SearchResultFilterView) childAt;
                filterView.setBiPreMap(biData);
            }
        }
    }
}
