/*
 * Presenter contract: a view is attached, receives errors through showError, then is detached.
 */
package com.renvazo.base;

public interface BasePresenter<T extends BasePresenter.BaseView> {
    void attachView(T baseView);
    void detachView();

    interface BaseView {

        void showError(String msg);
    }
}
