/*
 * Presenter-free variant: onCreate always sets the layout from setContentViewId and binds
 * ButterKnife unless isUseButterKnife returns false. It then calls initBundleData, initViewData
 * and setViewListener, with no loadData step.
 */
package com.renvazo.base.activity;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 注入Activity
 *
 */
public abstract class SuperSimpleBaseActivity extends BaseActivity {
    private Unbinder mUnBinder;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(setContentViewId());
        if (isUseButterKnife()) {
            mUnBinder = ButterKnife.bind(this);
        }

        initBundleData(bundle);
        initViewData();
        setViewListener();
    }

    @LayoutRes
    public abstract int setContentViewId();

    protected abstract void initBundleData(@Nullable Bundle args);

    protected abstract void initViewData();

    protected abstract void setViewListener();

    protected boolean isUseButterKnife() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mUnBinder stays null when binding was turned off, which this check covers.
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

}
