/*
 * Declares an empty presenter and view pair, with the presenter typed by BasePresenter to this
 * contract's View.
 */
package com.renvazo.profile.presenter.contact

import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView

/**
 * 关注的艺术总监Contract
 */
interface FocusArtisanContract {


    interface Presenter : BasePresenter<View> {

    }

    interface View : BaseView {

    }
}
