/*
 * Declares an empty view and presenter pair for the order address screen.
 */
package com.renvazo.order.presenter.contact;

import com.renvazo.base.BasePresenter;

public interface OrderAddressContact {
    interface View extends BasePresenter.BaseView {

    }

    interface Presenter extends BasePresenter<OrderAddressContact.View>{

    }

}
