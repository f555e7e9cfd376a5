/*
 * Base activity that runs a fixed setup sequence in onCreate. It inflates and binds the layout,
 * reads bundle data, creates and attaches the presenter, sets up views, wires listeners, then
 * loads data. Subclasses supply each step. Because the presenter is attached before initViewData,
 * later steps can use mPresenter. onDestroy releases the view binding and detaches the presenter.
 * Errors the presenter reports are shown as a toast.
 */
package com.renvazo.base;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renvazo.base.activity.BaseActivity;
import com.renvazo.base.toast.ToastUtil;

/**
 * 全对象的基类
 */
public abstract class SuperBaseActivity<T extends BasePresenter> extends BaseActivity implements BasePresenter.BaseView {

    private Unbinder mUnBinder;
    protected T mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int resId = setContentViewId();

        // A zero or negative id skips both inflating and binding, so mUnBinder stays null, which
        // onDestroy checks.
        if (resId > 0) {
            setContentView(resId);
            mUnBinder = ButterKnife.bind(this);
        }

        initBundleData(savedInstanceState);

        inject();

        initViewData();

        setViewListener();

        loadData();
    }

    private void inject() {
        mPresenter = initInject();

        // initInject may return null for a screen without a presenter; then nothing is attached
        // here, and onDestroy detaches nothing.
        if (mPresenter != null) {
            mPresenter.attachView(SuperBaseActivity.this);
        }
    }
    //设置ContentView所需要的id
    public abstract int setContentViewId();
    //bundle数据
    protected abstract void initBundleData(Bundle bundle);
    //初始化依赖注入
    protected abstract T initInject();
    //初始化View相关
    protected abstract void initViewData();
    //控件响应事件相关
    protected abstract void setViewListener();

    protected abstract void loadData();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.show(this, msg);
    }
}
