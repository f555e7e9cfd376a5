/*
 * Drives a search widget with a row of tabs above either an auto-scrolling card pager or a grid of
 * sub-tags, plus one detail card. setData fills the shared mDatas list and the pager, adds a local
 * recommend tab the first time, and fetches the second-level tags once; when they arrive they
 * become more tabs and the pager starts scrolling. Picking a tab resets the panel, rebuilds the
 * tag grid from that tab's sub-categories and, after a 500 ms debounce, posts a SearchUpdateEvent
 * on EventBus. Clicking a grid tag marks it selected, rebuilds the grid, fetches that tag's detail
 * card and posts its own event. Both pending timers are cancelled in onDestroy.
 */
package com.renvazo.search.widgets.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.views.BaseLinearLayoutView;

import com.github.welbetec.android.router.HRouter;
import com.google.android.material.tabs.TabLayout;
import com.renvazo.bi.home.HomeBiWidgetData;
import com.renvazo.callback.HApiCallback;
import com.renvazo.magic.widget.AutoScrollViewPager;
import com.renvazo.rx.RxException;
import com.renvazo.search.R;
import com.renvazo.search.adapter.YimeiWikiTabAdapter;
import com.renvazo.search.data.YimeiWikiParams;
import com.renvazo.search.data.protocol.YimeiWikiItemDetailData;
import com.renvazo.search.data.protocol.YimeiWikiTagItemData;
import com.renvazo.search.data.protocol.entity.SearchYimeiWikiData;
import com.renvazo.search.event.SearchUpdateEvent;
import com.renvazo.search.widgets.YimeiWikiPageTransformer;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.widget.model.HomeWidgetBaseCellData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Hooks into the host through the overridden setData, onDestroy and checkCellVisible.
 */
public class SearchYimeiWikiTabView extends BaseLinearLayoutView {
    @BindView(R.id.yimei_vp)
    AutoScrollViewPager viewPager;
    @BindView(R.id.mIndicatorTv)
    TextView mIndicatorTv;
    @BindView(R.id.tab_layout_wiki)
    TabLayout tabLayout;
    @BindView(R.id.bottom_item)
    SearchYimeiWikiItemView wikiItemView;
    @BindView(R.id.grid_layout)
    YimeiGridLayout tagGridLayout;
    @BindView(R.id.more_tag_button)
    TextView moreButton;
    @BindView(R.id.vp_layout)
    LinearLayout vpLayout;

    /**
     * Replaced with a new adapter over the same mDatas list on every setData call.
     */
    private YimeiWikiTabAdapter adapter;
    /**
     * Tag object of the tab that is currently selected, or null before any selection;
     * update3rdTags and tagOnClick read its sub-categories.
     */
    private YimeiWikiTagItemData selectTag = null;
    /**
     * Grid tag clicked most recently; its code and name are copied onto the detail result in
     * loadTagWikiDetail.
     */
    private YimeiWikiTagItemData select3rdTag = null;
    private String recommendText = "推荐";
    /**
     * Card list shared with the adapter, which is why setData clears and refills it rather than
     * replacing it; its size drives the indicator text and the offset used in startScroll.
     */
    private ArrayList<SearchYimeiWikiData.SearchYimeiWiki> mDatas = new ArrayList<>();
    /**
     * Second-level tags from the server; while it stays empty, each setData call asks for them
     * again.
     */
    private ArrayList<YimeiWikiTagItemData> tagModelList = new ArrayList<YimeiWikiTagItemData>();
    /**
     * Pending 500 ms timer that delays the search event after a tab change.
     */
    private Subscription mSubscribe;
    /**
     * Pending 500 ms timer that positions the pager and starts auto-scroll.
     */
    private Subscription mScrollSubscribe;
    /**
     * Auto-scroll interval for the pager, in milliseconds.
     */
    public static final int BANNER_DISPLAY_TIME = 4000;

    public SearchYimeiWikiTabView(Context context) {
        this(context, null);
    }

    public SearchYimeiWikiTabView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SearchYimeiWikiTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passes -1 for defStyleRes; init ignores its style arguments.
        init(context, attrs, defStyleAttr, -1);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Inflation must come before binding, or ButterKnife finds none of the required views.
        inflate(context, R.layout.view_yimei_wiki, this);
        ButterKnife.bind(this);
        setHorizontalScrollBarEnabled(false);
        viewPager.setPageTransformer(true, new YimeiWikiPageTransformer());
        // Keeps up to five pages on each side alive so the page transformer has neighbouring pages
        // to work on.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setStopScrollWhenTouch(true);
        viewPager.setScrollDurationFactor(2);
        viewPager.setBorderAnimation(false);
        viewPager.setInterval(BANNER_DISPLAY_TIME);
        initListener();
    }

    private void initListener() {
        moreButton.setOnClickListener(moreTagClick);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Hides the detail card and more button and collapses the grid, so the new tab
                // starts from a clean panel before update3rdTags rebuilds it.
                wikiItemView.setVisibility(View.GONE);
                moreButton.setVisibility(View.GONE);
                tagGridLayout.setExpand(false);
                selectTag = (YimeiWikiTagItemData) tab.getTag();
                // Switching tabs quickly restarts the delay, so only the last tab chosen sends an
                // event.
                notifySearchResultDelay(selectTag);
                // Clearing the old selection flags makes the rebuilt grid start with the default
                // "全部" tag highlighted.
                unSelectAll(selectTag);
                update3rdTags();
                if (selectTag != null) {
                    YimeiWikiParams.biRecord("b-categorymecial.classtwo.tab.$",
                            selectTag.getId(), selectTag.getWikiName(),
                            BiFormatBuilder.clickType());
                }
                // update3rdTags has just shown the pager again for the recommend tab, so a lone
                // card is switched back to the detail card here.
                if (mDatas.size() == 1 && selectTag.isRecommend) {
                    setSingleVp();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            /**
             * 底部页码显示
             */
            @Override
            public void onPageSelected(int position) {
                // The pager can report positions past the list size, so the modulo maps them back:
                // with 3 cards, position 4 shows "2 / 3".
                if (mDatas != null) {
                    int realPosition = position % mDatas.size();
                    mIndicatorTv.setText((realPosition + 1) + " / " + mDatas.size());
                }
            }
        });
    }

    private void notifySearchResultDelay(YimeiWikiTagItemData selectTag) {
        // Cancels any timer still pending so only the newest selection is delivered.
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
        }
        mSubscribe = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        notifySearchResult(selectTag);
                    }
                });
    }

    /**
     * A null or recommend tag posts an event of type 1 with no parameters; any other tab posts
     * type 2 with projectTypeId set to the tab's code and an empty query.
     */
    private void notifySearchResult(YimeiWikiTagItemData selectTag) {
        if (selectTag != null && !selectTag.isRecommend) {
            SearchUpdateEvent event = new SearchUpdateEvent(2);
            Map<String, String> params = new HashMap<>();
            params.put("projectTypeId", selectTag.getCode());
            params.put("query", "");
            event.setParams(params);
            EventBus.getDefault().post(event);
        } else {
            SearchUpdateEvent event = new SearchUpdateEvent(1);
            EventBus.getDefault().post(event);
        }

    }

    /**
     * Clears isSelect on every sub-category of the given tab, and does nothing when the tab is
     * null or has no sub-categories.
     */
    private void unSelectAll(YimeiWikiTagItemData selectTag) {
        if (selectTag == null) {
            return;
        }
        if (EmptyUtils.isEmpty(selectTag.getWikiSubCategoryModel())) {
            return;
        }
        Iterator<YimeiWikiTagItemData> iterator = selectTag.getWikiSubCategoryModel().iterator();
        while (iterator.hasNext()) {
            YimeiWikiTagItemData next = iterator.next();
            next.isSelect = false;
        }
    }

    @Override
    public void setData(HomeWidgetBaseCellData data, String bizKey) {
        super.setData(data, bizKey);
        if (data instanceof SearchYimeiWikiData) {
            setData((SearchYimeiWikiData) data);
        } else {
            // Any other data type hides the whole widget.
            setVisibility(GONE);
        }
    }

    public void setData(SearchYimeiWikiData data) {
        // Empty data hides the pager but still installs an adapter over the now-empty list below.
        mDatas.clear();
        if (data.isEmpty()) {
            vpLayout.setVisibility(GONE);
        } else {
            // The recommend tab is added only while the row has no tabs, so later setData calls do
            // not add it again; its tag is a local item flagged isRecommend that has no code.
            if (tabLayout.getTabCount() == 0) {
                TabLayout.Tab tab = tabLayout.newTab().setText(recommendText);
                YimeiWikiTagItemData recommendTag = new YimeiWikiTagItemData();
                recommendTag.setWikiName(recommendText);
                recommendTag.isRecommend = true;
                tab.setTag(recommendTag);
                tab.select();
                tabLayout.addTab(tab, true);
            }


            mDatas.addAll(data.contents);
            vpLayout.setVisibility(VISIBLE);
            // The indicator starts at the first card, for example "1 / 3" for three cards.
            mIndicatorTv.setText("1" + " / " + mDatas.size());
        }
        adapter = new YimeiWikiTabAdapter(getContext(), mDatas);
        viewPager.setAdapter(adapter);

        if (mDatas.size() == 1) {
            setSingleVp();
        }
        // Tags are requested only until a response with items has been stored.
        if (tagModelList.isEmpty()) {
            loadTagData();
        }
    }

    /**
     * After 500 ms, jumps without animation to 0 and then to the position equal to the card count,
     * so scrolling can start from an offset, not from the first position. With 3 cards it lands on
     * position 3, which the indicator shows as "1 / 3".
     */
    private void startScroll() {
        if (mScrollSubscribe != null && !mScrollSubscribe.isUnsubscribed()) {
            mScrollSubscribe.unsubscribe();
        }
        mScrollSubscribe = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        viewPager.setCurrentItem(0, false);
                        viewPager.setCurrentItem(mDatas.size(), false);
                        viewPager.startAutoScroll();
                    }
                });
    }

    /**
     * Shows the first card in the detail view in place of the pager; does nothing when the list is
     * empty.
     */
    private void setSingleVp() {
        if (EmptyUtils.isNotEmpty(mDatas)) {
            vpLayout.setVisibility(View.GONE);
            SearchYimeiWikiData.SearchYimeiWiki wiki = mDatas.get(0);
            wikiItemView.setVisibility(View.VISIBLE);
            wikiItemView.setWikiData(wiki);
        }
    }

    /**
     * Needs a categoryId in the static YimeiWikiParams.paramMap and returns silently without one.
     * Failures are ignored, so tagModelList stays empty and the next setData retries.
     */
    private void loadTagData() {
        final HashMap map = new HashMap();
        Map paramMap = YimeiWikiParams.paramMap;
        if (EmptyUtils.isEmpty(paramMap)) {
            return;
        }
        String categoryId = (String) paramMap.get("categoryId");
        if (EmptyUtils.isEmpty(categoryId)) {
            return;
        }
        map.put("id", categoryId);
        HRouter.action(
                Utils.action("action/search/yimei/tab/"),
                map, new HApiCallback<List<YimeiWikiTagItemData>>() {
                    @Override
                    public void apiOk(List<YimeiWikiTagItemData> result) {
                        // A null or empty result leaves the current tags and tabs unchanged.
                        if (!EmptyUtils.isNotEmpty(result)) {
                            return;
                        }
                        tagModelList.clear();
                        tagModelList.addAll(result);
                        update2ndTabs();
                    }

                    @Override
                    public void apiFailure(RxException exception) {

                    }
                });
    }

    /**
     * Appends one tab per tag after the recommend tab and records an exposure event for each. A
     * tag with isSelect set is added as selected, which runs the tab listener. Auto-scroll starts
     * only after the tabs exist.
     */
    private void update2ndTabs() {
        if (EmptyUtils.isEmpty(tagModelList)) {
            return;
        }
        for (YimeiWikiTagItemData tagItemData : tagModelList) {
            TabLayout.Tab tab = tabLayout.newTab().setText(tagItemData.getWikiName());
            tab.setTag(tagItemData);
            tabLayout.addTab(tab, tagItemData.isSelect);
            YimeiWikiParams.biRecord("b-categorymecial.classtwo.tab.$",
                    tagItemData.getId(), tagItemData.getWikiName(),
                    BiFormatBuilder.exposureType());
        }
        startScroll();
    }

    public void update3rdTags() {
        // A missing or recommend tab shows the pager, and only when there are cards, in place of
        // the tag grid.
        if (selectTag == null || selectTag.isRecommend) {
            tagGridLayout.setVisibility(GONE);
            if (EmptyUtils.isNotEmpty(mDatas)) {
                vpLayout.setVisibility(VISIBLE);
            }
            return;
        }
        vpLayout.setVisibility(GONE);
        tagGridLayout.setVisibility(VISIBLE);
        // Exceptions from clearing the grid are logged and the rebuild continues.
        try {
            tagGridLayout.removeAllViews();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        ArrayList<YimeiWikiTagItemData> tags = selectTag.getWikiSubCategoryModel();
        // With no sub-categories the grid stays visible but empty, and the more button is not
        // updated.
        if (EmptyUtils.isEmpty(tags)) {
            return;
        }
        tagGridLayout.restore();
        boolean containSelectTag = false;
        View wholeView = null;
        for (final YimeiWikiTagItemData tag : tags) {
            // The grid is empty on the first pass after clearing, so a synthetic "全部" tag is
            // placed before the real tags. It is marked selected and recommend, which sends a
            // click on it down the type 2 branch of tagOnClick.
            if (tagGridLayout.getChildCount() == 0) {
                YimeiWikiTagItemData defaultTag = new YimeiWikiTagItemData();
                defaultTag.setWikiName("全部");
                defaultTag.isSelect = true;
                defaultTag.isRecommend = true;
                wholeView = createTagView(defaultTag);
            }

            // Each selected sub-tag records an exposure event each time the grid is rebuilt.
            if (tag.isSelect) {
                YimeiWikiParams.biRecord("b-categorymecial.classthreecheck.$",
                        tag.getId(), tag.getWikiName(),
                        BiFormatBuilder.exposureType());
                containSelectTag = true;
            }
            createTagView(tag);
        }
        // If a real tag is selected, the leading default tag is restyled as unselected, so only
        // one tag looks highlighted.
        if (containSelectTag) {
            if (wholeView != null) {
                TextView wholeTv = wholeView.findViewById(R.id.tag_name);
                setTagStyleSelect(wholeTv, false,  wholeView);
            }
        }
        // Posted so the button is updated after the grid has laid out and moreThanTag reflects the
        // tags added.
        tagGridLayout.post(new Runnable() {
            @Override
            public void run() {
                updateMoreButton();
            }
        });
    }

    /**
     * Builds one tag cell that calls tagOnClick with its own tag, styles it from isSelect, gives
     * it 10 dp right and bottom margins and adds it to the grid. It returns the cell root so the
     * caller can restyle it later.
     */
    private View createTagView(YimeiWikiTagItemData tag) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.yimei_wiki_tag_item_view, null, false);
        final TextView tv = view.findViewById(R.id.tag_name);
        tv.setText(tag.getWikiName().trim());
        tv.setTag(tag);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tagOnClick(tag);
            }
        });
        setTagStyleSelect(tv, tag.isSelect, view);
        MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = Utils.dip2px(10);
        params.leftMargin = 0;
        params.bottomMargin = Utils.dip2px(10);
        tagGridLayout.addView(view, params);
        return view;
    }

    private void setTagStyleSelect(TextView tagTv, boolean isSelect, View view) {
        // Selected tags use the tinted background and #BE865D text; the others use the grey
        // background and #1A1A1A text.
        view.setBackgroundResource(isSelect ? R.drawable.bg_10_be865d_radius_38 : R.drawable.bg_f7_radius_38);
        tagTv.setTextColor(Color.parseColor(isSelect ? "#BE865D" : "#1A1A1A"));
    }

    private void updateMoreButton() {
        // The button shows when the grid reports more tags than it displays, or while it is
        // expanded so the user can collapse it; its label follows the expanded state.
        if (tagGridLayout.moreThanTag) {
            moreButton.setVisibility(VISIBLE);
        } else if (tagGridLayout.isExpand()) {
            moreButton.setVisibility(VISIBLE);
        } else {
            moreButton.setVisibility(GONE);
        }
        moreButton.setText(tagGridLayout.isExpand() ? "收起" : "展开全部");
    }

    private void tagOnClick(YimeiWikiTagItemData tag) {
        if (tag == null) {
            return;
        }
        // Every flag is cleared before the toggle, so a clicked sub-tag always ends selected.
        // Clicking the synthetic default tag turns its own flag off, and the rebuild then creates
        // a fresh default tag that is selected again.
        ArrayList<YimeiWikiTagItemData> wikiSubCategoryModel =
                selectTag.getWikiSubCategoryModel();

        Iterator<YimeiWikiTagItemData> iterator = wikiSubCategoryModel.iterator();
        while (iterator.hasNext()) {
            YimeiWikiTagItemData next = iterator.next();
            next.isSelect = false;
        }

        tag.isSelect = !tag.isSelect;
        select3rdTag = tag;
        update3rdTags();
        wikiItemView.setVisibility(GONE);
        loadTagWikiDetail(tag.getProjectCode());
        // The default tag posts type 2 with the parent tab's code; a real sub-tag posts type 3
        // with its own code as projectCode.
        if (tag.isRecommend && selectTag != null) {
            SearchUpdateEvent event = new SearchUpdateEvent(2);
            Map<String, String> params = new HashMap<>();
            params.put("projectTypeId", selectTag.getCode());
            params.put("query", "");
            event.setParams(params);
            EventBus.getDefault().post(event);
        } else {
            SearchUpdateEvent event = new SearchUpdateEvent(3);
            Map<String, String> params = new HashMap<>();
            params.put("query", "");
            params.put("projectCode", tag.getCode());
            event.setParams(params);
            EventBus.getDefault().post(event);
        }

        // The click event records the parent tab's id and name, not the clicked tag's.
        YimeiWikiParams.biRecord("b-categorymecial.classthreecheck.$",
                selectTag.getId(), selectTag.getWikiName(),
                BiFormatBuilder.clickType());
    }

    /**
     * Skips the request when the code is empty. A null result hides the card; otherwise the last
     * clicked tag's code and name are added before display. Failures leave the card as tagOnClick
     * left it, hidden.
     */
    private void loadTagWikiDetail(String projectCode) {
        if (EmptyUtils.isEmpty(projectCode)) {
            return;
        }
        HashMap map = new HashMap();
        map.put("code", projectCode);
        HRouter.action(
                Utils.action("action/search/yimei/tab/detail"),
                map, new HApiCallback<YimeiWikiItemDetailData>() {
                    @Override
                    public void apiOk(YimeiWikiItemDetailData result) {
                        if (result == null) {
                            wikiItemView.setVisibility(GONE);
                            return;
                        }
                        wikiItemView.setVisibility(VISIBLE);
                        if (select3rdTag != null) {
                            result.setLeafCode(select3rdTag.getCode());
                            result.setLeafName(select3rdTag.getWikiName());
                        }
                        wikiItemView.setWikiData(result);
                    }

                    @Override
                    public void apiFailure(RxException exception) {
                    }
                });
    }

    /**
     * Toggles the grid between expanded and collapsed and swaps the arrow icon. setBounds is
     * needed because setCompoundDrawables draws using the drawable's own bounds. The grid rebuild
     * then refreshes the button label.
     */
    private OnClickListener moreTagClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView tv = (TextView) v;
            if (!tagGridLayout.isExpand()) {
                tagGridLayout.setExpand(true);
                Drawable image = getResources().getDrawable(R.drawable.icon_remark_arrow_up);
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                tv.setCompoundDrawables(null, null, image, null);
            } else {
                tagGridLayout.setExpand(false);
                Drawable image = getResources().getDrawable(R.drawable.icon_remark_arrow_down);
                image.setBounds(0, 0, image.getMinimumWidth(), image.getMinimumHeight());
                tv.setCompoundDrawables(null, null, image, null);
            }
            update3rdTags();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels both timers so their callbacks cannot touch views after the widget is destroyed.
        if (mSubscribe != null) {
            mSubscribe.unsubscribe();
            mSubscribe = null;
        }
        if (mScrollSubscribe != null) {
            mScrollSubscribe.unsubscribe();
            mScrollSubscribe = null;
        }
    }

    @Override
    public HomeBiWidgetData checkCellVisible() {
        // This widget reports no visibility data to the host.
        return null;
    }
}
