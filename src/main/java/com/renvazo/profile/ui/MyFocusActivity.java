/*
 * Builds the follow screen the same way as the collection screen: the pager is found by hand, the
 * tab strip comes from a binding, and the adapter gets the tracking data before the pager does.
 */
package com.renvazo.profile.ui;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.renvazo.base.SuperSimpleBaseActivity;
import com.renvazo.profile.R;
import com.renvazo.profile.adapter.FocusPagerAdapter;

/**
 * 我的关注 (route "app/my/focus"): the followed studios, artisans and users, one tab each
 * (FocusPagerAdapter); the caller's spm/scm go on to the pages.
 */
public class MyFocusActivity extends SuperSimpleBaseActivity {

    /**
     * This field is filled by ButterKnife binding rather than findViewById, so that binding has to
     * have run before initViewData dereferences it.
     */
    @BindView(R.id.focus_tab_layout)
    TabLayout mFocusTabLayout;

    private ViewPager mFocusViewPager;
    private FocusPagerAdapter mPagerAdapter;

    @Override
    public int setContentViewId() {
        return R.layout.activity_my_focus;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
    }

    @Override
    protected void initViewData() {
        setTitle("我的关注");
        mFocusViewPager = findViewById(R.id.focus_view_pager);
        mPagerAdapter = new FocusPagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setBiData(getPreBiBundle(), getPreBiMap());
        mFocusViewPager.setAdapter(mPagerAdapter);
        // This is called after setAdapter so the tabs are built from the adapter's page titles.
        mFocusTabLayout.setupWithViewPager(mFocusViewPager);
    }

    @Override
    protected void setViewListener() {
    }
}
