/*
 * Sends two profile edits, a new signature and a new avatar file, through a lazily created
 * UserInfoServiceImpl and reports the outcome to the view. Each request shows progress, dismisses
 * it on completion, passes success to a view callback and shows apiMessage on error.
 */
package com.renvazo.profile.presenter

import android.app.Activity

import cn.cyrilin.base.utils.FileUtils
import cn.cyrilin.base.utils.StringUtil

import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.net.model.BaseResp
import com.renvazo.profile.presenter.contact.ProfileInfoContract
import com.renvazo.profile.service.impl.UserInfoServiceImpl
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber

class ProfileInfoPresenter(activity: Activity) : RxPresenter<ProfileInfoContract.View>(activity), ProfileInfoContract.Presenter {

    /**
     * Created on first use, so a presenter that never edits the profile builds no service.
     */
    private val mUserInfoService by lazy { UserInfoServiceImpl() }

    /***
     * 保存修改的签名
     */
    override fun saveUserSign(userSign: String) {
        if (view == null) { return }
        view.showProgress()
        // The update map carries only the signature key, so no other profile field is sent.
        val param = mapOf("signature" to userSign)
        addSubscribe(mUserInfoService.updateUserInfo(param, object : RxSubscriber<BaseResp<*>>() {
            override fun onComplete() {
                view!!.dismissProgress()
            }

            override fun doNext(data: BaseResp<*>?) {
                // The view receives the text the user entered, not anything read back from the
                // response.
                view!!.updateUserSign(userSign)
            }

            override fun errorCall(error: RxException?) {
                view!!.showError(error!!.apiMessage)
            }
        }))
    }

    /**
     * 更新头像
     */
    override fun updateUserAvatar(avatarAbsPath: String?) {
        if (view == null) { return }

        // Bad input is rejected before progress is shown, so this path needs no progress
        // dismissal.
        if (StringUtil.isEmpty(avatarAbsPath) || !FileUtils.isFileExist(avatarAbsPath)) {
            view.showError("文件信息不存在")
            return
        }


        view.showProgress()

        addSubscribe(mUserInfoService.updateUserAvatar(avatarAbsPath!!, object : RxSubscriber<String>() {
            override fun onComplete() {
                view!!.dismissProgress()
            }

            override fun doNext(data: String) {
                // The string returned by the service is passed straight to the view.
                view!!.updateUserAvatarSuccess(data)
            }

            override fun errorCall(error: RxException?) {
                view!!.showError(error!!.apiMessage)
            }
        }))
    }


}
