/*
 * Shows the recommending-artisan row in checkout and drives the input dialog, which is built once
 * in init. fillData either hides the row or shows it, registering a listener on the dialog and a
 * click listener that opens it; calling fillData again replaces both. As the user types in the
 * dialog, the listener queries CheckoutApi with the typed text and ids taken from mInfo, then
 * feeds the result back into the dialog's list. A finished pick is kept in suggestArtisanInfo and
 * returned by getSuggestInfo.
 */
package com.renvazo.shopping.checkout.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils
import com.renvazo.base.checkout.OrderSuggestArtisanData
import com.renvazo.base.checkout.OrderSuggestArtisanInfo
import com.renvazo.rx.RxException
import com.renvazo.rx.RxSubscriber
import com.renvazo.shopping.R
import com.renvazo.shopping.checkout.api.CheckoutApi
import com.renvazo.shopping.checkout.api.model.PreSubmitData
import com.renvazo.shopping.checkout.ui.dialog.InputSuggestArtisanDialog

class ShopRecommendView(rootLayout: View, context: Context) : FrameLayout(context) {

    private var suggestArtisanDialog: InputSuggestArtisanDialog
    /**
     * Read only by the typing handler to find the shop and product ids; fillData does not set it.
     */
    var mInfo: PreSubmitData? = null
    /**
     * The artisan last picked in the dialog, or null when nothing was picked or the pick was
     * cleared.
     */
    var suggestArtisanInfo: OrderSuggestArtisanInfo? = null

    init {
        View.inflate(context, R.layout.shopping_checkout_recommend_view, this)
        suggestArtisanDialog = InputSuggestArtisanDialog(rootLayout, context)
    }

    fun fillData(preSubmitData: PreSubmitData?){

        // A null preSubmitData hides the row, the same as data that does not ask for a
        // recommender.
        if (null != preSubmitData && preSubmitData.isRecommendPerson()){
            visibility = View.VISIBLE

            suggestArtisanDialog.setInputListener(object : InputSuggestArtisanDialog.InputSuggestArtisanListener {

                override fun finishInput(info: OrderSuggestArtisanInfo?) {
                    // A null pick resets the prompt and grey color and clears
                    // suggestArtisanInfo, so getSuggestInfo returns null.
                    if (null == info) {
                        findViewById<TextView>(R.id.recommend_text).text = "请选择推荐手艺人的花名"
                        findViewById<TextView>(R.id.recommend_text).setTextColor(ContextCompat.getColor(context, R.color.t99))
                        suggestArtisanInfo = null
                    } else {
                        findViewById<TextView>(R.id.recommend_text).text = info.nick
                        findViewById<TextView>(R.id.recommend_text).setTextColor(ContextCompat.getColor(context, R.color.t1a))
                        suggestArtisanInfo = info
                    }
                }

                override fun inputTextChange(text: String?) {
                    // Empty text sends no request and leaves the dialog list as it is.
                    if (EmptyUtils.isNotEmpty(text)) {

                        // Both ids come from the first order block, and from its first product,
                        // and are null when mInfo is unset or those lists are empty.
                        val shopId = mInfo?.orderBlockList?.firstOrNull()?.shopInfo?.shopId
                        Utils.showEmptyProgress(context)

                        val productId = mInfo?.orderBlockList?.firstOrNull()?.products?.firstOrNull()?.productId
                        CheckoutApi.suggestArtisan(text, productId, shopId, object :
                            RxSubscriber<OrderSuggestArtisanData>() {

                            override fun onComplete() {
                                Utils.dismissProgress()
                            }

                            override fun doNext(data: OrderSuggestArtisanData) {
                                updateSuggestArtisanList(data)
                            }

                            // On error, the dialog list is updated with null instead of data.
                            override fun errorCall(error: RxException?) {
                                updateSuggestArtisanList(null)
                            }
                        })
                    }
                }
            })

            setOnClickListener {
                suggestArtisanDialog.show()
            }
        } else {
            visibility = View.GONE
        }
    }

    fun updateSuggestArtisanList(data: OrderSuggestArtisanData?) {
        suggestArtisanDialog.updateSuggestArtisanList(data)
    }

    fun getSuggestInfo(): OrderSuggestArtisanInfo? = suggestArtisanInfo
}
