/*
 * Shows the stores selling one product, identified by the "id" extra that launch writes and
 * initBundleData reads. loadData shows the page loader and asks for the first page; the adapter's
 * load-more callback asks for the next page, and the error view's retry repeats the first request.
 * Each response goes to AdapterHelper together with the adapter and loader, and a first-page
 * response also fills the header view and the title with the store count. The mRequesting flag
 * keeps a second request from starting while one is running. Rows are StoreItemView instances
 * whose clicks are reported to two analytics services.
 */
package com.renvazo.product.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.stat.AppClickAgent
import com.common.util.JsonUtil
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.base.product.model.StoreInfo
import com.renvazo.base.product.model.StoreListData
import com.renvazo.base.toast.ToastUtil
import com.renvazo.commons.core.component.BaseActivity
import com.renvazo.product.R
import com.renvazo.product.service.impl.ProductService
import com.renvazo.product.store.view.StoreHeaderView
import com.renvazo.product.store.view.StoreItemView
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.widget.AppHeaderView
import com.renvazo.widget.FullLinearLayoutManager
import com.renvazo.widget.PageLoadingView
import com.renvazo.widget.adapter.AdapterHelper

import kotlinx.android.synthetic.main.product_store_list_main.*

/**
 * 在售门店
 */
class StoreListActivity : BaseActivity() {

    // Product id sent with every store-list request and with every row-click event; empty until
    // initBundleData runs.
    private var mProductId: String = ""

    private val mHeaderView by lazy { StoreHeaderView(this) }
    private val mAdapter = Adapter()

    override fun getLayoutId(): Int {
        return R.layout.product_store_list_main
    }

    override fun setViewListener() {
        pageLoading.setOnErrorRefreshClickListener { requestStoreList(false) }
        // Load-more passes true, so the offset becomes the number of stores already in the
        // adapter.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { requestStoreList(true) }, recyclerView)
    }

    override fun loadData() {
        pageLoading.showLoading();
        requestStoreList(false)
    }

    override fun initBundleData(savedInstanceState: Bundle?) {
        // Reads the extra under the same "id" key that launch puts it in.
        mProductId = intent.getStringExtra("id")
    }

    override fun initViewData() {
        recyclerView.layoutManager = FullLinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // The header is added as an adapter header, so it scrolls with the list.
        mAdapter.addHeaderView(mHeaderView)
    }

    // Set when a request starts and cleared only in onComplete; while it is set, further calls
    // return at once.
    private var mRequesting = false

    private fun requestStoreList(isLoadMore: Boolean) {
        if (mRequesting) {
            return
        }
        mRequesting = true
        // Paging is by item count: with 200 stores loaded, the next request uses offset 200, while
        // a fresh or retried load starts again at 0.
        val offset: Int = if (isLoadMore) mAdapter.data.size else 0
        ProductService().getStoreList(mProductId, offset).subscribe(object : RxSubscriber<StoreListData>() {
            override fun onComplete() {
                mRequesting = false
            }

            // For a non-first page, only the list is updated; the header and title keep the values
            // set by the first page.
            override fun doNext(data: StoreListData?) {
                AdapterHelper.success(data?.shops, isLoadMore, pageSize = 200,
                        adapter = mAdapter, loadingView = pageLoading)
                if (!isLoadMore && data != null) {
                    mHeaderView.fillData(data.product)
                    // The title gets the total from shopsCount, not the number of rows shown.
                    appHeaderView.titleView().text = "在售门店(${data.shopsCount})"
                }
            }

            override fun errorCall(error: RxException?) {
                ToastUtil.show(error?.apiMessage)
                // isLoadMore is passed so AdapterHelper knows whether the failure came from paging
                // or from the first load.
                AdapterHelper.error(isLoadMore = isLoadMore, adapter = mAdapter, loadingView = pageLoading)
            }
        })
    }

    private inner class Adapter : BaseQuickAdapter<StoreInfo, BaseViewHolder>(null) {

        /**
         * Rows whose layout id is 0 are built in code as StoreItemView; convert relies on this
         * because it casts itemView to that type.
         */
        override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
            if (layoutResId == 0) {
                return StoreItemView(parent.context)
            } else {
                return super.getItemView(layoutResId, parent)
            }
        }

        override fun convert(helper: BaseViewHolder, item: StoreInfo?) {
            val storeItemView = helper.itemView as StoreItemView
            storeItemView.fillData(item)
            // This action runs only after StoreItemView has opened the product detail, so rows
            // without a productId send no event.
            storeItemView.setClickAction {
                // The same map is sent twice: as a JSON string to AppClickAgent and as a map to
                // HAnalytics.
                val params = mapOf(
                        "fromId" to mProductId,
                        "productId" to (item?.productId ?: "")
                )
                val ext = JsonUtil.toJson(params)
                AppClickAgent.onEvent(storeItemView.context, "b-product.storeList.detail", ext)
                HAnalytics.onEvent("b-product.storeList.detail", params)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause under the same page name, so both trackers time the
        // page while it is visible.
        AppClickAgent.onPageStart("b-product-storeList")
        HAnalytics.onResume(this, "b-product-storeList")
    }

    override fun onPause() {
        super.onPause()
        AppClickAgent.onPageEnd("b-product-storeList")
        HAnalytics.onPause(this)
    }

    companion object {
        fun launch(context: Context, productId: String) {
            val intent = Intent(context, StoreListActivity::class.java)
            intent.putExtra("id", productId)
            context.startActivity(intent)
        }

    }
}
