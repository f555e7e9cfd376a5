/*
 * Pairs a presenter and a view for a list of collected posts. The presenter loads pages by offset,
 * has a second collectBbsList overload that takes no offset, and stars either a PostEntity or a
 * CommunityItemEntry, each together with that item's list position. The view receives each page
 * along with an offset, and a single starred post along with its position.
 */
package com.renvazo.profile.presenter.contact

import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView
import com.renvazo.community.data.protocol.CommunityItemEntry
import com.renvazo.community.data.protocol.PostCommentEntity
import com.renvazo.community.data.protocol.PostEntity

/**
 * 收藏的Bbs Contract
 */

interface CollectBbsContract {
    /**
     * starPost and starCommunity take different entity types, but the only star callback on View
     * carries a PostEntity and a position. setUserInfo takes a nullable userType alongside a
     * non-null userId and type.
     */
    interface Presenter : BasePresenter<View> {
        /**
         * 获取收藏帖子列表
         */
        fun collectBbsList()

        /**
         * 获取收藏的帖子列表
         * @param start Int
         */
        fun collectBbsList(start: Int)

        /**
         * 收藏帖子
         * @param postEntity PostEntity
         */
        fun starPost(postEntity: PostEntity, position: Int)

        /**
         * 收藏帖子
         * @param communityItemEntity CommunityItemEntry
         */
        fun starCommunity(communityItemEntity: CommunityItemEntry, position: Int)

        /**
         * 设置用户信息
         * @param userId String
         * @param userType String?
         */
        fun setUserInfo(userId: String, userType: String?, type: String)

        /**
         * 获取空数据提示
         * @return String
         */
        fun getEmptyMsg(): String

        fun isPost(): Boolean

        fun isCollect(): Boolean

        fun loadMore()

        fun loadData()

        /**
         * loadDirtyList and loadPostList both take an offset, as does the second collectBbsList
         * overload.
         */
        fun loadDirtyList(offset: Int)

        fun loadPostList(offset: Int)
    }

    /**
     * In updatePostListViewData, both the list and each element in it may be null, so the view has
     * to handle each case.
     */
    interface View : BaseView {

        /**
         * 刷新帖子列表
         * @param postList List<PostCommentEntity?>?
         */
        fun updatePostListViewData(offset: Int, postList: List<PostCommentEntity?>?)

        /**
         * 收藏或取消收藏帖子
         */
        fun updateStarPostViewData(postEntity: PostEntity, position: Int)

    }
}
