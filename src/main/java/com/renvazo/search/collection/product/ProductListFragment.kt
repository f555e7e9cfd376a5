/*
 * Shows a two-column staggered list of products or recommendations for one category, driven by a
 * filter bar. process reads the arguments, wires the RecyclerView and adapter, loads the filter
 * config and starts the first fetch. After that, filter callbacks and a location signal from the
 * activity-scoped ProductCollectionViewModel rebuild the filter maps and call fetchData again.
 * fetchData merges default time filters with mFilterSingle and mFilterCombo and sends the request
 * to fetchRecommend or fetchProduct. Each response is checked against mRequestSeq, so only the
 * newest request updates mOffset and the adapter. An empty fresh load shows the empty header and
 * then reloads once in the other recommendation mode.
 */
package com.renvazo.search.collection.product

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.search.model.BeginEndTimeEntity
import com.renvazo.base.toast.ToastUtil
import com.renvazo.commons.core.component.BaseFragment
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.magic.recommend.model.RecommendResultData
import com.renvazo.magic.recommend.model.RecommendResultModel
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.search.R
import com.renvazo.search.adapter.callback.ITabListener
import com.renvazo.search.collection.common.api.CollectionRepository
import com.renvazo.search.data.SearchResultProduct
import com.renvazo.search.data.SearchResultProductData
import com.renvazo.search.data.protocol.BannerTab
import com.renvazo.search.data.protocol.ControlWidgetData
import com.renvazo.search.data.protocol.FilterOption
import com.renvazo.search.data.protocol.entity.SearchControlWidgetData
import com.renvazo.search.service.impl.SearchServiceImpl
import com.renvazo.search.widgets.SearchProductView
import com.renvazo.search.widgets.search.SearchResultFilterView
import com.renvazo.widget.adapter.AdapterHelper
import kotlinx.android.synthetic.main.search_collection_product_list_fragment.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ProductListFragment : BaseFragment() {

    companion object {
        /**
         * Puts both flags into the fragment arguments; process reads them back under the same
         * "recommend" and "categoryCode" keys.
         */
        fun make(recommend: Boolean, categoryCode: String): ProductListFragment {
            return ProductListFragment().also {
                it.arguments = Bundle().apply {
                    putBoolean("recommend", recommend)
                    putString("categoryCode", categoryCode)
                }
            }
        }
    }

    private var mRecommend = false
    /**
     * True while a request is outstanding; it only blocks load-more calls, never fresh loads.
     */
    private var mRequesting = false
    /**
     * Raised by every fetchData call; callbacks capture it and drop their result if a newer
     * request has started since.
     */
    private var mRequestSeq = 0
    /**
     * Changed only on a fresh load, so later load-more calls keep paging the same source (fallback
     * or normal) as the first page.
     */
    private var mEmptyRecommend = false
    private var mCategoryCode = ""
    /**
     * Paging cursor taken from the last accepted response; a fresh load always sends 0 instead.
     */
    private var mOffset = 0
    /**
     * Lazy and built with activity!!, so it must first be touched while attached; process does
     * this when adding it as the adapter header.
     */
    private val mEmptyHeaderView by lazy { ProductListEmptyView(activity!!) }

    override fun findViews(view: View?) {
    }

    override fun getContentLayout(): Int {
        return R.layout.search_collection_product_list_fragment
    }

    override fun setListeners() {
        // Scoped to the activity, so this fragment observes the same LiveData instances as
        // ProductCollectionActivity.
        val viewModel = ViewModelProviders.of(activity!!)
                .get(ProductCollectionViewModel::class.java)
        viewModel
                .toolBarHidden
                .observe(viewLifecycleOwner, Observer {
                    // The filter bar is opaque white while the toolbar is hidden and transparent
                    // otherwise.
                    filterView.setBackgroundColor(if (it) {
                        Color.WHITE
                    } else {
                        Color.TRANSPARENT
                    })
                })
        viewModel.locationChanged.observe(viewLifecycleOwner, Observer {
            // Refetches only when isProcessCalled is true, so a location event before the first
            // load does not start a fetch of its own.
            if (isProcessCalled) {
                fetchData()
            }
        })
        // Before the filter opens, the app bar is folded; the cast requires the host to be
        // ProductCollectionActivity.
        filterView.setPreFilterAction {
            (activity as ProductCollectionActivity).foldAppBarLayout()
        }
        filterView.setITabCheckedListener(object : ITabListener {
            override fun onTabChecked(bannerTab: BannerTab?, position: Int, tabList: MutableList<BannerTab>?) {

            }

            override fun onViewSwitch(isVerticle: Boolean) {

            }

            override fun updateReserveTime(times: MutableMap<String, BeginEndTimeEntity>?, disableToDay: Boolean) {
                // Time and category choices share this map, so picking one drops the other.
                mFilterSingle.clear()
                val first = times?.entries?.firstOrNull()
                first?.let {
                    val key = it.key
                    // Only the first entry is used: the key loses its first two characters and
                    // every hyphen, and two-digit begin and end values are appended, e.g. begin 5
                    // and end 18 give suffixes "05" and "18". A null or empty map leaves the
                    // fetchData defaults in force.
                    val dateString = key.substring(2).replace("-", "")
                    val begin = String.format("%02d", it.value.begin)
                    val end = String.format("%02d", it.value.end)
                    mFilterSingle["startWorkTime"] = dateString + begin
                    mFilterSingle["endWorkTime"] = dateString + end
                }
                fetchData()
                // The list is replaced from offset 0, so the view jumps back to the top.
                recycler?.scrollToPosition(0)
                HAnalytics.onEvent("b-todayHome.time-filtrate-click.\$")
            }

            override fun onCategorySelect(tabIndex: Int, filterOption: FilterOption?) {
                mFilterSingle.clear()
                // A null option or null search map leaves mFilterSingle empty, so the default time
                // window applies.
                filterOption?.search?.let(mFilterSingle::putAll)
                fetchData()
                recycler?.scrollToPosition(0)
                HAnalytics.onEvent("b-todayHome.time-filtrate-click.${tabIndex}"
                        , mapOf("title" to (filterOption?.getLabel() ?: "")))
            }

            override fun onFilterSelected(filterOptionList: Map<String?, List<FilterOption>>?) {
                // Rebuilt from scratch on every change; in the else branch a later option
                // overwrites an earlier one that shares a key.
                mFilterCombo.clear()
                filterOptionList?.forEach {
                    if (it.key == "artisan_level") {  //工匠等级需要特殊处理
                        // All values of every option are joined under one key, e.g. values "a" and
                        // "b" give "a,b"; paramName ends up as the last key seen, so the options
                        // are expected to share it.
                        var paramName: String? = null
                        val list = mutableListOf<String>()
                        it.value.forEach {
                            it.search?.forEach {
                                paramName = it.key
                                list.add(it.value)
                            }
                        }
                        paramName?.let { key ->
                            mFilterCombo.put(key, list.joinToString(separator = ","))
                        }
                    } else {
                        it.value.forEach {
                            mFilterCombo.putAll(it.search)
                        }
                    }
                }
                fetchData()
                recycler?.scrollToPosition(0)
                HAnalytics.onEvent("b-todayHome.condition-filter.\$")
            }
        })
    }

    override fun process() {
        // Missing arguments fall back to an empty category and non-recommend mode.
        mCategoryCode = arguments?.getString("categoryCode") ?: ""
        mRecommend = arguments?.getBoolean("recommend") ?: false
        filterView.clearMarginAndFilled()
        filterView.setFilterSingle()
        filterView.setCategoryId(mCategoryCode)
        // The decoration casts to StaggeredGridLayoutManager.LayoutParams, so it depends on the
        // staggered layout manager set on the next line.
        recycler?.addItemDecoration(ItemDecoration())
        recycler?.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recycler?.adapter = mAdapter
        // Added once as a header and hidden until a fresh load reports an empty result.
        mAdapter.addHeaderView(mEmptyHeaderView)
        mEmptyHeaderView.show(false)
        mAdapter.setOnLoadMoreListener({ fetchData(true) }, recycler)

        // A RecommendResultModel's openUrl takes priority over its productId; a
        // SearchResultProduct always opens product detail. Any other item only logs the event with
        // a null product.
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            var openUrl: String? = null
            var productId: String? = null
            if (item is RecommendResultModel) {
                openUrl = item.openUrl
                productId = item.productId
            } else if (item is SearchResultProduct) {
                productId = item.productId
            }
            HAnalytics.onEvent("b-todayHome.goods-click.$position",
                    mapOf("product" to productId))
            if (StringUtil.isNotEmpty(openUrl)) {
                JumpUtil.jumpToParseUri(view.context, openUrl)
            } else if (EmptyUtils.isNotEmpty(productId)) {
                HRouter.open(view.context, Utils.open("app/product/detail")
                        , Bundle().apply { putString("productId", productId) })
            }
        }
        loadFilter()
        fetchData()
    }

    private fun loadFilter() {
        // On failure only a toast is shown; the filter bar keeps no data and the product fetch
        // goes ahead regardless.
        CollectionRepository.getFilterConfig(true, mCategoryCode)
                .subscribe(object : RxSubscriber<SearchControlWidgetData>() {
                    override fun errorCall(error: RxException?) {
                        ToastUtil.show("请求出错: ${error?.message}")
                    }

                    override fun doNext(data: SearchControlWidgetData?) {
                        filterView.setData(data, "")
                        var position = -1
                        // Preselects the last widget whose title contains "24"; if none matches,
                        // nothing is selected. Widget data that is not ControlWidgetData makes the
                        // cast throw.
                        data?.widgets?.forEachIndexed { index, widget ->
                            val title = (widget.data as ControlWidgetData).title
                            if (title?.contains("24") == true) {
                                position = index
                            }
                        }
                        if (position >= 0) {
                            filterView.selectFilter(position)
                        }
                    }

                    override fun onComplete() {
                    }
                })
    }


    /**
     * Returns yyMMdd followed by a two-digit half-hour index from 00 to 47. At 14:45 the index is
     * 14*2=28, raised to 29 because 45 > 30; at exactly 14:30 it stays 28. With true it is the
     * same time of day on the next day.
     */
    private fun defaultFilterDate(hasForwardOneDay: Boolean): String {
        val calendar = Calendar.getInstance()
        if (hasForwardOneDay) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        val dateFormat = SimpleDateFormat("yyMMdd", Locale.CHINA)
        val time = calendar.timeInMillis
        val datePrefix = dateFormat.format(Date(time))
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        var halfHour = hour * 2

        if (minute > 30) {
            ++halfHour
        }
        return String.format(Locale.CHINA, "${datePrefix}%02d", halfHour)
    }

    private val mFilterSingle = mutableMapOf<String, String>()
    private val mFilterCombo = mutableMapOf<String, String>()
    private fun fetchData(loadMore: Boolean = false, emptyRecommend: Boolean = false) {
        // Drops a load-more while a request is in flight; a fresh load always starts, and responses
        // to an older request are ignored. onComplete or processDataLoadDone clears the flag.
        if (mRequesting && loadMore) {
            return
        }
        mRequesting = true
        ++mRequestSeq
        if (!loadMore) {
            mEmptyRecommend = emptyRecommend
        }
        val filters = mutableMapOf<String, String>()
        // Later putAll calls win, so a chosen time range replaces the default start and end times
        // and the combo filters override both.
        filters["serviceType"] = "1,3"
        filters["startWorkTime"] = defaultFilterDate(false)
        filters["endWorkTime"] = defaultFilterDate(true)
        filters.putAll(mFilterSingle)
        filters.putAll(mFilterCombo)
        when {
            // The fallback drops all user filters, keeps only serviceType and flips the
            // product-recommend choice.
            mEmptyRecommend ->
                //结果为空时改为加载另一种推荐
                fetchRecommend(!mRecommend, true, loadMore, mapOf("serviceType" to "1,3"))
            mRecommend ->
                fetchRecommend(false, false, loadMore, filters)
            else -> fetchProduct(loadMore, filters)
        }
    }

    private fun fetchRecommend(productRecommend: Boolean,
                               emptyRecommend: Boolean,
                               loadMore: Boolean,
                               filter: Map<String, String>) {
        // Captured when the request is made, so each callback can tell whether it still belongs to
        // the newest request.
        val seq = mRequestSeq
        val rxSubscriber = object : RxSubscriber<Any>() {

            override fun onComplete() {
                // A stale request finishing leaves mRequesting alone, because the newer request
                // still owns it.
                if (seq == mRequestSeq) mRequesting = false
            }

            override fun doNext(data: Any) {
                if (seq != mRequestSeq) return
                activity ?: return

                // The response type decides where offset and list come from; an unknown type gives
                // offset 0 and an empty list.
                val (offset, list) = when (data) {
                    is RecommendResultData -> {
                        data.offset to data.result
                    }
                    is SearchResultProductData -> {
                        data.nextOffset to data.resultList
                    }
                    else -> 0 to emptyList<Any>()
                }
                mOffset = offset
                AdapterHelper.success(list, loadMore, mAdapter, null)
                if (!loadMore) {
                    // Only a fresh load decides the empty state, and a null list counts as empty.
                    processDataLoadDone(list?.isEmpty() != false)
                }
            }

            override fun errorCall(e: RxException) {
                if (seq != mRequestSeq) return
                activity ?: return
                // A failed fresh load leaves the current list untouched; only a load-more is
                // marked as failed.
                if (loadMore) mAdapter.loadMoreFail()
            }
        }
        val offset = if (loadMore) mOffset else 0
        if (productRecommend) {
            CollectionRepository.fetchProductRecommendList(offset, filter)
                    .subscribe(rxSubscriber)
        } else {
            CollectionRepository.fetchRecommendList(emptyRecommend, offset, filter)
                    .subscribe(rxSubscriber)
        }
    }

    private fun fetchProduct(loadMore: Boolean, filter: Map<String, String>) {
        val seq = mRequestSeq
        // Empty keyword, pages of 20, with the category sent separately from the filter map.
        SearchServiceImpl().searchProduct("", if (loadMore) mOffset else 0, 20,
                mutableMapOf("category" to mCategoryCode), filter,
                object : RxSubscriber<SearchResultProductData>() {
                    override fun onComplete() {
                        if (seq == mRequestSeq) mRequesting = false
                    }

                    override fun doNext(data: SearchResultProductData) {
                        if (seq != mRequestSeq) return
                        activity ?: return
                        mOffset = data.nextOffset
                        // Unlike the recommend path, this also passes whether nextOffset is 0.
                        AdapterHelper.success(data.resultList, loadMore, data.nextOffset == 0, mAdapter, null)
                        if (!loadMore) {
                            processDataLoadDone(data.resultList?.isEmpty() != false)
                        }
                    }

                    override fun errorCall(e: RxException) {
                        if (seq != mRequestSeq) return
                        activity ?: return
                        if (loadMore) mAdapter.loadMoreFail()
                    }
                })
    }

    /**
     * In fallback mode the header keeps the state set by the primary load, so the empty notice
     * stays above the fallback items.
     */
    private fun processDataLoadDone(empty: Boolean) {
        if (!mEmptyRecommend) {
            mEmptyHeaderView.show(empty)
        }
        // Cleared here because the fallback fetch below starts before this request's onComplete
        // runs.
        mRequesting = false
        // The retry happens at most once: the fallback call sets mEmptyRecommend, so an empty
        // fallback does not trigger another fetch.
        if (empty && !mEmptyRecommend) {
            fetchData(false, true)
        }
    }

    private val mAdapter by lazy { Adapter() }

    /**
     * Two view types: SearchResultProduct uses typeProduct and every other item, including
     * RecommendResultModel, uses typeRecommend.
     */
    class Adapter : MultipleItemRvAdapter<Any, BaseViewHolder>(null) {

        private var typeRecommend = 0
        private val typeProduct = 1

        init {
            finishInitialize()
        }

        override fun getViewType(t: Any?): Int {
            return when (t) {
                is SearchResultProduct -> typeProduct
                else -> typeRecommend
            }
        }

        /**
         * layoutResId here is the provider's layout() value, 0 or 1, which matches its view type,
         * so item views are built in code and not inflated.
         */
        override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
            return when (layoutResId) {
                typeRecommend -> {
                    RecommendProductView(parent.context)
                }
                typeProduct -> {
                    SearchProductView(parent.context)
                }
                else -> {
                    super.getItemView(layoutResId, parent)
                }
            }
        }

        override fun registerItemProvider() {
            // Each provider's viewType must match getViewType, or items would be bound by the
            // wrong provider and the itemView cast would fail.
            mProviderDelegate.registerProvider(object : BaseItemProvider<RecommendResultModel, BaseViewHolder>() {
                override fun layout() = typeRecommend

                override fun viewType() = typeRecommend

                override fun convert(helper: BaseViewHolder, data: RecommendResultModel?, position: Int) {
                    (helper.itemView as RecommendProductView)
                            .setData(data, helper.layoutPosition, "", "")
                }
            })
            mProviderDelegate.registerProvider(object : BaseItemProvider<SearchResultProduct, BaseViewHolder>() {
                override fun layout() = typeProduct

                override fun viewType() = typeProduct

                override fun convert(helper: BaseViewHolder, data: SearchResultProduct?, position: Int) {
                    (helper.itemView as SearchProductView).setData(data, helper.layoutPosition)
                }
            })
        }
    }

    /**
     * Full-span items, such as the empty header, get no offsets. In the grid each column has a
     * 12dp outer edge and 3.5dp inner edge, so columns sit 7dp apart, the same as the 7dp bottom
     * gap.
     */
    private class ItemDecoration : RecyclerView.ItemDecoration() {
        val spaceBorder = UIUtils.dp2px(12f)
        val spaceMiddle = UIUtils.dp2px(3.5f)
        val spaceBottom = UIUtils.dp2px(7f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            if (params.isFullSpan) {
                return
            }
            outRect.bottom = spaceBottom
            if (params.spanIndex == 0) {
                outRect.left = spaceBorder
                outRect.right = spaceMiddle
            } else {
                outRect.left = spaceMiddle
                outRect.right = spaceBorder
            }
        }
    }
}
