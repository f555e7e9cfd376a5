/*
 * Pairs the message-center view with its presenter: pageStart and loadBbsMsgCenterList fetch a
 * page, which comes back through updateBbsMsgCenterViewData with a start value.
 */
package com.renvazo.community.presenter.contact

import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView
import com.renvazo.community.data.protocol.BbsMsgCenterData
import com.renvazo.community.data.protocol.BbsMsgCenterItem

interface BbsMessageCenterContract {
    interface View : BaseView {
        /**
         * 更新消息成功后刷新列表
         */
        fun updateBbsMsgCenterViewData(msgList: BbsMsgCenterData?, start: Int)
    }

    interface Presenter : BasePresenter<View> {
        fun pageStart()
        fun loadBbsMsgCenterList(start: Int)
        /**
         * item is nullable, so implementations must handle a click that carries no item.
         */
        fun onMessageClick(item: BbsMsgCenterItem?, position: Int)
    }
}
