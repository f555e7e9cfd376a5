/*
 * Hosts a RecyclerView that lists the wiki home: an optional search row, a grid menu of top-level
 * categories, then one category cell per entry. loadData fetches the categories into wikItemData,
 * and updateHomePage derives the grid menu and suggestion word from that list before notifying the
 * adapter. WikiAdapter maps positions to row types according to hideSearchBar. It gives each
 * category cell a listener that scrolls to it and clears selections elsewhere when a tag is
 * tapped.
 */
package com.renvazo.search.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.adapter.BaseRecyAdapter;
import cn.cyrilin.base.utils.EmptyUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.Utils;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.toast.ToastUtil;
import com.renvazo.callback.HApiCallback;
import com.renvazo.rx.RxException;
import com.renvazo.search.R;
import com.renvazo.search.R2;
import com.renvazo.search.adapter.EmptySearchViewHolder;
import com.renvazo.search.adapter.viewholder.YimeiWikiHomeCell;
import com.renvazo.search.adapter.viewholder.YimeiWikiHomeGridMenuCell;
import com.renvazo.search.adapter.viewholder.YimeiWikiHomeSearchCell;
import com.renvazo.search.data.YimeiWikiParams;
import com.renvazo.search.data.protocol.YimeiWikiTagItemData;
import com.renvazo.share.WaterMarkDrawable;
import com.renvazo.stat.BiFormatBuilder;
import com.renvazo.widget.model.HomeWidgetGridMenuContent;
import com.renvazo.widget.model.HomeWidgetGridMenuData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class YimeiWikiHomeView extends RelativeLayout {
    private LinearLayoutManager mManager;
    private WikiAdapter mAdapter;
    /**
     * Refilled in place by loadData rather than replaced, since the adapter was built with this
     * list and its methods read it directly.
     */
    private List<YimeiWikiTagItemData> wikItemData = new ArrayList<>();
    private HomeWidgetGridMenuData gridMenuData;
    private String suggestWord;

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    public YimeiWikiHomeView(Context context) {
        this(context, null);
    }

    public YimeiWikiHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YimeiWikiHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public YimeiWikiHomeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.wiki_home_view, this, true);
        ButterKnife.bind(this, this);
        mRecyclerView.setBackground(WaterMarkDrawable.make(false));
        mAdapter = new WikiAdapter(mRecyclerView, wikItemData);
        mManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The progress dialog is shown before the request and dismissed in both callbacks; a null or
     * empty reply keeps whatever was shown before.
     */
    public void loadData() {

        HAnalytics.onAppear("b-wiki");

        HashMap params = new HashMap<>();
        Utils.showEmptyProgress(getContext());
        HRouter.action(Utils.action("action/search/yimei/tab/"), params, new HApiCallback<List<YimeiWikiTagItemData>>() {
            @Override
            public void apiFailure(RxException exception) {
                Utils.dismissProgress();
                ToastUtil.show(exception.getApiMessage());
            }

            @Override
            public void apiOk(List<YimeiWikiTagItemData> data) {
                Utils.dismissProgress();
                if (EmptyUtils.isEmpty(data)) {
                    return;
                }

                wikItemData.clear();
                wikItemData.addAll(data);
                updateHomePage();
            }
        });
    }


    /**
     * The suggestion word is the first category's name; the grid menu is rebuilt from scratch in
     * list order, so menu index i matches wikItemData index i.
     */
    private void updateHomePage() {
        if (EmptyUtils.isEmpty(wikItemData)) {
            return;
        }

        gridMenuData = new HomeWidgetGridMenuData();
        gridMenuData.contents = new ArrayList<>();
        suggestWord = wikItemData.get(0).getWikiName();
        for (YimeiWikiTagItemData itemData : wikItemData) {
            setGridMenuData(itemData, gridMenuData);
        }
        mAdapter.notifyDataSetChanged();

    }

    private void setGridMenuData(YimeiWikiTagItemData itemData, HomeWidgetGridMenuData data) {
        HomeWidgetGridMenuContent menuContent = new HomeWidgetGridMenuContent();
        menuContent.categoryName = itemData.getWikiName();
        menuContent.imageUrl = itemData.getIcon();
        menuContent.textColor = "#838587";
        menuContent.openUrl = getWikiOpenUrl(itemData.getWikiName(), itemData.getId());
        menuContent.setMenuPadding(6, 12, 6, 0);

        data.contents.add(menuContent);

    }

    /**
     * Builds the same page URI as YimeiWikiCategoryView's title click, with the third argument 1.
     */
    private String getWikiOpenUrl(String name, String id) {
        String url = H5URL.wikiClassTwoPage(id, name, 1);
        return String.format(
                "hljclient://page?jsonData={\"type\":4,\"pageName\":\"HTML\",\"data\":{\"canShare\":0,\"url1\":\"%s\"}}",
                url);
    }

    /**
     * Only sets the flag without notifying, so the layout changes at the next full refresh, such
     * as the one loadData triggers.
     */
    public void hideSearchBar() {
        mAdapter.setHideSearchBar(true);
    }

    public class WikiAdapter extends BaseRecyAdapter {

        protected static final int VIEW_SEARCH = 1;
        protected static final int VIEW_GRIDMENU = 2;
        protected static final int VIEW_WIKI_CELL = 3;

        private boolean hideSearchBar = false;

        public WikiAdapter(RecyclerView recyclerView, List datas) {
            super(recyclerView, datas);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            switch (viewType) {
                case VIEW_SEARCH:
                    return new YimeiWikiHomeSearchCell(parent);
                case VIEW_GRIDMENU:
                    return new YimeiWikiHomeGridMenuCell(parent);
                case VIEW_WIKI_CELL:
                    return new YimeiWikiHomeCell(parent);
                default:
                    return new EmptySearchViewHolder(inflateView(parent, R.layout.item_search_empty));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof YimeiWikiHomeCell) {
                YimeiWikiHomeCell viewHolder = (YimeiWikiHomeCell) holder;
                viewHolder.setData(getCellDataOnPos(position), position);
                // A new listener is set on every bind; doScroll smooth-scrolls the shared layout
                // manager to the position the cell reports.
                viewHolder.setListener(new YimeiWikiCategoryView.CategoryViewListener() {
                    @Override
                    public void doScroll(View view, int position) {
                        WikiSmoothScroller wikiSmoothScroller = new WikiSmoothScroller(YimeiWikiHomeView.this.getContext());
                        wikiSmoothScroller.setTargetPosition(position);
                        mManager.startSmoothScroll(wikiSmoothScroller);
                    }

                    @Override
                    public void restoreDefault(String id) {

                        // Clears every other leaf tag on the page, then rebinds all rows so each
                        // category view redraws its grids from the new isSelect values.
                        unSelectOthers(id, wikItemData);
                        mAdapter.notifyDataSetChanged();
                    }
                });
            } else if (holder instanceof YimeiWikiHomeSearchCell) {
                YimeiWikiHomeSearchCell viewHolder = (YimeiWikiHomeSearchCell) holder;
                viewHolder.setData(suggestWord);
            } else if (holder instanceof YimeiWikiHomeGridMenuCell) {
                YimeiWikiHomeGridMenuCell viewHolder = (YimeiWikiHomeGridMenuCell) holder;
                viewHolder.setData(gridMenuData);
                viewHolder.setClickListener((position1) -> this.biClick(position1));
            }
        }

        /**
         * Relies on the grid menu order matching wikItemData; an out-of-range position is ignored.
         * Position 2 records the event "b-wiki.classone.2".
         */
        private void biClick(int position) {
            if (EmptyUtils.isEmpty(wikItemData) || position >= wikItemData.size()) {
                return;
            }

            YimeiWikiTagItemData data = wikItemData.get(position);
            YimeiWikiParams.biRecord("b-wiki.classone.$".replace("$", position + ""), data.getId(), data.getWikiName(), BiFormatBuilder.clickType());
        }

        /**
         * With the search bar: 0 is search, 1 is grid menu, 2 and up are category cells. Hidden: 0
         * is grid menu, 1 and up are cells.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return hideSearchBar ? VIEW_GRIDMENU : VIEW_SEARCH;
            } else if (position == 1) {
                return hideSearchBar ? VIEW_WIKI_CELL : VIEW_GRIDMENU;
            } else {
                return VIEW_WIKI_CELL;
            }
        }

        @Override
        public int getItemCount() {
            // One grid row, one search row unless hidden, plus one per category; 5 categories with
            // the bar shown give 7 rows.
            return 1 + (hideSearchBar ? 0 : 1) + wikItemData.size();
        }

        /**
         * Subtracts the header rows: with the search bar shown, position 2 maps to index 0. Header
         * positions and positions past the end return null.
         */
        private YimeiWikiTagItemData getCellDataOnPos(int pos) {
            int index = pos - 1 - (hideSearchBar ? 0 : 1);
            if (index < 0) {
                return null;
            }
            if (!EmptyUtils.isEmpty(mDatas) && index < mDatas.size()) {
                return wikItemData.get(index);
            }
            return null;
        }

        public void setHideSearchBar(boolean hideSearchBar) {
            this.hideSearchBar = hideSearchBar;
        }

        /**
         * Walks the category tree recursively. Nodes with sub-categories are descended into and
         * left unchanged; leaves whose id differs, ignoring case, lose their selection, and the
         * leaf with the tapped id keeps its state. This leaves at most the tapped tag selected
         * across all categories.
         */
        private void unSelectOthers(final String id, List<YimeiWikiTagItemData> datas) {
            if (EmptyUtils.isEmpty(datas) || EmptyUtils.isEmpty(id)) {
                return;
            }
            for (YimeiWikiTagItemData data : datas) {
                if (!EmptyUtils.isEmpty(data.getWikiSubCategoryModel())) {
                    unSelectOthers(id, data.getWikiSubCategoryModel());
                } else {
                    if (!data.getId().equalsIgnoreCase(id)) {
                        data.isSelect = false;
                    }
                }
            }
        }
    }

}
