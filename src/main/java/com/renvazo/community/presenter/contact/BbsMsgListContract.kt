/*
 * Pairs a message-list view with its presenter: the presenter is given a source type, starts the
 * page, loads messages by offset and handles message and user-name clicks, then sends title and
 * list updates back to the view.
 */
package com.renvazo.community.presenter.contact

import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView
import com.renvazo.community.data.protocol.BbsMsgListData
import com.renvazo.community.data.protocol.MessageEntity
import com.renvazo.community.data.protocol.MsgContentEntity

interface BbsMsgListContract {
    /**
     * msgList may be null, so the view must handle an update that carries no page.
     */
    interface View : BaseView {
        /**
         * 更新消息头部
         *
         * @param title   显示的消息头
         */
        fun updateTitle(title: String)

        /**
         * 更新消息成功后刷新列表
         *
         * @param msgList            待刷新的消息数据
         * @param start
         */
        fun updateBbsMsgsViewData(msgList: BbsMsgListData?, start: Int)
    }

    /**
     * The click handlers take nullable entities along with the clicked position, so
     * implementations must handle a missing item.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * 设置来源
         */
        fun setType(type: String)

        /**
         * 页面开始
         */
        fun pageStart()

        /**
         * 加载消息列表
         *  @param start 偏移分页，起始索引
         */
        fun loadBbsMsgList(start: Int)

        /**
         * 消息点击事件
         */
        fun onMessageClick(item: MessageEntity?, position: Int)

        /**
         * 消息用户头像或昵称点击事件
         */
        fun onUserNickClick(entity: MsgContentEntity?, position: Int)
    }
}
