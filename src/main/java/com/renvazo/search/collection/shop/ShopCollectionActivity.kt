/*
 * Shows a paged list of shops under a collapsing header, with filter tabs that narrow the search.
 * loadData wires the list, then loads the header config through the view model, the filter options
 * through the repository, and the first page through fetchData. A filter-tab change or a
 * ReserveAddress event reloads from offset 0, and a load-more continues from mOffset. Each request
 * takes a number from mRequestSeq, so only the newest response may update the adapter or clear
 * mRequesting. An app-bar offset listener switches the header between a transparent and a white
 * style.
 */
package com.renvazo.search.collection.shop

import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.utils.JumpUtil
import cn.cyrilin.base.utils.Utils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.github.welbetec.android.router.HRouter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.address.model.ReserveAddress
import com.renvazo.base.search.model.BeginEndTimeEntity
import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.commons.core.utils.UIUtils
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.search.R
import com.renvazo.search.adapter.callback.ITabListener
import com.renvazo.search.collection.common.CollectionConfigViewModel
import com.renvazo.search.collection.common.CollectionHelper
import com.renvazo.search.collection.common.api.CollectionRepository
import com.renvazo.search.collection.common.api.model.CollectionHeaderConfig
import com.renvazo.search.collection.common.view.HeaderView
import com.renvazo.search.data.SearchResultProduct
import com.renvazo.search.data.SearchResultShop
import com.renvazo.search.data.SearchResultShopData
import com.renvazo.search.data.protocol.BannerTab
import com.renvazo.search.data.protocol.FilterOption
import com.renvazo.search.data.protocol.entity.SearchControlWidgetData
import com.renvazo.search.service.impl.SearchServiceImpl
import com.renvazo.search.widgets.SearchShopView
import com.renvazo.search.widgets.search.SearchResultFilterView
import com.renvazo.widget.AppHeaderView
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.adapter.AdapterHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShopCollectionActivity : BaseActivity() {

    /**
     * Lazily created, so the recycler, the load-more and click listeners and the fetch callbacks
     * all share one adapter instance.
     */
    private val mAdapter by lazy { Adapter() }
    /**
     * Search parameters chosen on each filter tab, keyed by tab index. Selecting an option with no
     * search map removes that tab's entry, so each tab adds at most one map.
     */
    private val mFilterCombo = SparseArray<Map<String, String>>()

    /**
     * Offset of the next page, taken from nextOffset in the latest accepted response. A refresh
     * ignores it and starts from 0.
     */
    private var mOffset = 0
    /**
     * Set for every request and cleared only by the newest request's onComplete. While it is set,
     * fetchData drops a load-more.
     */
    private var mRequesting = false
    private var mRequestSeq = 0

    /**
     * Assigned in initViewData and read in loadData, so loadData must not run first or the
     * lateinit access throws.
     */
    private lateinit var  mConfigViewModel: CollectionConfigViewModel

    override fun initBundleData(savedInstanceState: Bundle?) {
    }

    override fun getLayoutId(): Int {
        return R.layout.search_collection_shop_collection_main
    }

    override fun setViewListener() {
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // collapsed once the visible toolbar height has shrunk to its minimum
                val scrollRange = findViewById<CollapsingToolbarLayout>(R.id.toolbarLayout).height + verticalOffset
                // Collapsed only when the visible height exactly equals the minimum. Example:
                // toolbar 300px, minimum 110px, offset -190 gives 110, which counts as collapsed;
                // offset -150 gives 150, which does not.
                val collapsed = scrollRange == findViewById<CollapsingToolbarLayout>(R.id.toolbarLayout).minimumHeight

                // Collapsed state hides the header view, makes the bar white and shows the title;
                // expanded state does the reverse.
                findViewById<HeaderView>(R.id.headerView).visibility = if (collapsed) View.INVISIBLE else View.VISIBLE
                findViewById<AppBarLayout>(R.id.appBarLayout).setBackgroundColor(if (collapsed) Color.WHITE else Color.TRANSPARENT)
                findViewById<AppHeaderView>(R.id.appHeader).switchToWhiteMode(!collapsed)
                findViewById<AppHeaderView>(R.id.appHeader).titleView().visibility = if (collapsed) View.VISIBLE else View.INVISIBLE

                // The location icon is tinted dark grey on the white bar and white over the header
                // image.
                val color = if (collapsed) 0xFF333333.toInt() else Color.WHITE
                findViewById<AppHeaderView>(R.id.appHeader).rightButton().setImageDrawable(Utils.tintDrawable(this@ShopCollectionActivity, R.drawable.search_collection_location, color))
            }
        })

        findViewById<SearchResultFilterView>(R.id.filterView).setPreFilterAction {
            // Collapses the app bar without animation whenever the filter view runs its pre-filter
            // action.
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, false)
        }

        findViewById<SearchResultFilterView>(R.id.filterView).setITabCheckedListener(object : ITabListener {
            override fun onCategorySelect(index: Int, filterOption: FilterOption?) {
                // A tab's new search map replaces its previous one.
                if (filterOption?.search != null) {
                    if (filterOption?.search != null) {
                        mFilterCombo.put(index, filterOption?.search!!)
                    }
                } else {
                    mFilterCombo.remove(index)
                }

                // Any tab change reloads the first page and scrolls to the top, so the new results
                // show from their start.
                fetchData(false)
                findViewById<RecyclerView>(R.id.recycler).scrollToPosition(0)

                // The label falls back to an empty string when the option or its label is null.
                HAnalytics.onEvent("b-storeservice.condition-filter.$index", mapOf("title" to (filterOption?.label ?: "")))
            }

            override fun onViewSwitch(isVertical: Boolean) {
            }

            override fun onFilterSelected(filterOptionList: MutableMap<String, out MutableList<FilterOption>>?) {
            }

            override fun onTabChecked(bannerTab: BannerTab?, position: Int, tabList: MutableList<BannerTab>?) {
            }

            override fun updateReserveTime(times: MutableMap<String, BeginEndTimeEntity>?, isSearch: Boolean) {
            }
        })

        // Paired with the unregister in onDestroy; without it, updateReserveAddress receives no
        // events.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    override fun initViewData() {
        mConfigViewModel = ViewModelProviders.of(this).get(CollectionConfigViewModel::class.java)
        // Each emitted config refills both the app-header title and the header view.
        mConfigViewModel.configData().observe(this, object : Observer<CollectionHeaderConfig> {
            override fun onChanged(t: CollectionHeaderConfig) {
                findViewById<AppHeaderView>(R.id.appHeader).titleView().text = t.title
                findViewById<HeaderView>(R.id.headerView).fillData(t)
            }
        })

        findViewById<HeaderView>(R.id.headerView).fillDefaultBgImage(R.drawable.search_collection_shop_header_bg)

        // Drops the header background so the header image shows through until the offset listener
        // switches to the white style.
        findViewById<AppHeaderView>(R.id.appHeader).setBackgroundResource(0)
        findViewById<AppHeaderView>(R.id.appHeader).switchToWhiteMode()

        val padding = UIUtils.dp2px(12f)
        findViewById<AppHeaderView>(R.id.appHeader).rightButton().setImageResource(R.drawable.search_collection_location)
        findViewById<AppHeaderView>(R.id.appHeader).rightButton().setPadding(padding, 0, padding, 0)
        findViewById<AppHeaderView>(R.id.appHeader).rightButton().visibility = View.VISIBLE
        findViewById<AppHeaderView>(R.id.appHeader).rightButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                HAnalytics.onEvent("b-storeservice.location-click.$")

                CollectionHelper.switchLocation(this@ShopCollectionActivity)
            }
        })

        // The offset listener compares against this exact value, which is the status bar height
        // plus 50dp.
        findViewById<CollapsingToolbarLayout>(R.id.toolbarLayout).minimumHeight = UIUtils.getStatusBarHeight() + UIUtils.dp2px(50f)
    }

    override fun preferredStatusBarStyle(): Int {
        return 2
    }

    override fun loadData() {
        findViewById<SearchResultFilterView>(R.id.filterView).clearMarginAndFilled()
        findViewById<RecyclerView>(R.id.recycler).addItemDecoration(ItemDecoration())
        findViewById<RecyclerView>(R.id.recycler).layoutManager = FullLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        // A load-more calls fetchData(true), which continues from mOffset and is dropped while
        // another request is running.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                fetchData(true)
            }
        }, findViewById<RecyclerView>(R.id.recycler))

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // getItem may return null, so the analytics call and the jump both use safe calls.
                val data = mAdapter.getItem(position)
                HAnalytics.onEvent("b-storeservice.store-click.$position", mapOf("shop" to data?.shopId))

                JumpUtil.jumpToParseUri(this@ShopCollectionActivity, data?.openUrl)
            }
        })

        // Starts the header config, filter options and first-page loads together; none of them
        // waits for another.
        mConfigViewModel.loadConfig(false)
        loadFilter()
        fetchData(false)
    }

    private fun loadFilter() {
        // Completion and errors are ignored here, so if this fails the filter view keeps whatever
        // it showed before.
        CollectionRepository.getFilterConfig(false, "").subscribe(object : RxSubscriber<SearchControlWidgetData?>() {
            override fun doNext(t: SearchControlWidgetData?) {
                findViewById<SearchResultFilterView>(R.id.filterView).setData(t, "")
            }

            override fun onComplete() {
            }

            override fun errorCall(error: RxException?) {
            }
        })
    }

    private fun fetchData(loadMore: Boolean) {
        // Drops a load-more while a request is in flight; a refresh always starts, and responses to
        // an older request are ignored. The flag is cleared in onComplete, which RxSubscriber also
        // runs after an error.
        if (mRequesting && loadMore) {
            return
        }

        mRequesting = true
        // Captured by the callbacks below to tell whether they belong to the newest request.
        val seq = ++mRequestSeq

        val service = SearchServiceImpl()
        // Pages are 20 items long, the same size used for the no-more check.
        val offset = if (loadMore) mOffset else 0
        val combo = mutableMapOf<String, String>()
        // The fixed keys go in first. putAll then lets a filter override them, and SparseArray
        // iterates in ascending key order, so a higher tab index wins any key clash.
        combo.put("serviceType", "2,3")
        combo.put("orderType", "4")

        for (i in 0 until mFilterCombo.size()) {
            val filter = mFilterCombo.valueAt(i)
            combo.putAll(filter)
        }

        service.searchStudio("", offset, 20, mapOf(), combo, object : RxSubscriber<SearchResultShopData>() {
            override fun onComplete() {
                if (seq == mRequestSeq) {
                    mRequesting = false
                }
            }

            override fun doNext(t: SearchResultShopData?) {
                if (seq != mRequestSeq) {
                    return
                }
                // Example: nextOffset 40 with 20 results allows another page; nextOffset 0 or
                // fewer than 20 results marks the list as ended.
                mOffset = t!!.nextOffset
                val isNoMore = (t.nextOffset == 0 || (t?.resultList?.size ?: 0) < 20)

                // loadMore tells the helper whether to append this page or replace the list.
                AdapterHelper.success(t.resultList, loadMore, isNoMore, mAdapter, null)
            }

            override fun errorCall(error: RxException?) {
                if (seq != mRequestSeq) {
                    return
                }
                // A failed refresh leaves the current list as it is; only a failed load-more is
                // reported to the adapter.
                if (loadMore) {
                    mAdapter.loadMoreFail()
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateReserveAddress(reserveAddress: ReserveAddress?) {
        fetchData(false)
    }

    override fun onResume() {
        super.onResume()
        HAnalytics.onResume(this, "b-storeservice");
    }

    override fun onPause() {
        super.onPause()
        HAnalytics.onPause(this);
    }

    /**
     * Layout id 0 makes getItemView build a SearchShopView in code instead of inflating a
     * resource.
     */
    class Adapter : BaseQuickAdapter<SearchResultShop, BaseViewHolder>(0) {

        override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
            if (layoutResId == 0) {
                return SearchShopView(parent.context)
            }

            return super.getItemView(layoutResId, parent)
        }

        override fun convert(helper: BaseViewHolder, item: SearchResultShop?) {
            (helper.itemView as SearchShopView).let {
                it.hideBottomLineView()
                it.setData(item, helper.layoutPosition, object : OnRvItemClickListener<SearchResultProduct> {

                    override fun onItemClick(t: SearchResultProduct?, position: Int) {
                        // Clicking a product opens product detail with its productId as an extra;
                        // null products are ignored.
                        if (t != null) {
                            HAnalytics.onEvent("b-storeservice.goods-click.$", mapOf("product" to t.productId))
                            val extras = Bundle()
                            extras.putString("productId", t.productId)
                            HRouter.open(helper.itemView.context, Utils.open("app/product/detail"), extras);
                        }
                    }
                })
            }
        }
    }

    /**
     * Adds 10dp of space below every item, including the last one.
     */
    private class ItemDecoration : RecyclerView.ItemDecoration() {

        val spaceBottom = UIUtils.dp2px(10f)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.bottom = spaceBottom
        }
    }
}
