/*
 * Shows a paged, filterable list of comments for the product, artisan or store ids passed in the
 * launching intent. loadData fetches tag counts first, and only a successful tag response triggers
 * the first comment page. Filter changes reload from offset 0, and the adapter's load-more appends
 * from the current row count. mRequesting and mRequestSeq order overlapping requests. Comments
 * flagged isDefault are held in mDefaults behind a tap-to-expand footer. When scrolling stops,
 * fully visible videos auto-play and the scroll-to-top button is toggled.
 */
package com.renvazo.comment.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.utils.Utils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.base.media.AlbumImageEntity
import com.renvazo.base.media.AlbumVideoEntity
import com.renvazo.base.toast.ToastUtil
import com.renvazo.comment.R
import com.renvazo.comment.data.repository.CommentRepository
import com.renvazo.comment.domain.CommentData
import com.renvazo.comment.domain.CommentTagData
import com.renvazo.comment.list.view.CommentContentVideoView
import com.renvazo.comment.list.view.CommentFilterView
import com.renvazo.comment.list.view.CommentItemView
import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.util.visibleOrGone
import com.renvazo.widget.AppHeaderView
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.PageLoadingView
import com.renvazo.widget.adapter.AdapterHelper

import java.util.ArrayList

class CommentListActivity : BaseActivity() {
    override fun setViewListener() {
        // A failed tag request leaves the error page up, so retrying restarts from the tag request
        // rather than the comment list.
        findViewById<PageLoadingView>(R.id.pageLoading).setOnErrorRefreshClickListener {
            requestTagList()
        }
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // State 0 is RecyclerView's idle state, so this work runs only once scrolling
                // stops.
                if (newState == 0) {
                    autoPlayListVideo()
                    if (recyclerView.childCount > 0) {
                        val currentVisibleView = recyclerView.getChildAt(0)
                        val lp = currentVisibleView.layoutParams as RecyclerView.LayoutParams
                        // getChildAt(0) is the topmost attached row. The button shows when that
                        // row's layout position is 3 or more, so position 2 hides it and position
                        // 3 shows it.
                        findViewById<ImageView>(R.id.scrollToTop).visibility = visibleOrGone(lp.viewLayoutPosition >= 3)
                    }
                }
            }
        })
        findViewById<ImageView>(R.id.scrollToTop).setOnClickListener {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager?.scrollToPosition(0)
        }
    }

    private var mProductId: String? = null

    private var mArtisanId: String? = null

    private var mStoreSerial: String? = null

    /**
     * Any of these extras may be null. They are passed to both repository calls unchanged.
     */
    override fun initBundleData(savedInstanceState: Bundle?) {
        mProductId = intent.getStringExtra("productId")
        mArtisanId = intent.getStringExtra("artisanId")
        mStoreSerial = intent.getStringExtra("_store_serial")
    }

    override fun loadData() {
        findViewById<PageLoadingView>(R.id.pageLoading).showLoading()
        requestTagList()
    }

    override fun getLayoutId(): Int {
        return R.layout.comment_list_main
    }

    override fun initViewData() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = FullLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        findViewById<PageLoadingView>(R.id.pageLoading).setEmptyText("暂无评价内容哦～")
        // Load-more passes true, so the request offset becomes the number of rows already in the
        // adapter.
        mAdapter.setOnLoadMoreListener({ requestCommentList(true) }, findViewById(R.id.recyclerView))
    }

    override fun onPause() {
        super.onPause()
        VideoPlayHelper.stop()
    }

    override fun onResume() {
        super.onResume()
        doPageStart()
    }

    internal fun doPageStart() {
        // Reports the current filter tag name as the sub-page, or a fixed label when mFilterTag is
        // empty. It runs on each resume and after each filter change.
        AppClickAgent.onPageStart(this, mapOf("subPage" to (if (mFilterTag.isEmpty()) "全部" else mFilterTag)))
    }

    /**
     * Runs only on wifi. It collects every video view inside a CommentItemView row whose screen
     * top and bottom both fit in the band from the header's height to that height plus the list's
     * height. For example, with a 120 px header and a 1600 px list the band is 120..1720, so a 300
     * px video starting at 1500 ends at 1800 and is skipped.
     */
    internal fun autoPlayListVideo() {
        //正在使用wifi才播放视频
        if (!Utils.isWifi()) return
        val items = mutableListOf<CommentContentVideoView>()
        for (i in 0 until findViewById<RecyclerView>(R.id.recyclerView).childCount) {
            val child = findViewById<RecyclerView>(R.id.recyclerView).getChildAt(i)
            if (child is CommentItemView) {
                child.getAllVideoItemView().forEach {
                    val location = intArrayOf(0, 0)
                    it.getLocationOnScreen(location)
                    var top = location[1]
                    var bottom = top + it.height
                    val headerBottom = findViewById<AppHeaderView>(R.id.appHeaderView).height
                    val listBottom = headerBottom + findViewById<RecyclerView>(R.id.recyclerView).height
                    if (top >= headerBottom && bottom <= listBottom) {
                        items.add(it)
                    }
                }
            }
        }
        VideoPlayHelper.play(items)
    }

    private fun requestTagList() {
        CommentRepository().getCommentListTag(mProductId, mArtisanId, mStoreSerial, object : RxSubscriber<CommentTagData>() {
            override fun doNext(data: CommentTagData?) {
                // Tags with a zero count are dropped. If none remain, the filter view is left
                // untouched, but the first comment page is still requested below.
                val list = data?.countList?.filter { it.count > 0 }
                if (list != null && list.isNotEmpty()) {
                    findViewById<CommentFilterView>(R.id.commentFilterView).fillData(list)
                    findViewById<CommentFilterView>(R.id.commentFilterView).setFilterChangeAction {
                        // A null tag becomes the empty string, which means no filter.
                        mFilterTag = it?.name ?: ""
                        requestCommentList(false)
                        doPageStart()
                    }
                }
                requestCommentList(false)
            }

            override fun errorCall(error: RxException?) {
                findViewById<PageLoadingView>(R.id.pageLoading).showNetworkError()
            }

            override fun onComplete() {

            }
        })
    }

    /**
     * Sent with every comment request. Empty means unfiltered.
     */
    private var mFilterTag = ""

    private var mRequesting = false
    /**
     * Incremented by every request. Each subscriber captures its own value, so only the newest
     * request's callbacks take effect.
     */
    private var mRequestSeq = 0

    internal fun requestCommentList(isLoadMore: Boolean) {
        // Drops a load-more while a request is in flight; a fresh load or filter change always
        // starts, and responses to an older request are ignored. onComplete clears the flag.
        if (mRequesting && isLoadMore) return
        mRequesting = true
        val seq = ++mRequestSeq

        // A fresh load starts at 0. With 20 rows loaded, a load-more asks for offset 20.
        val offset = if (isLoadMore) mAdapter.data.size else 0
        CommentRepository().getCommentList(mProductId, mArtisanId, mStoreSerial, mFilterTag, offset,
            object : RxSubscriber<MutableList<CommentData>>() {
                override fun onComplete() {
                    // Only the newest request clears the flag. An older request finishing late
                    // cannot unlock load-more while a newer one is still pending.
                    if (seq == mRequestSeq) mRequesting = false
                }

                override fun doNext(data: MutableList<CommentData>?) {
                    if (seq != mRequestSeq) return
                    // Until the user expands them, default comments are removed from the shown
                    // rows.
                    val root = if (mExpandDefault) data else data?.filter { !it.isDefault }
                    AdapterHelper.success(root, isLoadMore, mAdapter, findViewById(R.id.pageLoading))

                    if (!mExpandDefault) {
                        // mDefaults is replaced on every response, so it holds only the latest
                        // page's defaults.
                        mDefaults.clear()
                        mDefaults.addAll(data?.filter { it.isDefault } ?: listOf())
                        // Once defaults exist, paging stops and the footer is swapped for the
                        // expand view. Load-more only resumes after that view is tapped.
                        if (mDefaults.isNotEmpty()) {
                            mAdapter.setEnableLoadMore(false)
                            mAdapter.removeAllFooterView()
                            mAdapter.addFooterView(makeExpandDefaultView())
                        }
                    }

                    if (!isLoadMore && mDefaults.isNotEmpty()) {
                        // Forces the content state on a fresh load, so the expand footer stays
                        // reachable even when every returned comment was a default one.
                        findViewById<PageLoadingView>(R.id.pageLoading).showContent()
                    }

                    if (!isLoadMore) {
                        // After a fresh load or filter change, auto-play is retried a second later
                        // and the list jumps back to the top.
                        findViewById<RecyclerView>(R.id.recyclerView).postDelayed({ autoPlayListVideo() }, 1000)
                        (findViewById<RecyclerView>(R.id.recyclerView).layoutManager as FullLinearLayoutManager?)?.scrollToPositionWithOffset(0, 0)
                    }
                }

                override fun errorCall(error: RxException?) {
                    // Errors from superseded requests are ignored, so a stale failure cannot
                    // overwrite newer results.
                    if (seq != mRequestSeq) return
                    ToastUtil.show(error?.apiMessage)
                    AdapterHelper.error(isLoadMore, mAdapter, findViewById(R.id.pageLoading))
                }
            })
    }

    /**
     * Once set by the footer click, it stays true for this activity. Later responses then keep
     * default comments inline.
     */
    internal var mExpandDefault = false
    internal var mDefaults = mutableListOf<CommentData>()

    /**
     * Tapping the footer appends the held defaults, empties the holder and re-enables load-more.
     * The footer itself is removed 500 ms later.
     */
    internal fun makeExpandDefaultView(): View {
        val view = View.inflate(this, R.layout.comment_list_expand_default, null)
        view.setOnClickListener {
            mExpandDefault = true
            mAdapter.addData(mDefaults)
            mDefaults.clear()
            mAdapter.setEnableLoadMore(true)
            mAdapter.loadMoreComplete()
            view.postDelayed({ mAdapter.removeFooterView(view) }, 500)
        }
        return view
    }

    internal val mAdapter = Adapter()

    /**
     * The rows are built from a null initial data list and filled through AdapterHelper.
     */
    inner class Adapter : BaseQuickAdapter<CommentData, BaseViewHolder>(null) {
        override fun convert(helper: BaseViewHolder, item: CommentData) {
            (helper.itemView as CommentItemView).fillData(item)
        }

        // For layout id 0, a CommentItemView is built in code and its media clicks are routed to
        // onMediaClick. Other ids use the library's own inflation. convert depends on this,
        // because it casts every item view to CommentItemView.
        override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
            return if (layoutResId == 0) {
                CommentItemView(parent.context).apply {
                    this.setMediaClickAction { url ->
                        this@CommentListActivity.onMediaClick(url)
                    }
                }
            } else super.getItemView(layoutResId, parent)
        }
    }

    /**
     * Flattens the loaded rows into one list, taking each comment's videos before its photos.
     * textList runs in parallel with the comment text for each item. selectPosition is the index
     * of the last item matching the clicked path. For example, a comment with one video and two
     * photos, clicked on its second photo, gives 2. Held defaults are not in mAdapter.data, so
     * they are excluded.
     */
    internal fun onMediaClick(mediaPath: String) {
        val items = mutableListOf<Any>()
        val textList = mutableListOf<String>()
        var selectPosition = 0
        mAdapter.data.forEach { data ->
            data.comments?.forEach { comment ->
                comment.videos?.forEach { vid ->
                    if (vid.videoUrl == mediaPath) selectPosition = items.size
                    items.add(AlbumVideoEntity().apply {
                        serverMedia = true
                        path = vid.videoUrl
                        thumbPath = vid.firstImageUrl
                        // workTime is multiplied by 1000 to fill the entity's duration.
                        duration = vid.workTime * 1000L
                    })
                    textList.add(comment.contents ?: "")
                }
                comment.photos?.forEach { img ->
                    if (img == mediaPath) selectPosition = items.size
                    items.add(AlbumImageEntity().apply {
                        path = img
                        serverMedia = true
                    })
                    textList.add(comment.contents ?: "")
                }
            }
        }
        // The preview activity class is resolved through HRouter from the route string. The lists
        // are copied into ArrayList so they can be put into the intent extras.
        val intent = Intent(this, HRouter.getActivityName(Utils.open("app/media/preview")))
        intent.putExtra("mode", "preview")
        intent.putExtra("list", ArrayList(items))
        intent.putStringArrayListExtra("textList", ArrayList(textList))
        intent.putExtra("selectPosition", selectPosition)
        startActivity(intent)
    }
}
