/*
 * initViewData builds the collection screen. It finds the tab strip and the pager, creates the
 * pager adapter on the activity's fragment manager, hands it the tracking data and then attaches
 * it.
 */
package com.renvazo.profile.ui;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.renvazo.base.SuperSimpleBaseActivity;
import com.renvazo.profile.R;
import com.renvazo.profile.adapter.CollectPagerAdapter;

/**
 * 我的收藏 (route "app/my/collection"): the collected services and posts, one tab each
 * (CollectPagerAdapter); the caller's spm/scm go on to the pages.
 */
public class MyCollectActivity extends SuperSimpleBaseActivity {

    private TabLayout mCollectTabLayout;
    private ViewPager mCollectViewPager;
    private CollectPagerAdapter mPagerAdapter;

    @Override
    public int setContentViewId() {
        return R.layout.activity_my_collect_tabs;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
    }

    @Override
    protected void initViewData() {
        setTitle("我的收藏");
        mCollectTabLayout = findViewById(R.id.collect_tab_layout);
        mCollectViewPager = findViewById(R.id.collect_view_pager);
        mPagerAdapter = new CollectPagerAdapter(getSupportFragmentManager());
        // The tracking data is set before the adapter is attached, so it is in place before the
        // pager asks for any page.
        mPagerAdapter.setBiData(getPreBiBundle(), getPreBiMap());
        mCollectViewPager.setAdapter(mPagerAdapter);
        // This must follow setAdapter, because setupWithViewPager builds one tab per adapter page
        // from the page titles.
        mCollectTabLayout.setupWithViewPager(mCollectViewPager);
    }

    @Override
    protected void setViewListener() {
    }
}
