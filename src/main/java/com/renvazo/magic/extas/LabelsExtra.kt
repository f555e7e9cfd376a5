/*
 * Fills a LinearLayout with small tag TextViews for a product list. Typed LabelEntity entries come
 * first, then plain strings. addLabel uses a gray tag layout for type -1 and a red one for any
 * other type.
 */
package com.renvazo.magic.extas

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.EmptyUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.factory.data.protocol.search.LabelEntity

/**
 * description ： 商品列表标签群组
 */
fun LinearLayout.addLabels(context: Context, labels:List<String>?, newLabels: List<LabelEntity>?) {
    // The row is hidden only when both lists are null or empty. Otherwise old tags are cleared and
    // the row is shown, even if every entry turns out blank.
    if (EmptyUtils.isEmpty(labels) && EmptyUtils.isEmpty(newLabels)) {
        visibility = View.GONE
        return
    }

    removeAllViews()

    if (newLabels != null) {
        for (cur in newLabels) {
            if (EmptyUtils.isNotEmpty(cur.content)) {
                addLabel(context, this, cur.type, cur.content)
            }
        }
    }

    if (labels != null) {
        for (cur in labels) {
            if (EmptyUtils.isNotEmpty(cur)) {
                // Plain strings containing 优惠券 get type 1 and so a red tag. All others get -1 and
                // so a gray tag.
                if (cur.contains("优惠券")) {
                    addLabel(context, this, 1, cur)
                } else {
                    addLabel(context, this, -1, cur)
                }
            }
        }
    }

    visibility = View.VISIBLE
}

fun addLabel(context: Context, linearLayout: LinearLayout, type: Int, content: String) {
    val inflater = LayoutInflater.from(context)
    val viewLayout = if (type == -1) R.layout.view_text_view_gray_tag else R.layout.view_text_view_red_tag
    val linearItem = inflater.inflate(viewLayout, null)
    val textView = linearItem.findViewById<View>(R.id.tag_text_view) as TextView
    textView.text = content
    val itemLLP = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    itemLLP.rightMargin = Utils.dip2px(4f)
    // Only the TextView found by tag_text_view is added, with a 4dp right margin separating
    // neighbouring tags.
    linearLayout.addView(textView, itemLLP)
}
