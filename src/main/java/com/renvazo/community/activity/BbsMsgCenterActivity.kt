/*
 * Shows the community message center as a paged list with pull-to-refresh. The presenter built in
 * initInject loads pages and returns them through updateBbsMsgCenterViewData, which passes them to
 * the adapter and then switches between the list and a placeholder. The adapter is given the same
 * mMsgCenterList that checkEmpty and the load-more offset read. An EventBus subscriber can replace
 * the list from offset 0 at any time. setViewListener uses the lateinit adapter, so it must run
 * after initViewData.
 */
package com.renvazo.community.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.listener.OnRvLoadMoreListener
import cn.cyrilin.base.utils.Utils

import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.activity.SuperBaseActivity
import com.renvazo.community.R
import com.renvazo.community.adapter.BbsMsgCenterAdapter
import com.renvazo.community.data.protocol.BbsMsgCenterData
import com.renvazo.community.data.protocol.BbsMsgCenterItem
import com.renvazo.community.presenter.BbsMessageCenterPresenter
import com.renvazo.community.presenter.contact.BbsMessageCenterContract
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_bbs_message_center.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能：论坛/消息中心列表
 */
class BbsMsgCenterActivity : SuperBaseActivity<BbsMessageCenterContract.Presenter>(), BbsMessageCenterContract.View {

    /**
     * Assigned in initViewData; touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mBbsMsgCenterAdapter: BbsMsgCenterAdapter
    /**
     * This instance is handed to the adapter, and its size is the next load offset.
     */
    private var mMsgCenterList: MutableList<BbsMsgCenterItem> = ArrayList()

    override fun setContentViewId(): Int = R.layout.activity_bbs_message_center

    override protected fun initBundleData(savedInstanceState: Bundle?) {
    }

    override protected fun initInject(): BbsMessageCenterContract.Presenter {
        return BbsMessageCenterPresenter(this)
    }

    override protected fun initViewData() {
        setTitle("社区消息")
        mContentRecy.layoutManager = LinearLayoutManager(this)
        // The adapter gets this activity's list object rather than a copy made here, so the
        // emptiness check and paging read the adapter's current contents.
        mBbsMsgCenterAdapter = BbsMsgCenterAdapter(mContentRecy, mMsgCenterList)
        mContentRecy.adapter = mBbsMsgCenterAdapter
    }

    /**
     * A start of 0 comes from refresh, loadData or the event path; any other value is a load-more
     * offset.
     */
    override fun updateBbsMsgCenterViewData(msgList: BbsMsgCenterData?, start: Int) {
        // Stops the refresh spinner whether or not data arrived.
        mPtrContent.finishRefresh()
        if (msgList == null) {
            // A null response still reaches the adapter, with null items and the same offset and
            // third argument as the non-null branch.
            mBbsMsgCenterAdapter.setData(start, null, 20)
        } else {
            mBbsMsgCenterAdapter.setData(start, msgList.items, 20)
        }
        checkEmpty()
    }

    private fun checkEmpty() {
        // Ends the progress shown by loadData, on both the presenter path and the event path.
        dismissProgress()
        if (mMsgCenterList == null || mMsgCenterList.isEmpty()) {
            // No messages: the empty-content placeholder replaces the refresh layout, which is
            // hidden.
            mPlaceHolderView.setEmptyViewData(R.drawable.icon_empty_content, "暂无消息哦~", BaseApplication.height / 3)
            mPlaceHolderView.visibility = View.VISIBLE
            mPtrContent.visibility = View.GONE
        } else {
            mPlaceHolderView.visibility = View.GONE
            mPtrContent.visibility = View.VISIBLE
        }
    }

    override protected fun setViewListener() {
        mPtrContent.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // A pull-to-refresh always reloads from offset 0.
                mPresenter.loadBbsMsgCenterList(0)
            }
        })
        mBbsMsgCenterAdapter.setLoadMoreListener(object : OnRvLoadMoreListener{
            override fun onLoadMore() {
                // The offset is the current item count; with 40 items loaded, the request starts
                // at 40.
                mPresenter.loadBbsMsgCenterList(mMsgCenterList.size)
            }
        })
        mBbsMsgCenterAdapter.setOnItemClickListener(object : OnRvItemClickListener<BbsMsgCenterItem> {
            override fun onItemClick(item: BbsMsgCenterItem?, position: Int) {
                // Clicks that carry a null item are dropped before reaching the presenter.
                item ?: return
                mPresenter.onMessageClick(item, position)
            }
        })
        // Tapping the placeholder retries loadData, in both the offline and the empty state.
        mPlaceHolderView.setOnClickListener {
            loadData()
        }
    }

    override protected fun loadData() {
        showProgress()
        // Offline: shows the network placeholder, hides the list, clears progress and sends no
        // request.
        if (!isNetOk()) {
            mPlaceHolderView.setEmptyViewData(R.drawable.img_lost_wifi,getString(R.string.no_network_default_state), BaseApplication.height / 3)
            mPlaceHolderView.visibility = View.VISIBLE
            mPtrContent.visibility = View.GONE
            dismissProgress()
            return
        }
        mPtrContent.visibility = View.VISIBLE
        mPlaceHolderView.visibility = View.GONE
        mPresenter.loadBbsMsgCenterList(0)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the router action and pageStart repeat each
        // time.
        HRouter.action(Utils.action("action/messageBox"))
        mPresenter.pageStart()
        // Paired with HAnalytics.onPause in onPause.
        HAnalytics.onResume(this, "b-wow.messagebox.\$")
    }

    override fun onPause() {
        super.onPause()
        HAnalytics.onPause(this)
    }

    /**
     * Delivered on the main thread, so the views can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateMsgCenterNew(msgCenterData: BbsMsgCenterData?) {
        if (msgCenterData == null || mBbsMsgCenterAdapter == null) {
            return
        }
        // An event overwrites the list from offset 0, as a refresh does.
        mBbsMsgCenterAdapter.setData(0, msgCenterData.items, 20)
        checkEmpty()
    }

}
