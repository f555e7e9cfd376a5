/*
 * Declares an empty view and presenter pair, with the presenter typed by BasePresenter to this
 * contract's View.
 */
package com.renvazo.profile.presenter.contact

import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView

/**
 * 关注的工作室
 */

interface FocusStudioContract {


    interface View : BaseView {

    }

    interface Presenter : BasePresenter<View> {

    }
}
