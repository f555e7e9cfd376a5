/*
 * Base presenter that holds the host activity, a weak reference to the attached view, the active
 * Rx subscriptions and the BI pre-data. Subclasses register requests with addSubscribe and read
 * the view through getView, which returns null once detachView clears it. detachView also cancels
 * every registered subscription.
 */
package com.renvazo.common.factory.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class RxPresenter<T extends BaseView> implements BasePresenter<T> {
    public Activity mActivity;
    protected CompositeSubscription mCompositeSubscription;
    private Map<String, String> mBiPreMap;
    private Bundle mBiPreBundle;

    /**
     * Weak so that a pending request does not keep a finished screen in memory.
     */
    private WeakReference<T> mView;

    public RxPresenter(Activity mContext) {
        this.mActivity = mContext;

    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * 取消订阅
     */
    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            // Nulling the composite matters: an unsubscribed CompositeSubscription immediately
            // unsubscribes anything added to it later, so the next addSubscribe must build a fresh
            // one.
            mCompositeSubscription = null;
        }
    }

    /**
     * 将订阅者拴到一个盒子
     */
    protected void addSubscribe(Subscription subscription) {
        // Null subscriptions are ignored, and the composite is created lazily on the first real
        // one.
        if (subscription == null) {
            return;
        }
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void attachView(T view) {
        mView = new WeakReference<>(view);
    }

    protected void showProgress() {
        if (getView() != null) {
            getView().showProgress();
        }
    }

    protected void dismissProgress() {
        if (getView() != null) {
            getView().dismissProgress();
        }
    }

    protected void showError(String msg) {
        if (getView() != null) {
            getView().showError(msg);
        }
    }

    public T getView() {
        // Returns null before attachView, after detachView, or once the view has been garbage
        // collected.
        if (mView == null || mView.get() == null) {
            return null;
        }
        return mView.get();
    }

    @Override
    public void detachView() {
        if (mView != null) {
            mView.clear();
            mView = null;
        }
        unSubscribe();
    }

    public void setBiPreData(Map<String,String> preMap,Bundle preBundle){
        this.mBiPreMap = preMap;
        this.mBiPreBundle = preBundle;
    }

    public Map<String,String> getPreBiMap(){
        // Both getters create an empty container on demand, so they never return null, even after
        // setBiPreData stored null.
        if (mBiPreMap == null){
            mBiPreMap = new HashMap<>();
        }
        return mBiPreMap;
    }

    public Bundle getPreBiBundle(){
        if (mBiPreBundle == null){
            mBiPreBundle = new Bundle();
        }
        return mBiPreBundle;
    }
}
