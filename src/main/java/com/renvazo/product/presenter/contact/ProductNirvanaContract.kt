/*
 * Declares the view–presenter contract for the nirvana product detail screen. The presenter is
 * handed the detail-and-magic data through a setter, then drives loading, plain or QR sharing,
 * favorite changes and click and exposure events. It also exposes the product id, the checked sku
 * and scm and bi values that callers read. Results flow back through the view as detail updates,
 * share dialogs, favorite state and magic UI data.
 */
package com.renvazo.product.presenter.contact

import com.renvazo.base.product.model.ProductNirvanaDetailAndMagicData
import com.renvazo.base.product.model.SkuEntityData
import com.renvazo.common.factory.presenter.contract.BasePresenter
import com.renvazo.common.factory.presenter.contract.BaseView
import com.renvazo.magic.product.model.ProductDetailMagicData
import com.renvazo.product.adapter.ProductNirvanaDetailAdapter
import com.renvazo.product.data.protocol.ProductShareData
import com.renvazo.share.model.ShareEntity

interface ProductNirvanaContract {
    interface View : BaseView {

        /**
         * magicData is nullable, so the view must cope with an update that carries no data.
         */
        fun updateProductNirvanaDetailData(magicData: ProductNirvanaDetailAndMagicData?)

        fun showProductShareDialog(productShareData: ProductShareData)

        fun showProductQRShareDialog(productShareData: ProductShareData)

        fun updateFavoriteStatus(isFavorite: Boolean)

        fun updateProductUiData(magicData: ProductDetailMagicData)

    }

    interface Presenter : BasePresenter<View> {
        fun setProductNirvanaDetailAndMagicData(nirvanaDetailAndMagicData: ProductNirvanaDetailAndMagicData)

        fun loadProductNirvanaDetail()

        val isCashBack: Boolean

        fun loadProductShareData(isQr: Boolean = false)

        fun operateFavoriteStatus(favoriteStatus: Boolean)

        fun productSharedByChannel(channel: String, shareData: ShareEntity)

        /**
         * Unlike productSharedByChannel, shareData may be null here, and a position is passed
         * along with the channel.
         */
        fun productQrCodeSharedByChannel(channel: String, shareData: ShareEntity?, position: Int)

        fun productFavoriteStatus()

        fun clickEvent(eventName: String, scm: String? = null)

        /**
         * Takes a whole scm map instead of the single optional scm string that clickEvent and
         * export accept.
         */
        fun clickEventV2(eventName: String, scmMap: Map<String, String>)

        fun export(eventName: String, scm: String? = null)

        val productId: String?

        fun setCheckedSkuId(skuId: String?)

        val checkedSkuEntity: SkuEntityData?

        fun getScm(extraScm: String? = null): String

        val biExtra: Map<String, String>

        fun biRebate(): String

        fun uploadExposureBiData(detailAdapter: ProductNirvanaDetailAdapter?)

    }
}
