/*
 * Progress and error display callbacks; errors come as text or a resource id.
 */
package com.renvazo.common.factory.presenter.contract;

public interface BaseView {

    void showProgress();

    void dismissProgress();

    void showError(String msg);

    void showError(int errorResId);
}
