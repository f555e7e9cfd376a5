/*
 * Shows a two-column staggered feed of posts and comments for one menu, with a presenter that
 * fetches pages and calls back into the view methods here. The menu id comes from the fragment
 * arguments. setViewListener connects the adapter clicks, pull-to-refresh, load-more and
 * placeholder retry to presenter calls, and loadData starts the first fetch. Page results arrive
 * in updateSnsPostViewData or updateRefreshSnsPostViewData, which pass them to the adapter and
 * then choose between the placeholder and the content. A CommunityEvent from the event bus starts
 * an automatic refresh.
 */
package com.renvazo.community.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyrilin.base.listener.OnRvLoadMoreListener
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils

import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.base.activity.BaseSuperFragment
import com.renvazo.base.widget.PlaceHolderView
import com.renvazo.community.R
import com.renvazo.community.adapter.BbsListAdapter
import com.renvazo.community.adapter.callback.IBbsItemListener
import com.renvazo.community.data.protocol.CommunityItemEntry
import com.renvazo.community.data.protocol.PostCommentEntity
import com.renvazo.community.data.protocol.PostEntity
import com.renvazo.community.event.CommunityEvent
import com.renvazo.community.presenter.BbsLstPresenter
import com.renvazo.community.presenter.contact.BbsLstContract
import com.renvazo.stat.BiFormatBuilder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

class BbsListFragment : BaseSuperFragment<BbsLstContract.Presenter>(), BbsLstContract.View {

    private lateinit var mNewPostCountTv: TextView
    private lateinit var mBbsListContentRecyclerView: RecyclerView
    private lateinit var mLayoutManager: StaggeredGridLayoutManager
    private lateinit var mCommunityAdapter: BbsListAdapter
    private lateinit var mPtrContent: SmartRefreshLayout
    /**
     * This is the list handed to the adapter's constructor, and checkEmpty tests it to choose
     * between the placeholder and the content.
     */
    private val mBbsList: MutableList<PostCommentEntity> = ArrayList()
    private lateinit var mContentLayout: FrameLayout
    private lateinit var mPlaceHolderView: PlaceHolderView

    override fun getLayoutId(): Int {
        return R.layout.fragment_bbs_list
    }

    override fun initViewData() {

    }

    override fun initInject(): BbsLstContract.Presenter {
        // If the arguments or the key are missing, the id falls back to "0". The presenter keeps
        // this id, and loadMagicConfig compares it with "4".
        val menuId: String = arguments?.getString("menuId") ?: "0"
        return BbsLstPresenter(this.activity, menuId)
    }

    override fun initView(view: View) {
        // The views found here are used by setViewListener and loadData, so this must run before
        // them.
        mBbsListContentRecyclerView = view.findViewById(R.id.rcy_content) as RecyclerView
        mPtrContent = view.findViewById(R.id.ptr_content)
        mNewPostCountTv = view.findViewById(R.id.new_post_count_tv)
        mContentLayout = view.findViewById(R.id.content_layout) as FrameLayout
        mPlaceHolderView = view.findViewById(R.id.mPlaceHolderView) as PlaceHolderView
    }

    override fun setViewListener() {
        mBbsListContentRecyclerView.setHasFixedSize(true)
        // The grid has two columns and scrolls vertically. GAP_HANDLING_NONE keeps the layout
        // manager from moving items to close gaps between the columns.
        mLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        mBbsListContentRecyclerView.layoutManager = mLayoutManager
        mCommunityAdapter = BbsListAdapter(mBbsListContentRecyclerView, mBbsList)
        mCommunityAdapter.setVisibleCount(12)
        mCommunityAdapter.setFragment(this)
        mBbsListContentRecyclerView.adapter = mCommunityAdapter
        mCommunityAdapter.setOnPostItemListener(object : IBbsItemListener {
            // A null entry is ignored. Otherwise a star click is recorded before the presenter
            // stars the post. For example, position 3 and code "abc" give "b-wow.postList_star.3"
            // and "post2.abc".
            override fun onPostStarClick(position: Int, postEntity: PostEntity?) {
                postEntity?.let {
                    val pre = BiFormatBuilder.getMap()
                    pre.put("post2", it.code)
                    BiFormatBuilder.biRecordClick("b-wow.postList_star.${position}", "post2.${it.code}", null, null, pre)
                    mPresenter.starPost(postEntity, position)
                }
            }

            // Works like the post star, but keys on the item id with a "post1" prefix. For
            // example, id 7 at position 0 gives "post1.7".
            override fun onCommentStarClick(position: Int, communityItemEntity: CommunityItemEntry?) {
                communityItemEntity?.let {
                    val pre = BiFormatBuilder.getMap()
                    pre.put("post1", "${it.id}")
                    BiFormatBuilder.biRecordClick("b-wow.postList_star.${position}", "post1.${it.id}", null, null, pre)
                    mPresenter.starCommunity(communityItemEntity, position)
                }
            }

            override fun onPostClick(position: Int, postEntity: PostEntity?) {
                postEntity?.let {
                    // biPreMap is copied into a new map, so adding "scm" here does not change the
                    // shared map.
                    val extras: MutableMap<String, String> = LinkedHashMap()
                    extras.putAll(biPreMap)
                    val spm = "b-wow.postList.${position}"
                    val scm = "post2.${it.code}"
                    extras.put("scm", scm)
                    AppClickAgent.onEvent(activity, spm, extras)
                    val pageBundle = Bundle()
                    pageBundle.putString("code", it.code)
                    pageBundle.putString("spm_pre", spm)
                    pageBundle.putString("scm_pre", scm)
                    // The detail page gets the post code plus this click's spm and scm as its
                    // "_pre" values.
                    HRouter.open(activity, Utils.open("app/community/post/detail"), pageBundle)
                }
            }

            override fun onCommentClick(position: Int, postCommentEntity: CommunityItemEntry?) {
                postCommentEntity?.let {
                    val extras: MutableMap<String, String> = LinkedHashMap()
                    extras.putAll(biPreMap)
                    val spm = "b-wow.postList.${position}"
                    // This uses the same "post2" prefix as a post click, but with the item's id
                    // instead of a code.
                    val scm = "post2.${it.id}"
                    extras.put("scm", scm)
                    AppClickAgent.onEvent(activity, spm, extras)
                    val pages: MutableMap<String, String> = LinkedHashMap()
                    pages.put("spm_pre", spm)
                    pages.put("scm_pre", scm)
                    // With an empty openUrl, only the click event is recorded and no page opens.
                    if (StringUtil.isNotEmpty(it.openUrl)) {
                        JumpUtil.jumpToParseUri(it.openUrl, pages)
                    }
                }
            }

        })
        // The refresh spinner started by a pull is stopped by the update methods or by showError.
        mPtrContent.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                mPresenter.refreshSnsPost()
            }

        })

        mCommunityAdapter.setLoadMoreListener(object : OnRvLoadMoreListener {
            override fun onLoadMore() {
                mPresenter.loadSnsPostMore()
            }
        })
        // Tapping the placeholder, whether it shows the no-network or the empty state, runs the
        // full initial load again.
        mPlaceHolderView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                loadData()
            }
        })
    }

    override fun loadData() {
        showProgress()
        // When offline, the no-network placeholder is shown, placed using a third of the screen
        // height. The method then returns without asking the presenter for data.
        if (!isNetOk()) {
            mPlaceHolderView.setEmptyViewData(R.drawable.img_lost_wifi, getString(R.string.no_network_default_state), DeviceUtil.getScreenHeight() / 3)
            mPlaceHolderView.visibility = View.VISIBLE
            mContentLayout.visibility = View.GONE
            dismissProgress()
            return
        }
        mPlaceHolderView.visibility = View.GONE
        // Online, both the placeholder and the content stay hidden while loading. checkEmpty shows
        // one of them once data arrives.
        mContentLayout.visibility = View.GONE
        mPresenter.loadSnsPost()
    }


    override fun onPageStart() {

    }

    override fun updateSnsPostViewData(entities: List<PostCommentEntity>?, start: Int) {
        mPtrContent.finishRefresh()
        mCommunityAdapter.setPostListData(start, entities)
        // A start of 0 marks the first page, so the magic position config is requested only then
        // and not on every load-more page.
        if (start == 0) {
            loadMagicConfig()
        }
        checkEmpty()
    }

    private fun loadMagicConfig() {
        // Only menu "4" loads the magic position config. Every other menu id skips it.
        if (mPresenter.getMenuId() == "4") {
            mPresenter.loadMagicPositonConfig()
        }
    }

    /**
     * Progress is dismissed in both branches, so every data update ends the loading state.
     */
    private fun checkEmpty() {
        dismissProgress()
        if (mBbsList.isEmpty()) {
            mPlaceHolderView.setEmptyViewData(R.drawable.icon_empty_content, "暂无帖子哦~", DeviceUtil.getScreenHeight() / 3)
            mPlaceHolderView.visibility = View.VISIBLE
            mContentLayout.visibility = View.GONE
        } else {
            mPlaceHolderView.visibility = View.GONE
            mContentLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Starring a post causes no view update here.
     */
    override fun updateStarPostViewData(postEntity: PostEntity, position: Int) {}

    /**
     * This is handled the same way as updateSnsPostViewData: the spinner stops, the data goes to
     * the adapter, config loads on page 0 and the empty state is checked.
     */
    override fun updateRefreshSnsPostViewData(postList: List<PostCommentEntity>?, start: Int) {
        mPtrContent.finishRefresh()
        mCommunityAdapter.setPostListData(start, postList)
        if (start == 0) {
            loadMagicConfig()
        }
        checkEmpty()
    }

    override fun updateNewPostCountViewData(newCountMsg: String) {
        // The banner shows the presenter's message for two seconds.
        mNewPostCountTv.visibility = View.VISIBLE
        mNewPostCountTv.text = newCountMsg
        // The timer emits once after 2 seconds on the main thread and hides the banner.
        // addSubscribe registers the subscription with the base fragment. Each call starts its own
        // timer.
        addSubscribe(Observable.timer(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Action1<Long> {
            override fun call(t: Long?) {
                mNewPostCountTv.visibility = View.GONE
            }

        }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(communityEvent: CommunityEvent) {
        // Events that arrive while the fragment has no activity or is not added are dropped.
        if (activity == null || !isAdded) {
            return
        }
        mPresenter.autoRefresh()
        // Exposure is reported up to the adapter's last position.
        mPresenter.biCommunityExposure(mCommunityAdapter.getLastPosition())
    }

    /**
     * Stopping the refresh here keeps a failed pull from leaving the spinner running.
     */
    override fun showError(msg: String) {
        super.showError(msg)
        mPtrContent.finishRefresh()
    }

    override fun updateMagicPositionConfigData(entities: List<PostCommentEntity>?) {
        // The config entries go to the adapter as they are, separate from mBbsList.
        mCommunityAdapter.setMagicConfigData(entities)
    }
}
