/*
 * Defines the view–presenter contract for the product picture square: the presenter loads picture
 * groups, sku info for one sku id and product attributes, and the view receives each result, any
 * of which may be null.
 */
package com.renvazo.product.presenter.contact

import com.renvazo.base.product.model.PictureSkuInfo
import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView
import com.renvazo.product.data.protocol.ProductAttributeData
import com.renvazo.product.data.protocol.ProductPictureGroup

interface ProductPictureSquareContract {
    interface View : BaseView {
        fun updateContentData(groups: List<ProductPictureGroup>?)
        fun updateSkuInfoList(list: List<PictureSkuInfo>?)
        fun productAttributeInfoLoadDone(info: ProductAttributeData?)
    }

    interface Presenter : BasePresenter<View> {
        fun loadSkuInfoList(skuId: String)
        fun loadData()
        fun loadProductAttributeInfo()
    }
}
