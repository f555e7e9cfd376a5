/*
 * Base activity that adds ButterKnife binding and an optional presenter to BaseActivity. onCreate
 * sets the layout, binds views, reads bundle data, attaches the presenter from initInject, then
 * runs initViewData, setViewListener and loadData in that order. onDestroy unbinds and detaches.
 */
package com.renvazo.base.activity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.toast.ToastUtil;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

/**
 * 具有butterknife的Activity
 *
 */

public abstract class SuperBaseActivity<T extends BasePresenter> extends BaseActivity implements BaseView {
    private Unbinder mUnBinder;
    protected T mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutViewId = setContentViewId();
        // A non-positive id skips both setContentView and binding, leaving the content view to the
        // subclass.
        if (layoutViewId > 0) {
            setContentView(layoutViewId);
            mUnBinder = ButterKnife.bind(this);
        }
        initBundleData(savedInstanceState);
        mPresenter = initInject();
        // initInject may return null, in which case the page runs without a presenter or analytics
        // data.
        if (mPresenter != null) {
            mPresenter.attachView(this);
            mPresenter.setBiPreData(getPreBiMap(), getPreBiBundle());
        }
        initViewData();
        setViewListener();
        loadData();
    }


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
    public void showProgress() {
        Utils.showEmptyProgress(this);
    }

    @Override
    public void dismissProgress() {
        Utils.dismissProgress();
    }

    @Override
    public void showError(int resId) {
        ToastUtil.show(this, resId);
    }

    @Override
    public void showError(String msg) {
        // Toasts are skipped once onDestroy has set isDestroyed; the resource overload above has
        // no such check.
        if (!isDestroyed) {
            ToastUtil.show(this, msg);
        }
    }

    public abstract int setContentViewId();

    protected abstract void initBundleData(Bundle savedInstanceState);

    protected abstract void initViewData();

    protected abstract void setViewListener();

    protected abstract void loadData();

    //初始化注入器
    protected abstract T initInject();
}
