/*
 * Declared as a class that holds two nested interfaces for a user's home screen. The presenter is
 * given a user id and an optional user type through setUserId, loads the home data, and exposes it
 * through getUserHomeData, which may return null. It also handles taps on the follow, fans and
 * collect lists, the avatar and profile editing. The view receives home data, follow status and
 * the new avatar.
 */
package com.renvazo.profile.presenter.contact

import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView
import com.renvazo.community.data.protocol.FocusStatusData
import com.renvazo.profile.data.protocol.BbsUserHomeData

/**
 * UserBbSHomeHomeContract
 */
class UserBbsHomeContract {
    /**
     * focusUser takes a view id rather than a user entity. uploadMineAvatar takes a non-null path,
     * while ProfileInfoContract's updateUserAvatar accepts null.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * 获取BbsHome数据
         */
        fun bbsUserHomeData()

        /**
         * 点击用户关注列表
         */
        fun clickUserFocus()

        /**
         * 点击用户粉丝列表
         */
        fun clickUserFans()

        /**
         * 点击收藏列表
         */
        fun clickUserCollect()

        /**
         * 获取UserHome数据
         * @return BbsUserHomeData?
         */
        fun getUserHomeData(): BbsUserHomeData?

        /**
         * 获取用户id
         * @return String
         */
        fun getUserId(): String

        /**
         * 用户是否为当前登录用户
         * @return Boolean
         */
        fun isMine(): Boolean

        /**
         * 点击用户头像
         */
        fun clickUserAvatar()

        /**
         * 上传用户头像
         * @param avatarAbsPath String
         */
        fun uploadMineAvatar(avatarAbsPath: String)

        /**
         * 设置用户ID
         * @param userId String
         * @param userType String?
         */
        fun setUserId(userId: String, userType: String?)

        /**
         * 关注用户
         * @param viewId Int
         */
        fun focusUser(viewId: Int)

        fun clickEditProfile(spm: String)

    }

    interface View : BaseView {

        /**
         * The data may be null, so the view has to handle an absent home payload.
         */
        fun updateUserHomeViewData(bbsUserHomeData: BbsUserHomeData?)

        fun updateFocusStatusViewData(focusStatusData: FocusStatusData)

        fun updateUserAvatarSuccess(avatar: String)
    }
}
