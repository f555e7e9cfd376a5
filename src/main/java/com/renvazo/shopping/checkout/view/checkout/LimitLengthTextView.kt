package com.renvazo.shopping.checkout.view.checkout

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view for the recommended-address rows of the checkout: setText(text, maxLength) shows at
 * most maxLength characters, the rest cut off with "…".
 */
class LimitLengthTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    fun setText(text: String?, maxLength: Int) {
        val value = text ?: ""
        setText(if (value.length > maxLength) value.substring(0, maxLength) + "…" else value)
    }
}
