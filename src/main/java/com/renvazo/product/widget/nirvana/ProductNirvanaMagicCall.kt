package com.renvazo.product.widget.nirvana

import com.renvazo.base.product.model.ProductNirvanaDetailData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.magic.product.ProductDetailDataCallback
import com.renvazo.magic.product.model.ProductDetailMagicWidget

/**
 * Shared contract for the magic-widget views that take detail data, the SKU the user picked and
 * their raw widget data. The detail data and BI prefix are ProductDetailDataCallback's.
 */
interface  ProductNirvanaMagicCall : ProductDetailDataCallback {

    fun getMagicBaseData(): ProductDetailMagicWidget<Any>?

    fun setMagicBaseData(detailMagicWidget: ProductDetailMagicWidget<Any>)

    fun updateCheckedSkuEntityData(skuEntity: SkuEntityData?)

    /**
     * True when the widget has nothing to show for this detail data, SKU or widget data.
     */
    fun isEmptyContent(detailData:ProductNirvanaDetailData?, skuEntity: SkuEntityData?, data:Any?): Boolean


    fun getSpm(): String
}
