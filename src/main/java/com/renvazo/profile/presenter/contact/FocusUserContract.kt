/*
 * Pairs a presenter and a view for one user list. setUserListType, which takes a user id that may
 * be null, sets whether the list shows followed users or fans. Pages are requested by a start
 * offset, and the view receives a start value with each page. Follow actions and avatar taps carry
 * the row position, so a result can be matched to its row.
 */
package com.renvazo.profile.presenter.contact

import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView
import com.renvazo.community.data.protocol.BbsUserEntity
import com.renvazo.community.data.protocol.FocusStatusData

/**
 * User列表的Contract
 */

interface FocusUserContract {
    /**
     * focusUserList and fansUserList are separate paging calls, and loadData and loadMore also
     * exist without parameters.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * 获取关注用户列表
         * @param start Int
         */
        fun focusUserList(start: Int)

        /**
         * 粉丝列表
         * @param start Int
         */
        fun fansUserList(start: Int)

        /**
         * 关注用户
         * @param focusUserEntity BbsUserEntity
         */
        fun focusUser(focusUserEntity: BbsUserEntity, position: Int)

        /**
         * 点击用户头像
         * @param item BbsUserEntity
         */
        fun clickUserAvatar(item: BbsUserEntity, position: Int)

        /**
         * 设置用户列表的类型 （关注或者粉丝）
         */
        fun setUserListType(userId: String?, userListType: String)

        fun getPlaceHolderMsg(): String

        fun loadData()

        fun loadMore()
    }


    /**
     * Both the list and its elements may be null in updateUserListViewData. A follow result
     * arrives as FocusStatusData together with the row position.
     */
    interface View : BaseView {
        /**
         * 刷新用户列表
         * @param data List<BbsUserEntity?>?
         */
        fun updateUserListViewData(start: Int, data: List<BbsUserEntity?>?)

        /**
         * 设置关注用户
         */
        fun updateFocusUserViewData(data: FocusStatusData, position: Int)
    }
}
