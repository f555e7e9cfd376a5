/*
 * Declares an empty View and Presenter pair: the Presenter is bound to the View through
 * BasePresenter<View>, and neither interface adds a method.
 */
package com.renvazo.community.presenter.contact;

import com.renvazo.common.factory.presenter.contract.BasePresenter;
import com.renvazo.common.factory.presenter.contract.BaseView;

public interface VideoPlayContract {
    interface View extends BaseView {

    }


    interface Presenter extends BasePresenter<View> {

    }
}
