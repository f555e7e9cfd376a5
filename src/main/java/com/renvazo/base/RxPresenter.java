package com.renvazo.base;

import android.app.Activity;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the presenters that drive a {@link BasePresenter.BaseView}: keeps the view while it is
 * attached (subclasses read mView, null once detached) and gathers the request subscriptions so
 * detachView cancels them all.
 */
public abstract class RxPresenter<T extends BasePresenter.BaseView> implements BasePresenter<T> {
    public Activity mActivity;
    protected T mView;
    protected CompositeSubscription mCompositeSubscription;

    public RxPresenter(Activity activity) {
        this.mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    protected void addSubscribe(Subscription subscription) {
        if (subscription == null) {
            return;
        }
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    protected void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    public T getView() {
        return mView;
    }

    @Override
    public void attachView(T baseView) {
        this.mView = baseView;
    }

    @Override
    public void detachView() {
        this.mView = null;
        unSubscribe();
    }
}
