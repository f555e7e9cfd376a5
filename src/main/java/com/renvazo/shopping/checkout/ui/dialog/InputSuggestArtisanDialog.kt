/*
 * Lets checkout code use the order module's artisan-suggestion dialog through its own types.
 * setInputListener wraps the caller's listener in a listener of the order module's kind.
 * updateSuggestArtisanList converts the checkout's list into the order module's. In both
 * directions only id and nick are copied.
 */
package com.renvazo.shopping.checkout.ui.dialog

import android.content.Context
import android.view.View
import com.renvazo.base.checkout.OrderSuggestArtisanData
import com.renvazo.base.checkout.OrderSuggestArtisanInfo
import com.renvazo.order.data.protocol.OrderSuggestArtsianData
import com.renvazo.order.data.protocol.OrderSuggestArtsianInfo

/**
 * The checkout's "recommending artisan" input: the submit order page's dialog
 * ([com.renvazo.order.widget.InputSuggestArtisanDialog]) spoken to in the checkout's types, which
 * carry the same id and nick.
 */
class InputSuggestArtisanDialog(rootView: View, context: Context) :
    com.renvazo.order.widget.InputSuggestArtisanDialog(rootView, context) {

    interface InputSuggestArtisanListener {
        fun finishInput(info: OrderSuggestArtisanInfo?)

        fun inputTextChange(text: String?)
    }

    fun setInputListener(lis: InputSuggestArtisanListener) {
        setInputListener(object : com.renvazo.order.widget.InputSuggestArtisanDialog.InputSuggestArtisanListener {
            override fun intputTextChange(text: String?) {
                lis.inputTextChange(text)
            }

            override fun finishInput(info: OrderSuggestArtsianInfo?) {
                // A null pick stays null; otherwise a fresh checkout info gets just id and nick,
                // so any other field of the picked item is dropped.
                lis.finishInput(info?.let {
                    OrderSuggestArtisanInfo().apply {
                        id = it.id
                        nick = it.nick
                    }
                })
            }
        })
    }

    fun updateSuggestArtisanList(data: OrderSuggestArtisanData?) {
        updateSuggestArtisanList(data?.let {
            OrderSuggestArtsianData().apply {
                // A null resultList stays null rather than becoming empty, and null data passes
                // null on to the dialog.
                resultList = it.resultList?.map { item ->
                    OrderSuggestArtsianInfo().apply {
                        id = item.id
                        nick = item.nick
                    }
                }
            }
        })
    }
}
