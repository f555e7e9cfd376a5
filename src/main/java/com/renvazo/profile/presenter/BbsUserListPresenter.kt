/*
 * Drives a paged list of community users in one of three modes (collect, focus, fans). Pages come
 * from the collection service, and follow state is toggled through the post service.
 * setUserListType must run first, because the mode and user id are lateinit and every other method
 * reads them. loadData clears the cached list and calls loadMore, which passes the cached size as
 * the next start offset. Follow and avatar taps log a click event named by the mode before they
 * act, and network results go back to the view through the FocusUserContract callbacks.
 */
package com.renvazo.profile.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle

import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.community.R
import com.renvazo.community.data.protocol.BbsUserEntity
import com.renvazo.community.data.protocol.FocusStatusData
import com.renvazo.community.service.impl.PostServiceImpl
import com.renvazo.profile.presenter.contact.FocusUserContract
import com.renvazo.profile.service.impl.CollectionServiceImpl
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber

class BbsUserListPresenter(
        activity: Activity?) : RxPresenter<FocusUserContract.View>(activity), FocusUserContract.Presenter {

    /**
     * Mode keys compared against the type given to setUserListType; collect and focus share the
     * same fetch and placeholder, while fans has its own.
     */
    private val TYPE_USER_LIST_COLLECT = "user_list_collect"
    private val TYPE_USER_LIST_FOCUS = "user_list_focus"
    private val TYPE_USER_LIST_FANS = "user_list_fans"
    private lateinit var mUserListType: String
    private lateinit var mUserId: String

    /**
     * Users loaded so far across pages; its size is the next start offset, e.g. after two pages of
     * 20 users the next request starts at 40.
     */
    private var mUserList: MutableList<BbsUserEntity> = ArrayList()

    /**
     * Services are built on first use, so a presenter that never loads or follows creates neither.
     */
    private val mFocusService: CollectionServiceImpl by lazy {
        CollectionServiceImpl()
    }

    private val mPostService: PostServiceImpl by lazy {
        PostServiceImpl()
    }

    /**
     * Collect and focus share the no-follows text, fans gets the no-fans text, and any other mode
     * yields an empty string.
     */
    override fun getPlaceHolderMsg(): String
        {
            if (mUserListType == TYPE_USER_LIST_COLLECT || mUserListType == TYPE_USER_LIST_FOCUS) {
                return "您还没有关注哦~"
            } else if (mUserListType == TYPE_USER_LIST_FANS) {
                return "您还没有粉丝哦~"
            }
            return ""
        }

    override fun loadMore() {
        // A mode that matches neither branch requests nothing.
        if (mUserListType == TYPE_USER_LIST_COLLECT || mUserListType == TYPE_USER_LIST_FOCUS) {
            focusUserList(mUserList.size)
        } else if (mUserListType == TYPE_USER_LIST_FANS) {
            fansUserList(mUserList.size)
        }
    }

    override fun loadData() {
        // Clearing first makes loadMore request from offset 0, which also makes the focus callback
        // reset the list again.
        mUserList.clear()
        loadMore()
    }

    override fun setUserListType(userId: String?, userListType: String) {
        // An empty type keeps the previous mode; an empty user id falls back to the logged-in user
        // from Settings, so the list shows the viewer's own follows or fans.
        if (StringUtil.isNotEmpty(userListType)) {
            mUserListType = userListType
        }

        if (StringUtil.isEmpty(userId)) {
            mUserId = Settings.getUserId()
        } else {
            mUserId = userId!!
        }

    }


    override fun focusUser(focusUserEntity: BbsUserEntity, position: Int) {
        // Without an attached view nothing is logged or sent; a logged-out user is asked to log in
        // instead.
        if (view == null) {
            return
        }

        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mActivity)
            return
        }

        // focus status 2 or 3: the user is already followed
        val focus = focusUserEntity.focus
        // The click event name depends on both direction and mode; any mode other than collect or
        // focus gets the fans names.
        val spmName: String
        if (focus == 2 || focus == 3) {
            spmName = when {
                TYPE_USER_LIST_COLLECT.equals(mUserListType, true) -> "b-follow.cancel_follow.$"
                TYPE_USER_LIST_FOCUS.equals(mUserListType, true) -> "b-wow-myfollow.cancel_follow.$"
                else -> "b-wow-myfans.cancel_follow.$"
            }
        } else {
            spmName = when {
                TYPE_USER_LIST_COLLECT.equals(mUserListType, true) -> "b-follow.follow.$"
                TYPE_USER_LIST_FOCUS.equals(mUserListType, true) -> "b-wow-myfollow.follow.$"
                else -> "b-wow-myfans.follow.$"
            }
        }

        AppClickAgent.onEvent(mActivity, spmName, preBiMap)


        // Unfollowing asks for confirmation. Opening the dialog logs its own event, and each
        // button logs that name with .1 for confirm or .0 for cancel, with the button label added
        // as scm. Following skips the dialog and sends at once.
        if (focus == 2 || focus == 3) {

            // Both button callbacks write scm into this one captured reference.
            val biMap = preBiMap
            val dialogSpm =
                    if (TYPE_USER_LIST_COLLECT.equals(mUserListType, true)) {
                        "b-follow.cancel_follow"
                    } else if (TYPE_USER_LIST_FOCUS.equals(mUserListType, true)) {
                        "b-wow-myfollow.cancel_follow"
                    } else {
                        "b-wow-myfans.cancel_follow.$"
                    }
            AppClickAgent.onEvent(mActivity, dialogSpm, biMap)

            MaterialDialog.Builder(mActivity)
                    .content("确定不再关注")
                    .contentColorRes(R.color.cl_t1a)
                    .positiveText("确认")
                    .positiveColorRes(R.color.cl_4a90e2)
                    .negativeText("取消")
                    .negativeColorRes(R.color.cl_9b)
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                            dialog.dismiss()
                            biMap.put("scm", "确定")
                            AppClickAgent.onEvent(mActivity, "$dialogSpm.1", biMap)
                            // Only confirm reaches the request, which receives the entity's focus
                            // value as it was before the tap.
                            doFocusSender(focusUserEntity, focus, position)
                        }
                    })
                    .onNegative(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                            dialog.dismiss()
                            biMap.put("scm", "取消")
                            AppClickAgent.onEvent(mActivity, "$dialogSpm.0", biMap)
                        }
                    })
                    .show()
        } else {
            doFocusSender(focusUserEntity, focus, position)
        }
    }

    /**
     * Shows progress until the stream completes, then dismisses it.
     */
    private fun doFocusSender(focusUserEntity: BbsUserEntity, focus: Int, position: Int) {
        view.showProgress()
        addSubscribe(mPostService.focusUser(focusUserEntity.userId,
                focusUserEntity.userType,
                focus,
                object : RxSubscriber<FocusStatusData>() {
                    override fun onComplete() {
                        view.dismissProgress()
                    }

                    // The returned status overwrites the entity's focus so the next tap takes the
                    // right branch; 2 or 3 shows the follow-success message and anything else the
                    // unfollow message. A null result leaves the entity and view unchanged.
                    override fun doNext(data: FocusStatusData?) {
                        if (data != null) {
                            focusUserEntity.focus = data.focusStatus
                            view.updateFocusUserViewData(data, position)
                            view.showError(if (data.focusStatus == 2 || data.focusStatus == 3)
                                com.renvazo.profile.R.string.msg_focus_user_success else
                                com.renvazo.profile.R.string.msg_un_focus_success)
                        }
                    }

                    override fun errorCall(error: RxException?) {
                        // Errors only show the API message; the entity keeps its old focus value.
                        view.showError(error!!.apiMessage)
                    }
                }))
    }

    override fun clickUserAvatar(entity: BbsUserEntity, position: Int) {
        if (view == null) {
            return
        }

        // Works on a new map filled from preBiMap, so the scm of user.<id> is set on this map
        // only.
        val newParam = LinkedHashMap<String, String>()
        newParam.putAll(preBiMap)
        val scmName = "user." + entity.userId

        // The position goes into the event name, e.g. position 3 in focus mode gives
        // b-wow-myfollow.head.3.
        val spmName = when {
            TYPE_USER_LIST_COLLECT.equals(mUserListType, true) -> "b-follow.user.$position"
            TYPE_USER_LIST_FOCUS.equals(mUserListType, true) -> "b-wow-myfollow.head.$position"
            else -> "b-wow-myfans.head.$position"
        }
        newParam.put("scm", scmName)
        AppClickAgent.onEvent(mActivity, spmName, newParam)

        // The spm and scm logged for this click are passed on as spm_pre and scm_pre, along with
        // the target user's id and type.
        val bundle = Bundle()
        bundle.putString("user_id", entity.userId)
        bundle.putString("user_type", entity.userType)
        bundle.putString("spm_pre", spmName)
        bundle.putString("scm_pre", scmName)
        HRouter.open(mActivity, Utils.open("app/bbs/user/center"), bundle)
    }

    override fun focusUserList(start: Int) {
        if (view == null) {
            return
        }
        // The requested page starts at start, which loadMore sets to the number of users already
        // cached.
        view.showProgress()
        addSubscribe(mFocusService.focusUserList(mUserId, start,
                object : RxSubscriber<List<BbsUserEntity>>() {
                    override fun onComplete() {
                        view.dismissProgress()
                    }

                    override fun doNext(data: List<BbsUserEntity>?) {
                        // A start of 0 means a fresh load, so cached users are dropped before the
                        // page is appended; the view always gets the start and the raw page, null
                        // included.
                        if (start == 0) {
                            mUserList.clear()
                        }
                        if (data != null) {
                            mUserList.addAll(data)
                        }
                        view.updateUserListViewData(start, data)
                    }

                    // After the error message the view still gets updateUserListViewData with null
                    // data for this start.
                    override fun errorCall(e: RxException?) {
                        view.showError(e!!.apiMessage)
                        view.updateUserListViewData(start, null)
                    }
                }))
    }

    override fun fansUserList(start: Int) {
        if (view == null) {
            return
        }
        view.showProgress()
        addSubscribe(mFocusService.fansUserList(mUserId, start,
                object : RxSubscriber<List<BbsUserEntity>>() {
                    override fun onComplete() {
                        view.dismissProgress()
                    }

                    override fun doNext(data: List<BbsUserEntity>?) {
                        // Pages are appended without a reset here; on a fresh fans load,
                        // loadData's clear has already emptied the list.
                        if (data != null) {
                            mUserList.addAll(data)
                        }
                        view.updateUserListViewData(start, data)
                    }

                    override fun errorCall(error: RxException?) {
                        // Failure handling matches the focus list: the message is shown, then the
                        // view gets null data for this start.
                        view.showError(error!!.apiMessage)
                        view.updateUserListViewData(start, null)
                    }
                }))
    }
}
