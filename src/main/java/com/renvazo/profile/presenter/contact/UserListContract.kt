package com.renvazo.profile.presenter.contact

import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView

/**
 * User列表的Contract
 */

interface UserListContract {

    interface Presenter : BasePresenter<View> {

    }

    /**
     * Marker view with no methods yet.
     */
    interface View : BaseView {

    }
}
