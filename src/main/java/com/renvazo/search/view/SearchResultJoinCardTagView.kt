/*
 * Shows a join-card tag in the search results. Its title comes from the first type-3 label with
 * non-blank text, and an optional starting price is shown with the suffix 起.
 */
package com.renvazo.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import cn.cyrilin.base.R
import cn.cyrilin.base.utils.Utils

import com.renvazo.search.data.SearchLabel

import kotlinx.android.synthetic.main.search_join_card_tag_view.view.*

/**
 * 加入卡片
 */
class SearchResultJoinCardTagView : LinearLayout {

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    View.inflate(context, R.layout.search_join_card_tag_view, this)
  }

  fun setData(labels: List<SearchLabel?>?, price: String?) {
    // The view is hidden first, so it only appears when the loop below finds a usable label. The
    // price is still set even if the view stays hidden.
    visibility = View.GONE
    if (labels.isNullOrEmpty()) {
      return
    }
    // A blank price or "0" hides the price text. A negative number also hides it, for example "-5"
    // becomes -5.0 and fails the check below.
    if (price.isNullOrBlank() || price == "0") {
      joinCardPrice.visibility = View.GONE
    } else {
      val priceValue = price.toDoubleOrNull() ?: 0.0
      if (priceValue >= 0) {
        joinCardPrice.visibility = View.VISIBLE
        val format = Utils.getAutoFormatPrice(priceValue, 14, 14, 14)
        joinCardPrice.text = "${format}起"
      } else {
        joinCardPrice.visibility = View.GONE
      }
    }

    // type 3 is the join-card label
    for (it in labels) {
      if (it == null || it.type != 3) {
        continue
      }
      if (it.label.isNullOrBlank()) {
        continue
      }
      visibility = View.VISIBLE
      joinCardTitle.text = it.label
      break
    }
  }

}
