package com.renvazo.product.dialog.view

import android.content.Context
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.utils.Utils

import com.renvazo.base.product.model.ComboProduct

/**
 * One product that can be bought together with the chosen SKU in the SKU panel: its name and
 * combo price; ticking it marks the product selected for the order.
 */
class SkuPanelComboProductView(context: Context) : LinearLayout(context) {
    private val mCheck = CheckBox(context)
    private val mName = TextView(context)
    private val mPrice = TextView(context)

    init {
        orientation = HORIZONTAL
        val pad = Utils.dip2px(10)
        setPadding(pad, pad, pad, pad)
        addView(mCheck)
        addView(mName, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(mPrice)
    }

    fun fillData(product: ComboProduct?) {
        mCheck.setOnCheckedChangeListener(null)
        mName.text = product?.name ?: ""
        mPrice.text = if (product == null) "" else "¥${product.getNewPrice()}"
        mCheck.isChecked = product?.selected == true
        mCheck.setOnCheckedChangeListener { _, checked -> product?.selected = checked }
        setOnClickListener { mCheck.toggle() }
    }
}
