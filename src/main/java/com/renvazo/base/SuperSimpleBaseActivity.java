/*
 * Simpler base activity with the same setup order as the presenter variant, but without a
 * presenter or a loadData step. onCreate inflates the layout, binds views, then runs bundle, view
 * and listener setup in that order. onDestroy releases the binding.
 */
package com.renvazo.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renvazo.base.activity.BaseActivity;

/**
 * 全对象的简单基类
 */
public abstract class SuperSimpleBaseActivity extends BaseActivity {

    private Unbinder mUnBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the presenter variant, the id is not checked here, so it goes straight to
        // setContentView.
        setContentView(setContentViewId());

        mUnBinder = ButterKnife.bind(this);

        initBundleData(savedInstanceState);

        initViewData();

        setViewListener();

    }
    //设置ContentView所需要的id
    @LayoutRes
    public abstract int setContentViewId();
    //bundle数据
    protected abstract void initBundleData(Bundle bundle);
    //初始化View相关
    protected abstract void initViewData();
    //控件响应事件相关
    protected abstract void setViewListener();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }
}
