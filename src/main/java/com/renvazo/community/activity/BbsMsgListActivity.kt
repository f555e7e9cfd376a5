/*
 * Shows a paged message list for a single message type, given by the "type" intent extra. Without
 * a type the activity finishes, and it checks again in initViewData because finish() does not stop
 * the later setup calls. The presenter receives the type before any load, sets the title through
 * updateTitle, and returns pages through updateBbsMsgsViewData. The adapter fills the shared
 * mMsgCenterList, whose size gives the next load offset. setViewListener does nothing when the
 * adapter was never created.
 */
package com.renvazo.community.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.cyrilin.base.BaseApplication
import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.listener.OnRvLoadMoreListener
import cn.cyrilin.base.utils.StringUtil

import com.renvazo.base.activity.SuperBaseActivity
import com.renvazo.callback.IItemClickListener
import com.renvazo.community.R
import com.renvazo.community.adapter.BbsMsgListAdapter
import com.renvazo.community.data.protocol.BbsMsgListData
import com.renvazo.community.data.protocol.MessageEntity
import com.renvazo.community.data.protocol.MsgContentEntity
import com.renvazo.community.presenter.BbsMsgListPresenter
import com.renvazo.community.presenter.contact.BbsMsgListContract
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_bbs_message_center.*

/**
 * 功能：论坛/消息中心列表
 */
class BbsMsgListActivity : SuperBaseActivity<BbsMsgListContract.Presenter>(), BbsMsgListContract.View {

    private lateinit var mBbsMsgListAdapter: BbsMsgListAdapter
    // Shared with the adapter; its size is the next load offset and drives checkEmpty.
    private var mMsgCenterList: MutableList<MessageEntity> = ArrayList()

    override fun setContentViewId(): Int = R.layout.activity_bbs_message_center

    override protected fun initBundleData(savedInstanceState: Bundle?) {
        // A missing or empty type closes the screen, but the rest of setup can still run
        // afterwards.
        if (StringUtil.isEmpty(intent.getStringExtra("type"))) {
            finish()
        }
    }

    override protected fun initInject(): BbsMsgListContract.Presenter {
        return BbsMsgListPresenter(this)
    }

    override protected fun initViewData() {
        // A null extra becomes an empty string, so the emptiness check catches it.
        val type = intent.getStringExtra("type") ?: ""
        if (StringUtil.isEmpty(type)) {
            finish()
            return
        }
        // The type must reach the presenter before setViewListener or loadData can ask it for
        // pages.
        mPresenter.setType(type)
        mContentRecy.layoutManager = LinearLayoutManager(this)
        // The adapter also receives the type, along with the shared list.
        mBbsMsgListAdapter = BbsMsgListAdapter(mContentRecy, mMsgCenterList, type)
        mContentRecy.adapter = mBbsMsgListAdapter
    }

    // Same shape as the center screen: a start of 0 means reload, anything else is an offset, and
    // null data is still passed on.
    override fun updateBbsMsgsViewData(msgList: BbsMsgListData?, start: Int) {
        mPtrContent.finishRefresh()
        if (msgList != null) {
            mBbsMsgListAdapter.setData(start, msgList.items, 20)
        } else {
            mBbsMsgListAdapter.setData(start, null, 20)
        }
        checkEmpty()
    }

    // Unlike the center screen, this check does not dismiss progress.
    private fun checkEmpty() {
        if (mMsgCenterList == null || mMsgCenterList.isEmpty()) {
            mPlaceHolderView.setEmptyViewData(R.drawable.icon_empty_content, "暂无消息哦~", BaseApplication.height / 3)
            mPlaceHolderView.visibility = View.VISIBLE
            mPtrContent.visibility = View.GONE
        } else {
            mPlaceHolderView.visibility = View.GONE
            mPtrContent.visibility = View.VISIBLE
        }
    }

    override fun updateTitle(title: String) {
        setTitle(title)
    }

    override protected fun setViewListener() {
        // When initViewData returned early, the adapter is unset; this guard avoids a lateinit
        // exception and leaves no listeners attached.
        if (!::mBbsMsgListAdapter.isInitialized) {
            return
        }
        // Turns off the refresh layout's own load-more; paging comes only from the adapter's
        // listener.
        mPtrContent.setEnableLoadMore(false)
        mPtrContent.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPresenter.loadBbsMsgList(0)
            }
        })
        mBbsMsgListAdapter.setLoadMoreListener(object : OnRvLoadMoreListener{
            override fun onLoadMore() {
                // With 20 items loaded, the next request starts at offset 20.
                mPresenter.loadBbsMsgList(mMsgCenterList.size)
            }
        })
        mBbsMsgListAdapter.setOnItemClickListener(object : OnRvItemClickListener<MessageEntity?> {
            override fun onItemClick(entity: MessageEntity?, position: Int) {
                // Null entities are passed to the presenter as they are; the center screen drops
                // them.
                mPresenter.onMessageClick(entity, position)
            }
        })

        mBbsMsgListAdapter.setUserNickClickListener(object : IItemClickListener<MsgContentEntity> {
            override fun onClick(entity: MsgContentEntity?, position: Int) {
                // A tap on a user's nickname is routed apart from a tap on the whole row.
                mPresenter.onUserNickClick(entity, position)
            }
        })
        mPlaceHolderView.setOnClickListener {
            loadData()
        }
    }

    override protected fun loadData() {
        // Offline: shows the network placeholder, hides the list and sends no request.
        if (!isNetOk()) {
            mPlaceHolderView.setEmptyViewData(R.drawable.img_lost_wifi,getString(R.string.no_network_default_state), BaseApplication.height / 3)
            mPlaceHolderView.visibility = View.VISIBLE
            mPtrContent.visibility = View.GONE
            dismissProgress()
            return
        }
        mPtrContent.visibility = View.VISIBLE
        mPlaceHolderView.visibility = View.GONE
        mPresenter.loadBbsMsgList(0)
    }

    override fun onResume() {
        super.onResume()
        // pageStart runs on every resume, including the first one.
        mPresenter.pageStart()
    }
}
