package com.renvazo.product.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import cn.cyrilin.base.utils.Utils

/**
 * Bottom sheet of the product page that shows a title and lines of text (attributes, instalments,
 * promotions, ...); the product page's dialogs fill it with their data.
 */
open class ProductTextListDialog(context: Context, title: String) : Dialog(context) {
    private val mList: LinearLayout = LinearLayout(context)

    init {
        mList.orientation = LinearLayout.VERTICAL
        val pad = Utils.dip2px(15)
        mList.setPadding(pad, pad, pad, pad)
        val titleView = TextView(context)
        titleView.text = title
        titleView.textSize = 16f
        titleView.gravity = Gravity.CENTER
        mList.addView(titleView)
        val scroll = ScrollView(context)
        scroll.addView(mList)
        setContentView(scroll)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Adds one line and returns its view. */
    fun addLine(text: CharSequence?): TextView {
        val line = TextView(context)
        line.text = text ?: ""
        line.setPadding(0, Utils.dip2px(8), 0, 0)
        mList.addView(line)
        return line
    }

    /** Adds a view (a button, ...) under the lines. */
    fun addLineView(view: android.view.View) {
        mList.addView(view)
    }
}
