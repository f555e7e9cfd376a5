/*
 * Shows one recommendation tab as a two-column staggered grid that pages through a presenter.
 * initViewData reads the tab's RecommendScrollTagItem and spm from the arguments and builds the
 * adapter over the result list. The first resume while the fragment is not hidden calls
 * loadRecommendData, which sends the first-page params. The presenter answers through
 * updateRecommendData, which appends items, stores the next offset and either finishes or ends
 * load-more. checkEmpty then swaps the list for a retry placeholder when nothing is loaded, and
 * setViewListener wires load-more, clicks and scroll exposure tracking.
 */
package com.renvazo.magic.recommend

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.cyrilin.base.R
import cn.cyrilin.base.utils.DeviceUtil
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.activity.BaseSuperFragment
import com.renvazo.base.widget.PlaceHolderView
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.event.HomePageScrollEvent
import com.renvazo.magic.recommend.adapter.RecommendPageItemAdapter
import com.renvazo.magic.recommend.model.RecommendResultData
import com.renvazo.magic.recommend.model.RecommendResultModel
import com.renvazo.magic.recommend.presenter.RecommendContract
import com.renvazo.magic.recommend.presenter.RecommendPresenter
import com.renvazo.magic.recommend.presenter.RecommendType
import com.renvazo.magic.widget.InnerRecyclerView
import com.renvazo.stat.BiFormatBuilder
import com.renvazo.widget.LoadingView
import com.renvazo.widget.layout.SafeStaggeredGridLayoutManager
import com.renvazo.widget.model.RecommendScrollTagItem
import org.greenrobot.eventbus.EventBus

class RecommendPagerFragment : BaseSuperFragment<RecommendContract.Presenter>(), RecommendContract.View {
    private val PAGE_SIZE = 20
    private lateinit var mRecyclerView: InnerRecyclerView
    private lateinit var adapter: RecommendPageItemAdapter
    var widget: RecommendScrollTagItem? = null
    /**
     * Passed to the adapter as its data. checkEmpty, the CLASSFIY start value and the RECOMMEND
     * showNum value all read its size after adapter.addData.
     */
    val result: MutableList<RecommendResultModel> = ArrayList<RecommendResultModel>()
    /**
     * Paging cursor. It is set to 0 or 1 by loadRecommendData and then replaced by the offset of
     * each non-empty reply that does not end load-more.
     */
    var offset: Int = 0
    var spm: String? = null
    /**
     * Guards the lazy first load so it runs once per view. onDestroyView clears it, so a recreated
     * view loads again on its next resume.
     */
    private var isLoaded = false;

    override fun getLayoutId(): Int {
        return R.layout.recommend_scroll_page_fragment;
    }

    override fun initInject(): RecommendContract.Presenter? {
        return RecommendPresenter(activity)
    }

    override fun loadData() {

    }

    override fun initView(view: View) {
        mRecyclerView = view.findViewById(R.id.mRecyclerView)
    }

    override fun onPageStart() {

    }

    override fun onResume() {
        super.onResume()
        // A fragment that is hidden when it resumes does not load here. loadRecommendData also
        // needs the adapter that initViewData creates.
        if (!isLoaded && !isHidden) {
            lazyInit()
            isLoaded = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isLoaded = false
    }

    private fun lazyInit() {
        loadRecommendData()
    }

    override fun initViewData() {
        // The fragment must be given a RecommendScrollTagItem under "params", because widget!!.key
        // below fails without one.
        widget = arguments?.getSerializable("params") as RecommendScrollTagItem?
        spm = arguments?.getString("spm")
        mPresenter.setWidgetData(widget)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.isFocusableInTouchMode = false
        mRecyclerView.requestFocus()
        // GAP_HANDLING_NONE stops the layout manager from moving items between the two columns to
        // fill gaps.
        val manager = SafeStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        mRecyclerView.layoutManager = manager
        // The adapter is lateinit, so setViewListener and loadRecommendData depend on this line
        // having run first.
        adapter = RecommendPageItemAdapter(result, activity, spm, widget!!.key)
        mRecyclerView.adapter = adapter
        val loadingView = requireView().findViewById<LoadingView>(R.id.loadingView)
        loadingView.visibility = View.VISIBLE
        mRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (mPresenter.getType() != RecommendType.NEAR_SERVICE) {
                    // With the 8.5dp list padding set below, an item's outer edge sits 8.5 + 3.5 =
                    // 12dp from the list edge. Two neighbouring columns are 3.5 + 3.5 = 7dp apart,
                    // and each row gets 15dp above it.
                    outRect.top = Utils.dip2px(15f)
                    outRect.right = Utils.dip2px(3.5f)
                    outRect.left = Utils.dip2px(3.5f)
                }
            }
        })
        // the nearby-service list is laid out edge to edge
        if (widget?.key == "nearservice") {
            mRecyclerView.setPadding(0, 0, 0, 0)
        } else {
            mRecyclerView.setPadding(Utils.dip2px(8.5), 0, Utils.dip2px(8.5), 0)
        }

        // limit scrolling to the area below the status bar, action bar and tab bar
        val statusBarHeight = Utils.getStatusBarHeight()
        val tabBarHeight = activity!!.resources.getDimension(R.dimen.home_recommend_tab_height).toInt()
        val actionBarHeight = resources.getDimension(R.dimen.home_action_height).toInt()
        // The limit is the sum of three heights in pixels. For example, a 72px status bar, a 144px
        // action bar and a 120px tab bar give a limit of 336.
        mRecyclerView.setMaxY(statusBarHeight + actionBarHeight + tabBarHeight)
    }

    private fun loadRecommendData() {
        // Emptying result makes the following replies build the list from scratch. That includes a
        // reload from the placeholder.
        result.clear()
        val params: MutableMap<String, String> = LinkedHashMap()
        val query = widget?.query
        var sourceType: String? = null
        if (query != null) {
            sourceType = query["sourceType"]
        }
        // A "choice" source counts pages from 1, and every other source counts a start index from
        // 0. The matching offset is stored so that later comparisons in updateRecommendData see
        // the same base.
        if (sourceType == "choice") {
            params["page"] = "1"
            offset = 1
        } else {
            params["start"] = "0"
            offset = 0
        }
        mPresenter.requestData(params)
        // The loading view and placeholder are switched only when the adapter has no items, so a
        // reload over a filled list shows no spinner.
        if (adapter.itemCount == 0) {
            val loadingView = requireView().findViewById<LoadingView>(R.id.loadingView)
            loadingView.visibility = View.VISIBLE
            val mPlaceHolderView = requireView().findViewById<PlaceHolderView>(R.id.mPlaceHolderView)
            mPlaceHolderView.visibility = View.GONE
        }
    }

    override fun setViewListener() {
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                if (mPresenter.getType() == RecommendType.RECOMMEND) {
                    val params: MutableMap<String, String> = LinkedHashMap()
                    // While offset is still 0, this sends empty params. Once the first reply sets
                    // offset, the request carries both the cursor and the number of items already
                    // shown.
                    if (offset > 0) {
                        params["start"] = offset.toString()
                        params["showNum"] = result.size.toString()
                    }
                    mPresenter.requestData(params)
                } else if (mPresenter.getType() == RecommendType.CLASSFIY) {
                    val params: MutableMap<String, String> = LinkedHashMap()
                    // CLASSFIY pages by item count: with 40 items loaded it asks for start 40 and
                    // limit 20. It has no offset check below, so it stops only when a reply is
                    // empty.
                    params["start"] = result.size.toString()
                    params["limit"] = "20"
                    mPresenter.requestData(params)
                } else if (mPresenter.getType() == RecommendType.NEAR_SERVICE) {
                    val params: MutableMap<String, String> = LinkedHashMap()
                    // NEAR_SERVICE passes the stored cursor back as-is. BBS below asks for offset
                    // + 1, and CHOICE asks for offset directly.
                    params["start"] = offset.toString()
                    mPresenter.requestData(params)
                } else if (mPresenter.getType() == RecommendType.BBS) {
                    val params: MutableMap<String, String> = LinkedHashMap()
                    params["page"] = (offset + 1).toString()
                    mPresenter.requestData(params)
                } else if (mPresenter.getType() == RecommendType.CHOICE) {
                    val params: MutableMap<String, String> = LinkedHashMap()
                    params["page"] = offset.toString()
                    mPresenter.requestData(params)
                }
            }
        }, mRecyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            val model = result.getOrNull(position)
            clickOnIndex(model, position)
        }
        val mPlaceHolderView = requireView().findViewById<PlaceHolderView>(R.id.mPlaceHolderView)
        mPlaceHolderView.setOnClickListener { loadRecommendData() }
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Exposure is gathered on every scroll step and uploaded only once scrolling
                // settles to idle.
                mPresenter.addExposureWidget(recyclerView)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mPresenter.uploadExposureBi()
                    // Every scroll-state change posts an event: true when the list has settled and
                    // false while it is dragging or flinging.
                    EventBus.getDefault().post(HomePageScrollEvent(true))
                } else {
                    EventBus.getDefault().post(HomePageScrollEvent(false))
                }
            }
        })
    }

    override fun updateRecommendData(resultData: RecommendResultData?) {
        val loadingView = requireView().findViewById<LoadingView>(R.id.loadingView)
        loadingView.visibility = View.GONE
        // A null reply leaves the load-more state and offset untouched. It only hides the
        // loading view and re-checks for emptiness. An empty load-more reply ends load-more.
        if (resultData != null) {
            if (EmptyUtils.isNotEmpty(resultData.result)) {
                adapter.setTagName(mPresenter.getType())
                adapter.addData(resultData.result)
                // For RECOMMEND, NEAR_SERVICE, BBS and CHOICE, a reply that echoes the current
                // offset means there is no further page. With offset 20, a reply carrying offset
                // 20 ends load-more, while one carrying 40 finishes this load and moves the cursor
                // to 40. CLASSFIY always takes the last branch.
                if (mPresenter.getType() == RecommendType.RECOMMEND && offset == resultData.offset) {
                    adapter.loadMoreEnd()
                } else if (mPresenter.getType() == RecommendType.NEAR_SERVICE && offset == resultData.offset) {
                    adapter.loadMoreEnd()
                } else if (mPresenter.getType() == RecommendType.BBS && offset == resultData.offset) {
                    adapter.loadMoreEnd()
                } else if (mPresenter.getType() == RecommendType.CHOICE && offset == resultData.offset) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                    offset = resultData.offset
                }
            } else if (result.isNotEmpty()) {
                adapter.loadMoreEnd()
            }
        }
        checkEmpty();
    }

    private fun clickOnIndex(model: RecommendResultModel?, position: Int) {
        if (model == null) return
        val trackMap: MutableMap<String, Any?> = HashMap()
        val clickParams: MutableMap<String, String> = HashMap()
        var scm = ""
        // Type 1 keys the scm on the product, type 7 keys it on the URL, and the artisan flag is
        // checked only when neither type matches. Any other item keeps an empty scm.
        if (model.type == 1) {
            scm = "product." + model.productId
            trackMap["product"] = model.productId
        } else if (model.type == 7) {
            scm = "openUrl." + model.openUrl
            clickParams["urlType"] = "" + model.themeType
            trackMap["openUrl"] = model.openUrl
            trackMap["urlType"] = "" + model.themeType
        } else if (model.typeBiArtisan) {
            scm = "artisan." + model.artisanId
            trackMap["artisan"] = model.artisanId
        }
        // code and explain are always tracked, even when null, but they go into clickParams only
        // when non-empty.
        trackMap["code"] = model.code
        trackMap["explain"] = model.explain
        if (EmptyUtils.isNotEmpty(model.code)) {
            clickParams["code"] = model.code
        }
        if (EmptyUtils.isNotEmpty(model.explain)) {
            clickParams["explain"] = model.explain
        }
        // The spm_pre value is built from this fragment's spm, the clicked position and the tab
        // key. It is used for the click record, the analytics event and the navigation extras
        // below.
        val spm_pre = HomeBiDataHandler.getBiDataOnPosition(spm, position, widget!!.key)
        BiFormatBuilder.biRecordClick(spm_pre, scm, spmPre, scmPre, clickParams)
        HAnalytics.onEvent(spm_pre, trackMap)
        // A non-empty openUrl takes precedence over productId. An item with neither is tracked but
        // opens nothing.
        if (StringUtil.isNotEmpty(model.openUrl)) {
            val biParams = HashMap<String, String>()
            biParams["spm_pre"] = spm_pre
            biParams["scm_pre"] = scm
            JumpUtil.jumpToParseUri(model.openUrl, biParams)
        } else if (EmptyUtils.isNotEmpty(model.productId)) {
            val bundle = Bundle()
            bundle.putString("productId", model.productId)
            bundle.putString("productName", model.name)
            bundle.putString("spm_pre", spm_pre)
            bundle.putString("scm_pre", scm)
            HRouter.open(mActivity, Utils.open("app/product/detail"), bundle)
        }
    }

    private fun checkEmpty() {
        val mPlaceHolderView = requireView().findViewById<PlaceHolderView>(R.id.mPlaceHolderView)
        if (result.isEmpty()) {
            // Shows the empty-content icon and a tap-to-retry message, and passes a third of the
            // screen height. On a 2400px-tall screen that is 800. The click listener set in
            // setViewListener then reloads the tab.
            mPlaceHolderView.setEmptyViewData(R.drawable.icon_empty_content, "暂无信息哦\n点击我重试", DeviceUtil.getScreenHeight() / 3)
            mPlaceHolderView.visibility = View.VISIBLE
            mRecyclerView.visibility = View.GONE
        } else {
            mPlaceHolderView.visibility = View.GONE
            mRecyclerView.visibility = View.VISIBLE
        }
    }
}
