/*
 * Loads one of three paged lists of PostCommentEntity items for a profile screen, chosen by a type
 * string given to setUserInfo, and also stars communities and posts. setUserInfo has to run before
 * loadData, loadMore or getEmptyMsg, because they read the lateinit fields it sets. loadData
 * clears the accumulated list and calls loadMore, which routes to collectBbsList, loadPostList or
 * loadDirtyList with the list size as the offset. Each request shows progress, appends results to
 * mPostDatas in doNext, passes the offset and data to the view, and is handed to addSubscribe.
 */
package com.renvazo.profile.presenter

import android.app.Activity

import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Settings

import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.community.data.protocol.CommunityItemEntry
import com.renvazo.community.data.protocol.PostCommentEntity
import com.renvazo.community.data.protocol.PostEntity
import com.renvazo.community.service.PostService
import com.renvazo.community.service.impl.PostServiceImpl
import com.renvazo.net.model.BaseResp
import com.renvazo.profile.presenter.contact.CollectBbsContract
import com.renvazo.profile.service.CollectionService
import com.renvazo.profile.service.impl.CollectionServiceImpl
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber

class CollectBbsPresenter(activity: Activity) : RxPresenter<CollectBbsContract.View>(activity), CollectBbsContract.Presenter {
    //用户id ,用户类型，数据类型

    private val TYPE_COLLECT: String = "collect"
    private val TYPE_POST: String = "post"
    private val TYPE_DIRTY: String = "dirty"
    private lateinit var mUserId: String
    /**
     * May stay null; it is passed unchanged to the post and diary list requests.
     */
    private var mUserType: String? = null
    private lateinit var mType: String
    /**
     * Accumulates every loaded item; its size is the offset of the next page, so it must only grow
     * through doNext and be cleared only when loading restarts from the first page.
     */
    private var mPostDatas = ArrayList<PostCommentEntity>()
    private var mCollectService: CollectionService = CollectionServiceImpl()
    private var mPostService: PostService = PostServiceImpl()


    /**
     * Matching ignores case, so a type of "Collect" also counts as collect.
     */
    override fun isCollect(): Boolean {
        return TYPE_COLLECT.equals(mType, true)
    }

    override fun isPost(): Boolean {
        return TYPE_POST.equals(mType, true)
    }

    /**
     * An unrecognised type yields an empty message rather than an error.
     */
    override fun getEmptyMsg(): String {
        return when (mType.toLowerCase()) {
            TYPE_COLLECT -> "您还没有收藏哦~"
            TYPE_POST -> "暂无帖子哦~"
            TYPE_DIRTY -> "暂无日记哦~"
            else -> ""
        }
    }

    /**
     * 加载日记
     */
    override fun loadDirtyList(offset: Int) {
        if (view == null) { return }
        view.showProgress()
        addSubscribe(mPostService.snsContentDirtyList(mUserId,
                mUserType, offset, object : RxSubscriber<List<PostCommentEntity>?>() {
            override fun onComplete() {
                view!!.dismissProgress()
            }

            override fun doNext(data: List<PostCommentEntity>?) {
                // The response arrives after the request started, so the view is checked again; a
                // null data list appends nothing but still reaches the view with its offset.
                if (view == null) { return }
                data?.let { mPostDatas.addAll(it) }
                view!!.updatePostListViewData(offset, data)
            }

            override fun errorCall(error: RxException?) {
                view!!.showError(error!!.apiMessage)
            }

        }))
    }

    /**
     * 加载帖子
     */
    override fun loadPostList(offset: Int) {
        if (view == null) { return }
        view.showProgress()
        addSubscribe(mPostService.snsContentPostList(mUserId, mUserType, offset, object : RxSubscriber<List<PostCommentEntity>?>() {
            override fun onComplete() {
                view!!.dismissProgress()
            }

            override fun doNext(data: List<PostCommentEntity>?) {
                if (view == null) { return }
                data?.let { mPostDatas.addAll(it) }
                view!!.updatePostListViewData(offset, data)
            }

            // On failure the view also gets the offset with null data, after the error message.
            override fun errorCall(error: RxException?) {
                view!!.showError(error!!.apiMessage)
                view!!.updatePostListViewData(offset, null)
            }

        }))
    }

    override fun loadData() {
        mPostDatas.clear()
        loadMore()
    }

    /**
     * An unknown type matches no branch, so no request is made. Example: after a first page of 20
     * items, the next call asks for offset 20.
     */
    override fun loadMore() {
        when (mType.toLowerCase()) {
            TYPE_COLLECT -> {
                collectBbsList(mPostDatas.size)
            }
            TYPE_POST -> {
                loadPostList(mPostDatas.size)
            }
            TYPE_DIRTY -> {
                loadDirtyList(mPostDatas.size)
            }
        }
    }

    /**
     * Must be called before any loading, since reading the lateinit mUserId or mType earlier
     * throws.
     */
    override fun setUserInfo(userId: String, userType: String?, type: String) {
        mUserId = userId
        mUserType = userType
        mType = type
    }

    /**
     * Clears mPostDatas and loads from offset 0, so later loadMore offsets count only items loaded
     * from here on.
     */
    override fun collectBbsList() {
        mPostDatas.clear()
        collectBbsList(0)
    }

    /**
     * Unlike the other lists, this request sends no user id or type, only the offset.
     */
    override fun collectBbsList(offset: Int) {
        if (view == null) { return }
        view.showProgress()
        val collectionPostList = mCollectService.collectBbsList(offset, object : RxSubscriber<List<PostCommentEntity>?>() {
            override fun onComplete() {
                view!!.dismissProgress()
            }

            override fun doNext(data: List<PostCommentEntity>?) {
                if (view == null) { return }
                data?.let { mPostDatas.addAll(it) }
                view!!.updatePostListViewData(offset, data)
            }

            // The view gets the offset with null data before the error is shown.
            override fun errorCall(error: RxException?) {
                view!!.updatePostListViewData(offset, null)
                view!!.showError(error!!.apiMessage)
            }

        })

        addSubscribe(collectionPostList)
    }

    override fun starCommunity(communityItemEntity: CommunityItemEntry, position: Int) {
        if (view == null) {
            return
        }
        // When logged out it only asks the user to log in and sends no request.
        if (Settings.isNotLoggedIn()) {
            // 检查是否登录
            JumpUtil.askLogIn(mActivity)
            return
        }
        view!!.showProgress()
        // A successful response changes nothing on the view apart from dismissing progress; the
        // callbacks use safe calls, so a detached view is skipped.
        addSubscribe(mPostService.setCommunityLike(communityItemEntity.id, 1, object : RxSubscriber<BaseResp<*>>() {
            override fun onComplete() {
                view?.dismissProgress()
            }

            override fun errorCall(e: RxException) {
                view?.showError(e.apiMessage)
            }

            override fun doNext(baseResp: BaseResp<*>) {

            }
        }))
    }

    override fun starPost(postEntity: PostEntity, position: Int) {
        if (view == null) { return }
        if (Settings.isNotLoggedIn()) {
            // 检查是否登录
            JumpUtil.askLogIn(mActivity)
            return
        }
        view!!.showProgress()
        addSubscribe(mPostService.starPost(postEntity.code, object : RxSubscriber<BaseResp<*>>() {
            override fun onComplete() {
                view!!.dismissProgress()
            }

            override fun doNext(baseResp: BaseResp<*>) {
                // Success hands the same entity and position back to the view.
                view!!.updateStarPostViewData(postEntity, position)
            }

            override fun errorCall(e: RxException) {
                // Unlike the list errors, this shows the exception message rather than apiMessage.
                view!!.showError(e.message)
            }

        }))
    }
}
