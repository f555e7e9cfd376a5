/*
 * The card's layout is inflated into this view once, then each setData call refills it from a
 * studio entity. It sets the name, the score text and the logo image, and builds a fresh
 * three-column grid of the studio's products backed by a new adapter.
 */
package com.renvazo.search.adapter.viewholder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.R
import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.utils.NetUtils

import com.renvazo.common.image.HImageLoader
import com.renvazo.factory.data.protocol.search.SearchStudioEntity
import com.renvazo.factory.data.protocol.search.SimpleProductEntity
import com.renvazo.widget.adapter.SimpleProductAdapter

/**
 * 品牌馆卡片: the studio's logo, name and scores, its "go to shop" button (goShopTv, wired by the
 * caller) and a row of its products whose clicks go to the given listener.
 */
class SearchBPavilionItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        View.inflate(context, R.layout.search_b_pavilion_item_view, this)
    }

    fun setData(context: Context, entity: SearchStudioEntity?, position: Int,
                listener: OnRvItemClickListener<SimpleProductEntity>?) {
        // A null entity only hides the card; the views keep whatever the previous call put in
        // them.
        if (entity == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        findViewById<TextView>(R.id.studioNameTv).text = entity.studioName ?: ""
        findViewById<TextView>(R.id.studioScoreTv).text = entity.dsrText
        HImageLoader.load(context, NetUtils.url(entity.logo), R.drawable.icon_empty_image,
                findViewById<ImageView>(R.id.studioLogoIv))
        // Copies the products into a list of the card's own for the adapter, treating a null list
        // as empty.
        val products = ArrayList<SimpleProductEntity>(entity.products ?: emptyList())
        val recyclerView = findViewById<RecyclerView>(R.id.productRecyclerView)
        // The layout manager and adapter are replaced on every call. For example, seven products
        // lay out as rows of 3, 3 and 1.
        recyclerView.layoutManager = GridLayoutManager(context, 3)
        val adapter = SimpleProductAdapter(recyclerView, products)
        if (listener != null) {
            adapter.setOnItemClickListener(listener)
        }
        recyclerView.adapter = adapter
        // An empty product list hides only the grid, leaving the studio header visible.
        recyclerView.visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
    }
}
