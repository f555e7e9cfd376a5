package com.renvazo.product.widget.nirvana

import android.content.Context
import android.util.AttributeSet

import cn.cyrilin.widget.FixGridLayout

/**
 * The product pages' tag row: tags laid out left to right, wrapping into lines (at most
 * setMaxLines of them), as FixGridLayout does.
 */
open class CommonTagLayout @kotlin.jvm.JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FixGridLayout(context, attrs, defStyleAttr)
