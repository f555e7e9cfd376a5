/*
 * Drives a paged list of posts and comments for one menu id. Each response returns a cursor
 * (offset and lastDate) that is stored and sent with the next request. mPostList mirrors what the
 * view shows: the load methods append and report the insert position, refreshSnsPost replaces the
 * list and reports how many items are new, and autoRefresh resets the cursor before loading. The
 * presenter also sends exposure events with de-duplicated ids, sends like and star actions that
 * require login, and loads widget config. Every view-facing step first checks that view is
 * non-null.
 */
package com.renvazo.community.presenter

import android.app.Activity

import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil

import com.common.stat.AppClickAgent
import com.google.gson.Gson
import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.community.data.protocol.CommunityItemEntry
import com.renvazo.community.data.protocol.PostCommentEntity
import com.renvazo.community.data.protocol.PostData
import com.renvazo.community.data.protocol.PostEntity
import com.renvazo.community.presenter.contact.BbsLstContract
import com.renvazo.community.service.PostService
import com.renvazo.community.service.impl.PostServiceImpl
import com.renvazo.net.model.BaseResp
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.widget.model.HomePageWidget
import com.renvazo.widget.model.HomeWidgetSingleImageData

class BbsLstPresenter(activity: Activity?, menuId: String) : RxPresenter<BbsLstContract.View>(activity), BbsLstContract.Presenter {

    /**
     * Paging cursor copied from each successful response; 0 and "0" ask the server for the first
     * page.
     */
    private var mOffset: Int = 0

    private var mLastDate: String = "0"

    /**
     * Only ever added to in this class and never cleared, not even by autoRefresh, so an id is
     * reported at most once for the presenter's lifetime.
     */
    private val mExposureId = ArrayList<String>() //已经曝光过了的 id

    /**
     * getCommunityIds reads it by index using list positions from the view.
     */
    private val mPostList = ArrayList<PostCommentEntity>() //当前列表的数据

    private var menuId: Int = 0
    private var mPostService: PostService

    /**
     * Returns the numeric id; getMenuId returns the same value as a String.
     */
    fun getMenuId_2(): Int {
        return menuId
    }

    fun setMenuId(menuId: Int) {
        this.menuId = menuId
    }

    init {
        // Parsed with toInt, so a non-numeric menuId throws NumberFormatException during
        // construction.
        this.menuId = menuId.toInt()
        mPostService = PostServiceImpl()
    }

    override fun autoRefresh() {
        if (null == view) {
            return
        }

        // Clearing before loading makes start 0, so the view treats the result as a fresh list;
        // the cursor starts again too, so the list is loaded from its first page.
        mPostList.clear()
        mOffset = 0
        mLastDate = "0"
        loadSnsPostMore()
    }

    override fun loadSnsPost() {
        if (null == view) {
            return
        }
        // Unlike loadSnsPostMore, this shows a progress indicator; onComplete dismisses it.
        showProgress()
        // The size is taken before the request, so it is the index where the new items will be
        // inserted; it is 0 when the list was just cleared.
        val start = mPostList.size
        addSubscribe(mPostService.snsPostList(mOffset, menuId, mLastDate, object : RxSubscriber<PostData>() {

            override fun onComplete() {
                dismissProgress()
            }

            override fun doNext(postData: PostData?) {
                if (null == view) {
                    return
                }
                if (null != postData) {

                    // The cursor advances only on a non-null result, so a null or failed response
                    // leaves the next request pointing at the same page.
                    mLastDate = postData.lastDate
                    mOffset = postData.offset
                    val list = PostCommentEntity.build(postData)
                    mPostList.addAll(list)
                    view!!.updateSnsPostViewData(list, start)
                } else {
                    view!!.updateSnsPostViewData(null, start)
                }
            }

            override fun errorCall(e: RxException) {
                if (null == view) {
                    return
                }
                view!!.showError(e.apiMessage)
                // The view gets the error message and then a null update at the same start;
                // mPostList and the cursor stay unchanged.
                view!!.updateSnsPostViewData(null, start)
            }
        }))
    }

    override fun loadSnsPostMore() {
        if (null == view) {
            return
        }
        // 在掉接口前取到 size，此时这个 size 刚好是新数据 append 时的插入位置
        val start = mPostList.size

        addSubscribe(mPostService.snsPostList(mOffset, menuId, mLastDate, object : RxSubscriber<PostData>() {

            override fun onComplete() {
                dismissProgress()
            }

            override fun doNext(postData: PostData?) {
                if (null == view) {
                    return
                }
                if (null != postData) {

                    mLastDate = postData.lastDate
                    mOffset = postData.offset
                    val list = PostCommentEntity.build(postData)
                    mPostList.addAll(list)
                    view!!.updateSnsPostViewData(list, start)
                } else {
                    view!!.updateSnsPostViewData(null, start)
                }
            }

            override fun errorCall(e: RxException) {
                if (null == view) {
                    return
                }
                view!!.showError(e.apiMessage)
                view!!.updateSnsPostViewData(null, start)
            }
        }))
    }

    override fun refreshSnsPost() {
        if (null == view) {
            return
        }
        // The extra true argument marks this request as a refresh; the result replaces the whole
        // list instead of being appended.
        addSubscribe(mPostService.snsPostList(mOffset, menuId, mLastDate, true, object : RxSubscriber<PostData>() {

            override fun onComplete() {
                dismissProgress()
            }

            override fun doNext(postData: PostData?) {
                if (null == view) {
                    return
                }
                if (null != postData) {
                    mLastDate = postData.lastDate
                    mOffset = postData.offset
                    var newCnt = 0
                    // Counted before the clear, because new items are judged against the old list.
                    // Example: old list A,B and response A,C,D gives 2.
                    newCnt += measureNewCountPost(postData, mPostList)
                    mPostList.clear()
                    mPostList.addAll(PostCommentEntity.build(postData))

                    val tip: String
                    if (newCnt > 0) {
                        tip = String.format("已更新%d条推荐", newCnt)
                    } else {
                        tip = "暂无新推荐啦"
                    }
                    view!!.updateNewPostCountViewData(tip)
                    // The whole rebuilt list is sent from position 0, replacing what the view
                    // shows.
                    view!!.updateRefreshSnsPostViewData(mPostList, 0)
                } else {
                    view!!.updateRefreshSnsPostViewData(null, 0)
                }
            }

            override fun errorCall(e: RxException) {
                if (null == view) {
                    return
                }
                // This path uses the presenter's showError, not the view's.
                showError(e.apiMessage)
                view!!.updateRefreshSnsPostViewData(null, 0)
            }
        }))
    }

    /**
     * Counts response posts and comments that are not already in postList, using contains on a
     * freshly built PostCommentEntity, so the result depends on that class's equality. It returns
     * 0 when both lists are null.
     */
    private fun measureNewCountPost(postData: PostData, postList: List<PostCommentEntity>): Int {

        var newCnt = 0
        if (postData.posts == null && postData.comments == null) {
            return 0
        }
        if (postData.posts != null && !postData.posts!!.isEmpty()) {
            for (entity in postData.posts!!) {
                if (!postList.contains(PostCommentEntity(entity))) {
                    newCnt++
                }
            }
        }
        if (postData.comments != null && !postData.comments!!.isEmpty()) {
            for (entry in postData.comments!!) {
                if (!postList.contains(PostCommentEntity(entry))) {
                    newCnt++
                }
            }
        }
        return newCnt
    }

    override fun biCommunityExposure(lastPosition: Int) {
        // Position 0 and negative positions send no event.
        if (lastPosition > 0)
            AppClickAgent.onEvent(mActivity, "200606", getCommunityIds(lastPosition))
    }

    private fun getCommunityIds(lastPosition: Int): String {
        if (mPostList == null || mPostList.isEmpty()) return ""
        val list = ArrayList<String>()

        // The last position counts as included, and the range is capped at the list size. Example:
        // lastPosition 5 with 3 items scans indices 0..2.
        var lastIndex = lastPosition + 1

        if (mPostList.size <= lastIndex) {
            lastIndex = mPostList.size
        }

        var page = 0
        for (i in 0 until lastIndex) {
            val communityItemEntry = mPostList[i]
            var id = ""
            // A community id is used first, then a post code; an item with neither yields an empty
            // id and is skipped.
            if (communityItemEntry.communityEntry != null) {
                id = communityItemEntry.communityEntry.id.toString()
            } else if (communityItemEntry.postEntity != null) {
                id = communityItemEntry.postEntity.code!!
            }
            if (!StringUtil.isEmpty(id) && !mExposureId.contains(id)) {
                list.add(id)
                mExposureId.add(id)
            }
        }

        val validParamsMap = HashMap<String, String>()
        validParamsMap.put("id", Gson().toJson(list))
        // Zero-based page of 20 items: 20 gives 0, 21 gives 1, 40 gives 1 and 45 gives 2.
        page = lastPosition / 20
        if (lastPosition % 20 == 0) {
            --page
        }
        validParamsMap.put("page", page.toString())
        // The result is "valueid=" followed by a JSON object whose "id" holds a JSON array string
        // and whose "page" holds the page number.
        return "valueid=" + Gson().toJson(validParamsMap)
    }

    override fun starCommunity(communityItemEntity: CommunityItemEntry, position: Int) {
        if (null == view) {
            return
        }

        // A signed-out user gets the login prompt and no request is sent.
        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mActivity)
            return
        }

        view!!.showProgress()
        // Sends 1 with the entry id; on success nothing in the view is updated.
        addSubscribe(mPostService.setCommunityLike(communityItemEntity.id, 1, object : RxSubscriber<BaseResp<*>>() {

            override fun onComplete() {
                dismissProgress()
            }

            override fun errorCall(e: RxException) {
                showError(e.apiMessage)
            }

            override fun doNext(baseResp: BaseResp<*>) {
            }
        }))
    }

    override fun starPost(postEntity: PostEntity?, position: Int) {
        if (null == view || null == postEntity) {
            return
        }

        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mActivity)
            return
        }
        showProgress()
        addSubscribe(mPostService.starPost(postEntity.code, object : RxSubscriber<BaseResp<*>>() {

            override fun onComplete() {
                dismissProgress()
            }

            override fun doNext(result: BaseResp<*>) {
                if (null == view) {
                    return
                }
                // Only on success is the view told which entity and position to update.
                view!!.updateStarPostViewData(postEntity, position)
            }

            override fun errorCall(e: RxException) {
                // Shows e.message here, while the other error paths show e.apiMessage.
                showError(e.message)
            }
        }))
    }

    override fun getMenuId(): String {
        return menuId.toString()
    }

    override fun loadMagicPositonConfig() {
        if (null == view) {
            return
        }
        addSubscribe(mPostService.loadMagicPositonConfig(object : RxSubscriber<List<HomePageWidget<HomeWidgetSingleImageData>>>() {
            override fun onComplete() {
                dismissProgress()
            }

            override fun doNext(listData: List<HomePageWidget<HomeWidgetSingleImageData>>?) {
                if (null == view) {
                    return
                }
                // The widget list is converted into list entries before it reaches the view; the
                // error path passes null instead.
                val list = PostCommentEntity.build(listData)

                view!!.updateMagicPositionConfigData(list)
            }

            override fun errorCall(e: RxException) {
                if (null == view) {
                    return
                }

                view!!.showError(e.apiMessage)
                view!!.updateMagicPositionConfigData(null)
            }
        }))
    }
}
