/*
 * Shows a row of search-type tabs built from a SearchTypeSwitchData list and reports user tab
 * choices to an ITabListener. setData or the public updateViewDta rebuilds the tabs, and each tab
 * carries its BannerTab as its tag. The selection listener forwards a choice only when isTouch is
 * set, and setSearchType clears isTouch to select a tab in code without a callback. Tabs whose
 * search type is "3" drive both a one-time exposure record and a click record through
 * recordExposure.
 */
package com.renvazo.search.widgets.search;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.R;
import cn.cyrilin.views.BaseLinearLayoutView;

import com.common.stat.AppClickAgent;
import com.google.android.material.tabs.TabLayout;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.widget.HTabLayout;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.callback.IOnTabSelectedListener;
import com.renvazo.search.adapter.callback.ITabListener;
import com.renvazo.search.data.protocol.BannerTab;
import com.renvazo.search.data.protocol.entity.SearchTypeSwitchData;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.widget.model.HomeWidgetBaseCellData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTypeSwitchView extends BaseLinearLayoutView{

    @BindView(R.id.tab_layout)
    HTabLayout mTabLayout;

    /**
     * Receives each user-driven tab choice; while it is null, selections are ignored apart from
     * resetting isTouch.
     */
    private ITabListener mITabCheckedListener;
    /**
     * Kept so the listener gets the full tab list alongside the chosen entry.
     */
    private List<BannerTab> searchTabEntities;
    private boolean isTouch = true;
    /**
     * Never reset, so the exposure for a type "3" tab is recorded at most once per view instance,
     * across any number of rebuilds.
     */
    private boolean isExposure = false;

    public SearchTypeSwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, -1);
    }

    public SearchTypeSwitchView(Context context) {
        this(context, null);
    }

    public SearchTypeSwitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        inflate(context, cn.cyrilin.base.R.layout.search_tab_tab_layout_content, this);
        ButterKnife.bind(this);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // The tag cast relies on every tab being created in updateViewDta with its BannerTab as
        // its tag.
        mTabLayout.addOnTabSelectedListener(new IOnTabSelectedListener() {
            @Override
            protected void onITabSelected(TabLayout.Tab tab) {
                if(isTouch){
                    BannerTab bannerTab =  (BannerTab)tab.getTag();
                    if(mITabCheckedListener!=null){
                        // Stamps the chosen entity with this view's mSpm before handing it to the
                        // listener.
                        bannerTab.setSpm(mSpm);
                        mITabCheckedListener.onTabChecked(bannerTab,tab.getPosition(),searchTabEntities);
                        // Only a type "3" tab records a click event, and only when a listener is
                        // set.
                        if (bannerTab.getSearchType().equalsIgnoreCase("3")) {
                            recordExposure(BiFormatBuilder.clickType());
                        }
                    }
                }
                // Reset after every selection, so a cleared isTouch suppresses exactly one
                // callback.
                isTouch = true;
            }
        });
    }

    public void setITabCheckedListener(ITabListener iTabCheckedListener) {
        this.mITabCheckedListener = iTabCheckedListener;
    }

    @Override
    public void setData(HomeWidgetBaseCellData data, String spm) {
        super.setData(data, spm);

        // Hidden first so null data or data of another type leaves the view gone; only
        // updateViewDta can show it again.
        setVisibility(GONE);
        if (data == null)
            return;
        if(data instanceof SearchTypeSwitchData){
            updateViewDta((SearchTypeSwitchData) data);
        }

    }

    private void updateViewDta(SearchTypeSwitchData searchTypeSwitchData) {
        // Clears old tabs so a rebuild never appends to a previous list.
        if(mTabLayout.getTabCount() > 0){
            mTabLayout.removeAllTabs();
        }
        // The list must be non-null, because its size is read right away.
        searchTabEntities = searchTypeSwitchData.getTypes();
        for (int i = 0; i < searchTabEntities.size(); i++) {
            BannerTab searchTabEntity =searchTabEntities.get(i);
            TabLayout.Tab tab = mTabLayout.newTab().setText(searchTabEntity.getLabel()).setTag(searchTabEntity);
            // Added without selecting, so the rebuild fires no selected callback and the listener
            // is not told of any tab. Example: types "1", "3", "5" give three unselected tabs and
            // one exposure record when "3" is reached; a later rebuild containing "3" records
            // nothing.
            mTabLayout.addTab(tab,false);
            if (searchTabEntity.getSearchType().equalsIgnoreCase("3") && !isExposure) {
                recordExposure(BiFormatBuilder.exposureType());
                isExposure = true;//只曝光一次
            }
        }
        if(mTabLayout.getTabCount() > 0)//tabview只要有就显示，没有就不显示
            setVisibility(VISIBLE);
    }

    private void recordExposure(String type) {
        // Handles both exposure and click records; the type string is appended to the event label,
        // and the same event id is also sent as an appear event.
        AppClickAgent.onEvent(this.getContext(), "b-microplasty.medical.check.$", "scm=医美百科" + type);
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("title", "医美百科");
        HAnalytics.onAppear("b-microplasty.medical.check.$", paraMap);
    }

    /**
     * Wraps a bare list so it takes the same rebuild path; unlike setData it does not hide the
     * view first, so an empty list removes the tabs but leaves visibility unchanged.
     */
    public void updateViewDta(List<BannerTab> list) {
        SearchTypeSwitchData data = new SearchTypeSwitchData();
        data.setTypes(list);
        updateViewDta(data);
    }

    /**
     * Matches the search type case-insensitively and selects the first matching tab; with no match
     * the selection stays as it was. resultType must be non-null.
     */
    public void setSearchType(String resultType) {
        if(mTabLayout == null  || mTabLayout.getTabCount() <= 0){
            setVisibility(GONE);
            return;
        }
       int tabCount = mTabLayout.getTabCount();
        for (int i = 0; i < tabCount;i++){
           TabLayout.Tab tab = mTabLayout.getTabAt(i);
           if(resultType.equalsIgnoreCase(((BannerTab) tab.getTag()).getSearchType())){
               // Cleared just before select() so the listener treats this as programmatic and
               // skips the callback; left set when the tab is already selected, since
               // reselecting fires no selected callback.
               isTouch = tab.isSelected();
               tab.select();
               break;
           }
       }
    }

    @Override
    public HomeBiWidgetData checkCellVisible() {
        return null;
    }
}
