/*
 * Base fragment for presenter-driven pages. onCreateView inflates the subclass layout, binds
 * ButterKnife, finds the action bar and attaches the presenter from initInject. onViewCreated then
 * runs initViewData, setViewListener and loadData in that order. The BaseView callbacks show
 * progress and errors through shared utilities, but only while the fragment still has a view.
 * Teardown unbinds views in onDestroyView and detaches the presenter in onDestroy.
 */
package com.renvazo.base.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.cyrilin.base.utils.Utils;

import com.renvazo.base.toast.ToastUtil;
import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

public abstract class BaseSuperFragment<T extends BasePresenter> extends BaseFragment implements BaseView {
    protected View mView;
    protected Activity mActivity;
    protected Context mContext;
    public T mPresenter;
    private Unbinder mUnBinder;
    /** The page's action bar (id action_bar), which a skin change recolours; null if it has none. */
    protected View actionBar;

    @Override
    public void onAttach(Context context) {
        // getActivity already returns the host here because the fragment is being attached.
        mActivity = getActivity();
        mContext = context;
        super.onAttach(context);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // container; the fragment manager adds the view to its container afterwards.
        mView = inflater.inflate(getLayoutId(), null);
        mUnBinder = ButterKnife.bind(this, mView);
        actionBar = mView.findViewById(cn.cyrilin.base.R.id.action_bar);
        // initInject must not return null, because attachView is called on the result without a
        // check.
        mPresenter = initInject();
        mPresenter.attachView(this);
        initView(mView);
        // Pre-page analytics data reaches the presenter only after initView has run.
        mPresenter.setBiPreData(getBiPreMap(),getBiPreBundle());
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewData();
        setViewListener();
        loadData();
    }

    /** Whether leaving the page closes the shared progress dialog (pages inside a dialog keep it). */
    public boolean dismissProgressOnDestroy = true;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding in onDestroyView drops view references while the fragment itself may stay
        // alive, for example on the back stack.
        if (mUnBinder != null) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
        if (dismissProgressOnDestroy) {
            Utils.dismissProgress();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter outlives the view and is detached only when the fragment itself is
        // destroyed.
        if (mPresenter != null)
            mPresenter.detachView();
    }

    @Override
    public void showProgress() {
        // Progress and error calls that arrive after the view is gone, such as late presenter
        // callbacks, do nothing.
        if (getView() != null) {
            Utils.showEmptyProgress(getActivity());
        }
    }

    @Override
    public void dismissProgress() {
        if (getView() != null) {
            Utils.dismissProgress();
        }
    }

    @Override
    public void showError(int resId) {
        if (getView() != null) {
            ToastUtil.show(getActivity(), resId);
        }
    }

    @Override
    public void showError(String msg) {
        if (getView() != null) {
            ToastUtil.showCenter(msg);
        }
    }

    /**
     * 获取布局Id
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    protected abstract void initView(View v);

    /**
     * 初始化数据
     */
    protected abstract void initViewData();

    /**
     * 处理点击事件
     */
    protected abstract void setViewListener();

    /**
     * 加载View的数据
     */
    protected abstract void loadData();

    /**
     * 初始化注入器
     */
    protected abstract T initInject();
}
