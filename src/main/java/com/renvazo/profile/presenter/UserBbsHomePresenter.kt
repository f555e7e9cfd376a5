/*
 * Drives a user's community home page: it loads the profile data, follows or unfollows that user,
 * uploads a new avatar, and routes to the following, fans and profile-edit pages. setUserId must
 * run first, because mUserId is lateinit and reading it earlier throws. bbsUserHomeData caches its
 * response in mBbsUserHomeData. focusUser needs that cache to decide between follow and unfollow,
 * and doFocusSender writes the returned status back into it. Each network call is registered
 * through addSubscribe with an RxSubscriber that hides the progress on completion and either
 * updates the view or shows the API error message.
 */
package com.renvazo.profile.presenter

import android.app.Activity
import android.os.Bundle
import cn.cyrilin.base.utils.ImageUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import com.afollestad.materialdialogs.MaterialDialog
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.community.data.protocol.FocusStatusData
import com.renvazo.community.service.impl.PostServiceImpl
import com.renvazo.profile.R
import com.renvazo.profile.data.protocol.BbsUserHomeData
import com.renvazo.profile.dialog.TakeAvatarPopupwindow
import com.renvazo.profile.presenter.contact.UserBbsHomeContract
import com.renvazo.profile.service.impl.UserInfoServiceImpl
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber

class UserBbsHomePresenter(activity: Activity) : RxPresenter<UserBbsHomeContract.View>(activity), UserBbsHomeContract.Presenter {

    /**
     * Lateinit, so getUserId, isMine and every method that uses this id throw if setUserId has not
     * been called yet; the emptiness checks cannot catch that case.
     */
    private lateinit var mUserId: String
    /**
     * Optional type passed next to the id to both the home-data and focus requests.
     */
    private var mUserType: String? = null

    private val mUserInfoService by lazy {
        UserInfoServiceImpl()
    }

    private val mPostService by lazy {
        PostServiceImpl()
    }

    /**
     * Built on the first avatar click and reused for every later click.
     */
    private var mTakeAvatarPopupwindow: TakeAvatarPopupwindow? = null


    override fun getUserId(): String {
        return if (StringUtil.isNotEmpty(mUserId)) mUserId else ""
    }

    /**
     * Stays null until bbsUserHomeData delivers; its focus field then follows each successful
     * follow or unfollow response.
     */
    private var mBbsUserHomeData: BbsUserHomeData? = null

    override fun getUserHomeData(): BbsUserHomeData? {
        return mBbsUserHomeData
    }

    override fun uploadMineAvatar(avatarAbsPath: String) {
        // Returns without starting the upload when no view is attached; the callbacks below
        // dereference view directly.
        if (view == null) return
        view!!.showProgress()
        addSubscribe(mUserInfoService.updateUserAvatar(avatarAbsPath, object : RxSubscriber<String>() {
            override fun onComplete() {
                view!!.dismissProgress()
            }

            override fun doNext(data: String) {
                view!!.updateUserAvatarSuccess(data)
            }

            override fun errorCall(error: RxException?) {
                view!!.showError(error!!.apiMessage)
            }

        }))
    }

    override fun clickUserAvatar() {
        if (mTakeAvatarPopupwindow == null) {
            val dispView = mActivity.window.decorView
            // Item 1 opens the camera and item 2 the gallery; both use request code 3024, so
            // either result comes back under that one code.
            val listener = TakeAvatarPopupwindow.OnItemSelectedListener { id ->
                when (id) {
                    1 -> ImageUtils.takePhoto(mActivity, 3024)
                    2 -> ImageUtils.choosePhoto(mActivity, 3024)
                }
            }
            mTakeAvatarPopupwindow = TakeAvatarPopupwindow(mActivity, dispView, listener)
        }
        mTakeAvatarPopupwindow!!.showPopwin()
    }

    override fun isMine(): Boolean {
        var mine = false
        if (StringUtil.isNotEmpty(mUserId)) {
            // Compared case-insensitively with the logged-in user's id; an empty id is never
            // "mine".
            if (mUserId.equals(Settings.getUserId(), ignoreCase = true)) {
                mine = true
            }
        }
        return mine
    }

    override fun clickUserCollect() {

    }

    override fun clickUserFocus() {
        if (view == null) return

        // Logs the click with the inherited preBiMap, then opens the focus list page with the list
        // type and this profile's user id.
        AppClickAgent.onEvent(mActivity, "b-homepage.follow_list.$", preBiMap)
        val arg = Bundle()
        arg.putString("user_list_type", "focus")
        arg.putString("user_id", mUserId)
        arg.putString("spm_pre", "b-homepage.follow_list.$")
        HRouter.open(mActivity, Utils.open("app/user/focus/list"), arg)
    }

    override fun clickUserFans() {
        if (view == null) return

        // Same flow as clickUserFocus, but for the fans list.
        AppClickAgent.onEvent(mActivity, "b-homepage.fans.$", preBiMap)
        val arg = Bundle()
        arg.putString("user_list_type", "fans")
        arg.putString("user_id", mUserId)
        arg.putString("spm_pre", "b-homepage.fans.$")
        HRouter.open(mActivity, Utils.open("app/user/fans/list"), arg)
    }

    override fun focusUser(viewId: Int) {
        if (view == null) return

        if (Settings.isNotLoggedIn()) {
            JumpUtil.askLogIn(mActivity)
            return
        }

        // Does nothing until home data has loaded, because the cached focus value decides which
        // action to take.
        if (mBbsUserHomeData == null) return

        val focus = mBbsUserHomeData!!.focus
        val clickInfo = LinkedHashMap<String, String>()
        clickInfo.putAll(preBiMap)
        val scmStr = "user.$mUserId"
        clickInfo["scm"] = scmStr
        var spmClick = ""
        // A focus of 2 or 3 means already following; any other value means not following. The
        // header button gives the plain spm and every other view id the "top" variant. For
        // example, focus 3 clicked from focus_header_tv logs "b-homepage.cancel_follow.$".
        if (focus == 2 || focus == 3) {
            spmClick = if (viewId == R.id.focus_header_tv) {
                "b-homepage.cancel_follow"
            } else {
                "b-homepage.cancel_top_follow"
            }
        } else {
            spmClick = if (viewId == R.id.focus_header_tv) {
                "b-homepage.follow"
            } else {
                "b-homepage.top_follow"
            }
        }
        AppClickAgent.onEvent(mActivity, "$spmClick.$", clickInfo)
        // Unfollowing needs confirmation. Confirm overwrites scm and logs "<spm>.1" before
        // sending; cancel logs "<spm>.0" and sends nothing.
        if (focus == 2 || focus == 3) { // 已关注，点击取消关注

            MaterialDialog.Builder(mActivity)
                    .content("确定不再关注")
                    .contentColorRes(com.renvazo.community.R.color.cl_t1a)
                    .positiveText("确认")
                    .positiveColorRes(com.renvazo.community.R.color.cl_4a90e2)
                    .negativeText("取消")
                    .negativeColorRes(com.renvazo.community.R.color.cl_9b)
                    .onPositive { dialog, which ->
                        dialog.dismiss()
                        clickInfo.put("scm", "确定")
                        AppClickAgent.onEvent(mActivity, "$spmClick.1", clickInfo)
                        doFocusSender(mUserId, mUserType, focus)
                    }
                    .onNegative { dialog, which ->
                        dialog.dismiss()
                        clickInfo.put("scm", "取消")
                        AppClickAgent.onEvent(mActivity, "$spmClick.0", clickInfo)
                    }
                    .show()
        } else { // 未关注，点击关注
            doFocusSender(mUserId, mUserType, focus)
        }
    }

    /**
     * Sends the current focus value, not the desired one.
     */
    private fun doFocusSender(userId: String?, userType: String?, focus: Int) {
        view!!.showProgress()
        addSubscribe(mPostService.focusUser(userId, userType, focus, object : RxSubscriber<FocusStatusData>() {
            override fun onComplete() {
                view!!.dismissProgress()
            }

            override fun doNext(data: FocusStatusData?) {
                if (data != null) {
                    if (mBbsUserHomeData != null) {
                        // Writing the new status back makes the next click pick the opposite
                        // action.
                        mBbsUserHomeData!!.focus = data!!.focusStatus
                    }
                    view!!.updateFocusStatusViewData(data)
                    // A new status of 2 or 3 reports a follow success; any other value reports an
                    // unfollow success.
                    view!!.showError(if (data.focusStatus == 2 || data.focusStatus == 3) R.string.msg_focus_user_success else R.string.msg_un_focus_success)
                } else {
                    view!!.showError("操作失败")
                }
            }

            override fun errorCall(error: RxException?) {
                view!!.showError(error!!.apiMessage)
            }
        }))
    }

    /**
     * Must be called before any method that reads mUserId.
     */
    override fun setUserId(userId: String, userType: String?) {
        mUserId = userId
        mUserType = userType
    }

    override fun bbsUserHomeData() {
        if (view == null) return
        view!!.showProgress()
        addSubscribe(mUserInfoService.bbsUserHomeData(mUserId, mUserType, object : RxSubscriber<BbsUserHomeData>() {
            override fun onComplete() {
                view!!.dismissProgress()
            }

            override fun doNext(data: BbsUserHomeData?) {
                // Stored even when null, which leaves focusUser inert until a later load succeeds.
                mBbsUserHomeData = data
                view!!.updateUserHomeViewData(data)
            }

            override fun errorCall(error: RxException?) {
                view!!.showError(error!!.apiMessage)
            }
        }))
    }

    override fun clickEditProfile(spm: String) {
        if (view == null) return
        // Appends the given spm as the spm_pre query parameter to the profile-info route.
        HRouter.open(mActivity, Utils.open("app/my/profile_info") + String.format("?%s=%s", "spm_pre", spm))
    }
}
