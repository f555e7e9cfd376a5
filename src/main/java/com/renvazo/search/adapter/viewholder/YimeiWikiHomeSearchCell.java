/*
 * Displays a search hint inside a tappable bar. A tap opens the search input route, prefilled with
 * that hint, and logs the click.
 */
package com.renvazo.search.adapter.viewholder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder;
import cn.cyrilin.base.utils.StringUtil;
import cn.cyrilin.base.utils.Utils;

import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.search.R;
import com.renvazo.search.R2;

public class YimeiWikiHomeSearchCell extends BaseViewHolder {

    @BindView(R2.id.search_tips)
    TextView searchTips;

    @BindView(R2.id.search_layout)
    LinearLayout searchLayout;

    public YimeiWikiHomeSearchCell(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.wiki_home_search_item_view, parent, false));
    }

    public void setData(String tips) {
        searchTips.setText(tips);
    }

    /**
     * Bound by Butter Knife to taps on search_layout. The hint text shown is sent as searchWord
     * only when it is non-empty, so an empty hint opens the input page with no preset word. The
     * searchType is always yimeibaike_tab. The route opens with the application instance, not a
     * view context.
     */
    @OnClick(R2.id.search_layout)
    void searchClick() {
        Bundle bundle = new Bundle();
        String tips = searchTips.getText().toString();
        if (StringUtil.isNotEmpty(tips)) {
            bundle.putString("searchWord", tips);
        }
        bundle.putString("searchType", "yimeibaike_tab");
        HRouter.open(BaseApplication.getInstance(), Utils.open("app/search/input"), bundle);

        // Logs one event through each of two analytics channels, after the route has been opened.
        AppClickAgent.onEvent(BaseApplication.getInstance(), "b-wiki.search.$", "type=3");
        HAnalytics.onEvent("b-wiki.search.$");
    }
}
