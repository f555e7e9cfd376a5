/*
 * Shows the wiki home page: it sets the fixed title and has the YimeiWikiHomeView load its own
 * content once the views are ready. On each resume it reports a page start, and on each pause a
 * page end, under "b-wiki" to both analytics tools.
 */
package com.renvazo.search.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.common.stat.AppClickAgent;
import com.renvazo.analytics.sdk.HAnalytics;
import com.renvazo.base.activity.SuperSimpleBaseActivity;
import com.renvazo.search.R;
import com.renvazo.search.R2;
import com.renvazo.search.widgets.YimeiWikiHomeView;

/**
 * 医美首页
 */
public class YimeiWikiHomeActivity extends SuperSimpleBaseActivity{

    @BindView(R2.id.tv_title_txt)
    TextView mTitle;

    @BindView(R2.id.yimei_wiki_home_view)
    YimeiWikiHomeView yimeiWikiHomeView;

    @Override
    public int setContentViewId() {
        return R.layout.activity_yimei_wiki_home;
    }

    @Override
    protected void initBundleData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void setViewListener() {

    }

    @Override
    protected void initViewData() {
        mTitle.setText("美业百科");
        // Loading is started here, not in onResume, so resuming does not trigger it from this
        // class.
        yimeiWikiHomeView.loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppClickAgent.onPageStart("b-wiki");
        HAnalytics.onResume(this, "b-wiki");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppClickAgent.onPageEnd("b-wiki");
        HAnalytics.onPause(this);
    }
}
