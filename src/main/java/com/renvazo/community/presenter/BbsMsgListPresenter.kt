/*
 * Drives one typed message list: setType resolves the type string into mMsgType and sets the
 * title, and pageStart and loadBbsMsgList do nothing until that type is known. Loading pages
 * through the post service by the type's code, it forwards each result, or null on error, to the
 * view. Message and nickname clicks are logged with a "<type spm>.click_message.<position>" spm,
 * then jump to the message URL or the user center. Without a type, both click handlers still run
 * but use an empty spm.
 */
package com.renvazo.community.presenter

import android.app.Activity
import android.os.Bundle

import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.community.data.protocol.BbsMsgListData
import com.renvazo.community.data.protocol.MessageEntity
import com.renvazo.community.data.protocol.MsgContentEntity
import com.renvazo.community.presenter.contact.BbsMsgListContract
import com.renvazo.community.service.impl.PostServiceImpl
import com.renvazo.community.utils.BbsMsgType
import com.renvazo.community.utils.EnumUtils
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber

import java.util.LinkedHashMap

class BbsMsgListPresenter(activity: Activity) : RxPresenter<BbsMsgListContract.View>(activity), BbsMsgListContract.Presenter {

    private val mPostService by lazy { PostServiceImpl() }

    /**
     * Null until setType finds a matching BbsMsgType.
     */
    private var mMsgType: BbsMsgType? = null

    override fun onMessageClick(item: MessageEntity?, position: Int) {
        // Only entries with a non-empty URL can be opened, so the rest ignore clicks.
        if (item == null || !StringUtil.isNotEmpty(item.url)) {
            return
        }
        val map = LinkedHashMap<String, String>()
        map.putAll(preBiMap)
        var spmPre = ""
        if (mMsgType != null) {
            spmPre = "${mMsgType!!.spm}.click_message.$position"
            // Only collect, comment and notify messages carry a post code in their URL, so only
            // they add scm.
            var scm = when (mMsgType) {
                BbsMsgType.COLLECT, BbsMsgType.COMMENT, BbsMsgType.NOTIFY -> getCode(item.url!!)
                else -> ""
            }
            if (StringUtil.isNotEmpty(scm)) {
                map["scm"] = scm
            }
        }
        AppClickAgent.onEvent(mActivity, spmPre, map)
        val map1 = LinkedHashMap<String, String>()
        // spm_pre is left out entirely when no type is set, rather than sent empty.
        if (StringUtil.isNotEmpty(spmPre)) {
            map1.put("spm_pre", spmPre)
        }
        JumpUtil.jumpToParseUri(mActivity, item.url, map1)
    }

    override fun onUserNickClick(entity: MsgContentEntity?, position: Int) {
        if (entity == null) {
            return
        }
        val map = LinkedHashMap<String, String>()
        map.putAll(preBiMap)
        var spmPre = ""
        if (mMsgType != null) {
            spmPre = "${mMsgType!!.spm}.click_message.$position"
        }
        // The same "user.<id>" string goes into the event and to the user center as scm_pre.
        val scmPre = "user.${entity.userId}"
        map["scm"] = scmPre
        AppClickAgent.onEvent(mActivity, spmPre, map)
        val bundle = Bundle()
        bundle.putString("user_id", entity.userId)
        bundle.putString("user_type", entity.userType)
        bundle.putString("spm_pre", spmPre)
        bundle.putString("scm_pre", scmPre)
        HRouter.open(mActivity, Utils.open("app/bbs/user/center"), bundle)
    }

    override fun pageStart() {
        if (view == null || mMsgType == null) {
            return
        }
        AppClickAgent.onPageStart(mMsgType!!.spm, preBiMap)
    }

    /**
     * 根据消息类型设置标题
     */
    override fun setType(type: String) {
        // The type is stored even if no view is attached, so later loads work once one is.
        mMsgType = EnumUtils.fromValue(BbsMsgType::class.java, type)
        if (view == null || mMsgType == null) return
        view.updateTitle(mMsgType!!.title)

    }

    override fun loadBbsMsgList(start: Int) {
        if (view == null || mMsgType == null) {
            return
        }
        // Only the first page shows progress, yet every completion calls dismissProgress.
        if (start == 0) {
            view.showProgress()
        }
        addSubscribe(mPostService.loadBbsMsgListByType(start, mMsgType!!.code, object : RxSubscriber<BbsMsgListData>() {
            override fun doNext(data: BbsMsgListData?) {
                if (view != null) {
                    view.updateBbsMsgsViewData(data, start)
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view.dismissProgress()
                }
            }

            override fun errorCall(error: RxException?) {
                if (view != null) {
                    // Null data with the same start lets the view settle its list state after the
                    // error.
                    view.showError(error!!.apiMessage)
                    view.updateBbsMsgsViewData(null, start)
                }
            }
        }))
    }

    /**
     * Builds an scm from the URL's jump data. A "code" of "123" gives "post2.123", while an
     * unparsable URL, empty data or an empty code gives "".
     */
    private fun getCode(url: String): String {
        val jumpModel = JumpUtil.getJumpModelByUrl(url)
        if (jumpModel?.data == null || jumpModel.data.isNullOrEmpty()) {
            return ""
        }
        if (StringUtil.isNotEmpty(jumpModel.data["code"])) {
            return "post2.${jumpModel.data["code"]?:""}"
        }
        return ""
    }

}
