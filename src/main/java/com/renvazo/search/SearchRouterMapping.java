package com.renvazo.search;

import cn.cyrilin.search.activity.SearchNewResultActivity;

import com.github.welbetec.android.router.HRouter;
import com.renvazo.search.action.SearchOptionsAction;
import com.renvazo.search.action.SearchYimeiDetailAction;
import com.renvazo.search.action.SearchYimeiTabAction;
import com.renvazo.search.action.YimeiWikiListAction;
import com.renvazo.search.activity.SearchInputActivity;
import com.renvazo.search.activity.SearchResultActivity;
import com.renvazo.search.activity.YimeiWikiHomeActivity;
import com.renvazo.search.collection.product.ProductCollectionActivity;
import com.renvazo.search.collection.shop.ShopCollectionActivity;

/**
 * Router table of the search module (named in assets/hrouter/mappings like the other
 * HRouterMappingXxx classes): the search input and result pages the search bars and hot words
 * open, the older result screen its own search bar (cn.cyrilin.SearchEditTextView) opens, the wiki home JumpUtil opens, and the wiki and filter actions of the search widgets.
 */
public class SearchRouterMapping {

    public static final void map() {
        HRouter.map("app/search/input", SearchInputActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/search/result", SearchResultActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/search/searchActivity", SearchNewResultActivity.class, false, "1.0", true, "", "");
        HRouter.map("app/yimei/wiki/home/activity", YimeiWikiHomeActivity.class, false, "1.0", true, "", "");
        HRouter.map("search/collection/product", ProductCollectionActivity.class, false, "1.0", true, "", "");
        HRouter.map("search/collection/shop", ShopCollectionActivity.class, false, "1.0", true, "", "");
    }

    public static final void mapAction() {
        HRouter.mapAction("action/search/yimei/tab/", SearchYimeiTabAction.class);
        HRouter.mapAction("action/search/yimei/tab/detail", SearchYimeiDetailAction.class);
        HRouter.mapAction("action/yimei/home/list", YimeiWikiListAction.class);
        HRouter.mapAction("action/search/filter/options", SearchOptionsAction.class);
    }
}
