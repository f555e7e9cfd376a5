/*
 * Declares the view and presenter pair for a paged post list: the presenter's load, load-more,
 * refresh and auto-refresh calls report back through the view's update methods, and star actions
 * carry the item's list position.
 */
package com.renvazo.community.presenter.contact

import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView
import com.renvazo.community.data.protocol.CommunityItemEntry
import com.renvazo.community.data.protocol.PostCommentEntity
import com.renvazo.community.data.protocol.PostEntity

interface BbsLstContract {
    interface View : BaseView {
        //更新帖子数据列表
        fun updateSnsPostViewData(entities: List<PostCommentEntity>?, start: Int)
        //更新首页刷新的帖子列表
        fun updateRefreshSnsPostViewData(postList: List<PostCommentEntity>?, start: Int)

        //更新新消息数量
        fun updateNewPostCountViewData(newCountMsg: String)

        /**
         * Receives the magic-position configuration requested by loadMagicPositonConfig; unlike
         * the post list updates, it takes no start offset.
         */
        fun updateMagicPositionConfigData(entities: List<PostCommentEntity>?)

        //刷新点赞信息
        fun updateStarPostViewData(postEntity: PostEntity, position: Int)
    }

    interface Presenter : BasePresenter<View> {

        //获取页面参数
        fun getMenuId(): String

        //获取魔法坑配置
        fun loadMagicPositonConfig()

        //加载帖子列表
        fun loadSnsPost()

        //加载更多帖子
        fun loadSnsPostMore()

        //下拉刷新帖子
        fun refreshSnsPost()

        //点赞
        fun starPost(postEntity: PostEntity?, position: Int)

        /**
         * Star action for a community item instead of a post; position is the item's list index,
         * as for starPost.
         */
        fun starCommunity(communityItemEntity: CommunityItemEntry, position: Int)

        //自动刷新帖子列表
        fun autoRefresh()

        fun biCommunityExposure(lastPosition: Int)
    }
}
