/*
 * Shows studio products as a three-column grid and opens a product's detail page when one is
 * tapped. Every constructor runs initView, which inflates the layout, builds the adapter over
 * mDataSource and only then attaches the click listener. setData refills that same list in place,
 * notifies the adapter, and shows the widget only when products are present. Taps read mSpm and
 * biPreMap from the base class to log click events and to pass spm_pre and scm_pre on to the
 * detail page.
 */
package com.renvazo.magic.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import cn.cyrilin.base.R
import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.utils.StringUtil
import cn.cyrilin.base.utils.Utils
import cn.cyrilin.views.BaseLinearLayoutView
import com.common.stat.AppClickAgent
import com.github.welbetec.android.router.HRouter
import com.renvazo.analytics.sdk.HAnalytics
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.bi.home.HomeBiWidgetData
import com.renvazo.magic.widget.adapter.StudioProductAdapter
import com.renvazo.widget.model.HomeWidgetBaseCellData
import com.renvazo.widget.model.SimpleStudioProductEntity
import com.renvazo.widget.model.StudioProductsData
import kotlinx.android.synthetic.main.view_product_studio.view.*

class StudioProductWidget : BaseLinearLayoutView {

    // Passed to the adapter in initView; setData clears and refills this same list instead of
    // creating a new one.
    private val mDataSource = ArrayList<SimpleStudioProductEntity>()

    private lateinit var mAdapter: StudioProductAdapter

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        initView(context)
    }

    fun initView(context: Context) {
        super.initView()
        // Inflation must come before mContentRecy is read below, since that view lives in this
        // layout.
        inflate(context, R.layout.view_product_studio, this)
        setBackgroundResource(R.color.cl_white)

        mContentRecy.layoutManager = GridLayoutManager(context, 3)
        mAdapter = StudioProductAdapter(mContentRecy, mDataSource)
        mContentRecy.adapter = mAdapter

        // Must run after mAdapter is assigned; calling it earlier would throw because mAdapter is
        // lateinit.
        setViewListener()
    }

    private fun setViewListener(){
        mAdapter.setOnItemClickListener(object :OnRvItemClickListener<SimpleStudioProductEntity>{
            override fun onItemClick(entity: SimpleStudioProductEntity, pos: Int) {
                // Items without an id are ignored: no event is logged and nothing opens.
                if (StringUtil.isNotEmpty(entity.id)) {
                    val bundle = Bundle()
                    bundle.putString("productId", entity.id)
                    // Without a widget spm the detail page still opens, but without click events
                    // or the spm_pre and scm_pre extras. For an id of 42, product becomes
                    // product.42.
                    if (StringUtil.isNotEmpty(mSpm)) {
                        val spmAtIndex = HomeBiDataHandler.getSpmAtIndex(pos, mSpm)
                        val product = "product.${entity.id}"
                        AppClickAgent.onEvent(
                                context,
                                spmAtIndex,
                                HomeBiDataHandler.getClickEventValueSting(product, biPreMap)
                        )
                        HAnalytics.onEvent(
                                spmAtIndex,
                                HomeBiDataHandler.getClickParam(
                                        "productId",
                                        entity.id
                                )
                        )
                        bundle.putString("spm_pre", spmAtIndex)
                        bundle.putString("scm_pre", product)
                    }
                    HRouter.open(context, Utils.open("app/product/detail"), bundle)
                }
            }

        })

    }

    override fun setData(data: HomeWidgetBaseCellData?, widgetSpm: String?) {
        super.setData(data, widgetSpm)

        // Hidden first, so null data, another data type, or a null or empty product list leaves
        // the widget gone while mDataSource keeps its previous items.
        visibility = View.GONE
        if (data!= null && data is StudioProductsData){
            data?.products?.let {
                if (it.isNotEmpty()){
                    mDataSource.clear()
                    mDataSource.addAll(data.products!!)
                    mAdapter.notifyDataSetChanged()
                    visibility = View.VISIBLE
                }
            }
        }
    }


    // Reports only this widget's spm, with no per-item data.
    override fun checkCellVisible(): HomeBiWidgetData {
        val cellData = HomeBiWidgetData()
        cellData.spm = mSpm
        return cellData
    }


}
