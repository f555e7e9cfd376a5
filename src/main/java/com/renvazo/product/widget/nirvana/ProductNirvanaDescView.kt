/*
 * Shows the product description section: a title above a vertical RecyclerView. The view's
 * ProductNirvanaDescAdapter shares this view's mDescList. setProductNirvanaDetailData hides the
 * section when desc is empty. Otherwise it sets the title margin from the first entry's type,
 * copies the entries into the shared list and notifies the adapter.
 */
package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils
import com.renvazo.base.product.model.DescEntity
import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.product.R
import kotlinx.android.synthetic.main.product_nirvana_widget_desc_view.view.*

class ProductNirvanaDescView : ProductNirvanaBaseLinearLayoutView {

    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    // Created in init over mDescList itself, so every change to that list must be followed by a
    // notify call.
    private lateinit var mDescAdapter: ProductNirvanaDescAdapter
    private val mDescList = ArrayList<DescEntity>()


    private fun init(context: Context?) {
        inflate(context, R.layout.product_nirvana_widget_desc_view, this)
        mDescAdapter = ProductNirvanaDescAdapter(mDescList)
        mProductDescRv.layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false)
        mProductDescRv.adapter = mDescAdapter
    }

    // Empty exactly when the product has no desc entries; the SKU plays no part.
    override fun isEmptyContent(detailData: ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data: Any?): Boolean {
        return EmptyUtils.isEmpty(detailData?.desc)
    }

    override fun setProductNirvanaDetailData(detailData: ProductNirvanaDetailData?) {
        super.setProductNirvanaDetailData(detailData)
        val descData = detailData?.desc
        if (EmptyUtils.isEmpty(descData)) {
            visibility = View.GONE
            return
        }

        // A leading text entry brings its own top padding, so the title needs no bottom margin
        if (descData!![0].type == 3) {
            val layoutParams = mProductDescTitle.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = 0
        } else {
            val layoutParams = mProductDescTitle.layoutParams as LinearLayout.LayoutParams
            layoutParams.bottomMargin = Utils.dip2px(10)
        }

        visibility = View.VISIBLE
        // The list is refilled in place because the adapter holds this same instance;
        // notifyDataSetChanged must follow so that every row is rebound.
        mDescList.clear()
        mDescList.addAll(descData)
        mDescAdapter.notifyDataSetChanged()
    }

}
