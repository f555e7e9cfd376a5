/*
 * Drives the message-center screen: it loads the center list through the post service, shows
 * progress around the request, and hands each result or failure to the view. Clicks on an entry
 * are logged under a position-based spm and open the per-type message list, with that spm passed
 * along as spm_pre. pageSpm prefixes both the page-start event and every click spm.
 */
package com.renvazo.community.presenter

import android.app.Activity
import android.os.Bundle
import android.util.Pair

import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.common.factory.presenter.RxPresenter
import com.renvazo.community.data.protocol.BbsMsgCenterData
import com.renvazo.community.data.protocol.BbsMsgCenterItem
import com.renvazo.community.presenter.contact.BbsMessageCenterContract
import com.renvazo.community.service.impl.PostServiceImpl
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber

import java.util.LinkedHashMap

class BbsMessageCenterPresenter(activity: Activity) : RxPresenter<BbsMessageCenterContract.View>(activity), BbsMessageCenterContract.Presenter {

    private val mPostService by lazy { PostServiceImpl() }

    /**
     * Set any override before pageStart or the first click, since both read it at call time.
     */
    var pageSpm: String = "b-wow-messagebox"

    override fun onMessageClick(item: BbsMsgCenterItem?, position: Int) {
        if (item == null) {
            return
        }
        val map = LinkedHashMap<String, String>()
        map.putAll(preBiMap)

        if (StringUtil.isNotEmpty(item.name)) {
            map["scm"] = item.name!!
        }
        // For position 3 with the default pageSpm this gives "b-wow-messagebox.message_list.3",
        // which is both logged and handed to the list screen.
        val spmPre = "$pageSpm.message_list.$position"
        AppClickAgent.onEvent(mActivity, spmPre, map)
        HAnalytics.onEvent("b-wow.messagebox-message_list.$", Utils.anyMapOf(Pair("value", item.name ?: "")))
        val bundle = Bundle()
        bundle.putString("type", item.type)
        bundle.putString("spm_pre", spmPre)
        HRouter.open(mActivity, Utils.open("app/bbs/msg/list"), bundle)
    }

    override fun pageStart() {
        AppClickAgent.onPageStart(pageSpm, preBiMap)
    }

    override fun loadBbsMsgCenterList(start: Int) {
        // With no view attached nothing is requested, so no progress is shown and no subscription
        // is added.
        if (view == null) {
            return
        }
        view.showProgress()
        addSubscribe(mPostService.loadBbsMsgCenterList(start, object : RxSubscriber<BbsMsgCenterData>() {
            override fun doNext(data: BbsMsgCenterData?) {
                if (view != null) {
                    // The start offset is passed back so the view can tell a first page from a
                    // later one.
                    view.updateBbsMsgCenterViewData(data, start)
                }
            }

            override fun onComplete() {
                if (view != null) {
                    view.dismissProgress()
                }
            }

            override fun errorCall(e: RxException?) {
                if (view != null) {
                    view.showError(e!!.apiMessage)
                    // Null data with the same start lets the view settle its list state after the
                    // error.
                    view.updateBbsMsgCenterViewData(null, start)
                }
            }
        }))
    }
}
