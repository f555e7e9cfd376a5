/*
 * Inflates the recommend layout into this frame and wraps its first child in a
 * RecommendProductViewHolder, which is built once in init. setData passes the entity, index, spm
 * and tab key to that holder, together with the view's context and a fixed true flag.
 */
package com.renvazo.search.collection.product

import android.content.Context
import android.widget.FrameLayout

import com.renvazo.magic.recommend.RecommendProductViewHolder
import com.renvazo.magic.recommend.model.RecommendResultModel
import com.renvazo.search.R

class RecommendProductView(context: Context) : FrameLayout(context) {

    private val holder: RecommendProductViewHolder

    init {
        inflate(context, R.layout.recommend_product_view, this)
        holder = RecommendProductViewHolder(getChildAt(0))
    }

    fun setData(entity: RecommendResultModel?, index: Int, spm: String, tabKey: String) {
        holder.setData(context, entity, index, true, spm, tabKey)
    }
}
