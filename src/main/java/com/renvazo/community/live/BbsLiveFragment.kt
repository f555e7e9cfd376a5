/*
 * Shows live rooms in a two-column staggered grid, fetching pages through PostRepository and
 * starting playback of visible rooms two seconds after a fresh load and whenever scrolling stops.
 * A refresh resets the list type to "1" and the page to 0, while each response supplies the type
 * and page sent with the next load-more. The city comes first from the router's reserve address in
 * process and later from ReserveAddress events on EventBus, each of which reloads from the first
 * page. Playback stops whenever the fragment is paused, hidden or marked not visible to the user.
 */
package com.renvazo.community.live

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.base.address.model.Address
import com.renvazo.base.address.model.ReserveAddress
import com.renvazo.base.toast.ToastUtil
import com.renvazo.commons.core.component.BaseFragment
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.community.R
import com.renvazo.community.data.protocol.CommunityLiveData
import com.renvazo.community.data.protocol.CommunityLiveItemEntity
import com.renvazo.community.data.repository.PostRepository
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.widget.adapter.AdapterHelper
import kotlinx.android.synthetic.main.community_fragment_bbs_live.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 直播列表
 */
class BbsLiveFragment : BaseFragment() {
    /**
     * Sent as-is with every request; it stays null when the router returns no address.
     */
    private var cityCode: String? = null
    var mPageIndex: Int = 0
    /**
     * Set when a request starts and cleared only in onComplete; while it is true, every
     * requestList call returns at once.
     */
    var mRequesting = false
    val mAdapter = BbsLiveAdapter()
    var mListType: String? = "1"//直播列表类型

    override fun getContentLayout(): Int = R.layout.community_fragment_bbs_live

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReserveAddress(reserveAddress: ReserveAddress) {
        // Empty city codes are ignored; if a request is already running this reload returns early,
        // so the new city is fetched only on a later request.
        if (StringUtil.isNotEmpty(reserveAddress.cityCode)) {
            cityCode = reserveAddress.cityCode
            requestList(false)
        }
    }

    override fun findViews(view: View?) {

    }

    override fun setListeners() {
        // The guard keeps a repeated setListeners call from registering twice; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        mSmartRefreshLayout.setOnRefreshListener {
            requestList(false)
        }
        mRvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                //滚动停止时自动播放
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAdapter.autoPlayListLive(mRvContent)
                }
            }
        })
    }


    override fun process() {
        pageLoading.setOnErrorRefreshClickListener { requestList(false) }
        // The router result is cast to a nullable Address, so cityCode stays null when none is
        // returned.
        val address = HRouter.action(Utils.action("action/address/getReserveAddress/display")) as Address?
        cityCode = address?.city
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRvContent.layoutManager = layoutManager
        mRvContent.addItemDecoration(ItemDecoration())
        mAdapter.setOnItemLiveListener(object : BbsLiveAdapter.OnItemLiveListener {
            override fun onItemClick(bean: CommunityLiveItemEntity) {
                //进入直播室
                HRouter.action(Utils.action("action/live/enterRoom"), hashMapOf(
                        "KEY_ACTIVITY_Data" to activity!!,
                        "LiveRoomCode" to bean.liveRoomCode,
                        "LiveSessionCode" to bean.liveSessionCode
                ))
            }
        })
        // Load-more continues from the mListType and mPageIndex saved by the last response.
        mAdapter.setOnLoadMoreListener({ requestList(true) }, mRvContent)
        mRvContent.adapter = mAdapter
        pageLoading.showLoading()
        requestList(false)
    }

    private fun requestList(isLoadMore: Boolean) {
        if (mRequesting) {
            return
        }
        mRequesting = true;
        if (!isLoadMore) {
            mListType = "1"
            mPageIndex = 0
        }
        PostRepository().getLiveRoomList(cityCode, mListType, mPageIndex)
                .subscribe(object : RxSubscriber<CommunityLiveData>() {
                    override fun doNext(data: CommunityLiveData?) {
                        // Missing data or params falls back to page 0. For example, a response
                        // with pageIndex 2 and liveRoomListType "2" makes the next load-more
                        // request type "2", page 2.
                        var pageIndex: Int = if (data == null || data.params == null) 0 else data.params!!.pageIndex
                        AdapterHelper.success(data?.liveRooms, isLoadMore, mAdapter, pageLoading)
                        // The type may become null here and is then sent as null on the next
                        // load-more.
                        mListType = data?.params?.liveRoomListType
                        mPageIndex = pageIndex
                    }

                    override fun errorCall(error: RxException) {
                        pageLoading?.showNetworkError()
                        ToastUtil.show(error.message)
                    }

                    override fun onComplete() {
                        // After destruction mRequesting is left set and no view is touched.
                        if (isDestroyed) {
                            return
                        }
                        mRequesting = false
                        mSmartRefreshLayout?.finishRefresh()
                        //非加载更多且列表不为空时，延迟自动播放列表中的直播
                        if (!isLoadMore && mAdapter.data.isNotEmpty()) {
                            // The play scan runs 2000 ms later on whichever rows are attached
                            // then; mRvContent is null-checked again because the view may be gone
                            // by that time.
                            mRvContent?.postDelayed({
                                mRvContent?.let { mAdapter.autoPlayListLive(it) }
                            }, 2000)
                        }
                    }
                })
    }

    override fun onPause() {
        super.onPause()
        VideoPlayHelper.stop()
    }

    override fun onResume() {
        super.onResume()
        fetchDataIfEmpty()
        pagePVEvent()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            fetchDataIfEmpty()
        }
        if (!isVisibleToUser) {
            VideoPlayHelper.stop()
        }
        // Called for both visibility states; pagePVEvent itself only logs when userVisibleHint is
        // true.
        pagePVEvent()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            fetchDataIfEmpty()
        }
        if (hidden) {
            VideoPlayHelper.stop()
        }
        if (!hidden) {
            pagePVEvent()
        }
    }

    private fun pagePVEvent(){
        if(userVisibleHint)
            AppClickAgent.onPageStart("b-live")
    }

    /**
     * 如果列表为空则自动拉取数据
     */
    private fun fetchDataIfEmpty() {
        // Skips until process has run, because pageLoading and the RecyclerView are set up there.
        if (!isProcessCalled) return
        if (mAdapter.data.isNullOrEmpty()) {
            pageLoading.showLoading()
            requestList(false)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private class ItemDecoration : RecyclerView.ItemDecoration() {
        private val space = UIUtils.dp2px(12f)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            if (parent.getChildViewHolder(view).itemViewType == 546) {
                return
            }
            val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            // Column 0 gets the full space on its left and half on its right, column 1 the
            // reverse. With 12dp, the outer edges get 12dp and the gap between columns gets 6dp +
            // 6dp = 12dp. Every item also gets 12dp above it.
            if (layoutParams.spanIndex == 0) {
                outRect.left = space
                outRect.right = space / 2
            } else {
                outRect.left = space / 2
                outRect.right = space
            }
            outRect.top = space
        }

    }
}
