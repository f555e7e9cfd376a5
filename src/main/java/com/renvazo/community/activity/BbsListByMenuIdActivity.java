/*
 * Hosts a BbsListFragment in the content frame and passes all Intent extras on as its arguments.
 * The activity requires a non-empty "menuId" extra; when it is missing, it logs the problem and
 * finishes. The window title comes from the "title" extra.
 */
package com.renvazo.community.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.renvazo.base.activity.SuperSimpleBaseActivity;
import com.renvazo.community.R;
import com.renvazo.community.fragment.BbsListFragment;

public class BbsListByMenuIdActivity extends SuperSimpleBaseActivity {

    @Override
    public int setContentViewId() {
        return R.layout.activity_bbs_list_by_menu_id;
    }

    @Override
    protected void initBundleData(Bundle savedInstanceState) {
        String menuId = getIntent().getStringExtra("menuId");
        if(StringUtil.isEmpty(menuId)) {
            LogUtils.e("menuId is empty");
            finish();
            return;
        }
    }

    @Override
    protected void initViewData() {
        setTitle(getIntent().getStringExtra("title"));
        // A fragment already in the frame, such as one restored after recreation, is kept, so a
        // duplicate is not added.
        if (getSupportFragmentManager().findFragmentById(R.id.mContentFrameLayout) != null) {
            return;
        }
        Fragment fragment = new BbsListFragment();
        fragment.setArguments(getIntent().getExtras());
        // commitAllowingStateLoss lets the commit go ahead after state is saved, at the risk of
        // losing it; showing the fragment is a second, separate transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.mContentFrameLayout, fragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    @Override
    protected void setViewListener() {

    }
}
