/*
 * Defines the screen–presenter pair for a product's basic detail: the presenter loads by product
 * id with optional explain code, sku and groupon ids, and the view receives a standard detail, a
 * nirvana detail, or an error message.
 */
package com.renvazo.product.presenter.contact

import com.renvazo.base.product.model.ProductNirvanaDetailAndMagicData
import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView
import com.renvazo.product.data.protocol.ProductDetailAndMagicData

interface ProductBasicContract {
    interface View : BaseView {
        fun updateProductDetailData(productDetailAndMagicData: ProductDetailAndMagicData)

        fun updateProductNirvanaDetailData(productNirvanaDetailAndMagicData: ProductNirvanaDetailAndMagicData)

        /**
         * productId is nullable, so an error can be reported even when no id is known.
         */
        fun updateLoadProductDataError(errorMsg: String, productId: String?)


    }

    interface Presenter : BasePresenter<View> {
        fun loadProductDetailDataById(productId: String, explainCode: String?, paramSkuId: String?, grouponId: String?)
    }
}
