/*
 * Pairs a presenter that changes the avatar from a local file path and saves a signature with a
 * view that is given the resulting avatar string and the signature.
 */
package com.renvazo.profile.presenter.contact

import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView

/**
 * DetailUser
 */

interface ProfileInfoContract {

    interface View : BaseView {
        fun updateUserAvatarSuccess(data: String)

        fun updateUserSign(userSign: String)
    }

    /**
     * The presenter's type parameter is written as ProfileInfoContract.View, which is the same
     * nested View.
     */
    interface Presenter : BasePresenter<ProfileInfoContract.View> {
        /**
         * 修改用户头像
         * @param avatarAbsPath String?
         */
        fun updateUserAvatar(avatarAbsPath: String?)

        fun saveUserSign(userSign: String)
    }
}
