/*
 * Binds recommended-store products into cells inflated from one layout. Each cell gets its name, a
 * formatted price, an optional activity tag and a cover image, and a tap is sent to the item click
 * listener with the entity and its position. Holder looks up its four views once, so binding only
 * sets values.
 */
package com.renvazo.magic.widget.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.R
import cn.cyrilin.base.adapter.BaseRecyAdapter
import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.utils.NetUtils
import cn.cyrilin.base.utils.Utils

import com.renvazo.common.image.HImageLoader
import com.renvazo.widget.model.RecommendStoreProductEntity

/**
 * Products of a recommended store (RecommendStoreSimpleWidget, three a row): picture, name, price
 * and the activity tag of each; a tap goes to the item click listener.
 */
class RecommendStoreAdapter(recyclerView: RecyclerView, data: List<RecommendStoreProductEntity>) :
        BaseRecyAdapter<RecommendStoreProductEntity, RecommendStoreAdapter.Holder>(recyclerView, data) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(inflateView(R.layout.magic_item_recommend_store_product, parent))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // mDatas is the list handed to the base adapter in the constructor.
        val entity = mDatas[position]
        holder.name.text = entity.name
        // The price text is built by Utils.getNoZeroFormatPrice from the raw price and the three
        // size arguments shown.
        holder.price.text = Utils.getNoZeroFormatPrice(entity.price, 10, 14, 14)
        holder.tag.text = entity.activeTagName
        // Visibility is set on every bind because holders are reused; a tagless product must not
        // keep the previous row's tag.
        holder.tag.visibility = if (entity.activeTagName.isNullOrEmpty()) View.GONE else View.VISIBLE
        // When the adapter has no context of its own, the row's context is used to load the cover.
        HImageLoader.load(mContext ?: holder.itemView.context, NetUtils.urlString(entity.coverPic), holder.image)
        // A new listener is set on each bind so it captures this row's entity and position. If no
        // item listener is registered, the safe call makes the tap do nothing.
        holder.itemView.setOnClickListener {
            @Suppress("UNCHECKED_CAST")
            (mOnItemClickListener as OnRvItemClickListener<RecommendStoreProductEntity>?)?.onItemClick(entity, position)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.mStoreProductImage)
        val name: TextView = itemView.findViewById(R.id.mStoreProductName)
        val price: TextView = itemView.findViewById(R.id.mStoreProductPrice)
        val tag: TextView = itemView.findViewById(R.id.mStoreProductTag)
    }
}
