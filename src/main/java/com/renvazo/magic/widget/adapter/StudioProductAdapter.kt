/*
 * Binds studio products into cells inflated from one layout, showing name, price and cover image.
 * A tap passes the entity and its position to the item click listener, if one is set. Holder finds
 * its three views once, when it is created.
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

import com.renvazo.common.image.HImageLoader
import com.renvazo.widget.model.SimpleStudioProductEntity

/**
 * Products of the studio widget ("Products" with datasource studioSearch): picture, name and
 * price of each; a tap goes to the item click listener.
 */
class StudioProductAdapter(recyclerView: RecyclerView, data: List<SimpleStudioProductEntity>) :
        BaseRecyAdapter<SimpleStudioProductEntity, StudioProductAdapter.Holder>(recyclerView, data) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(inflateView(R.layout.magic_item_studio_product, parent))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val entity = mDatas[position]
        holder.name.text = entity.name
        // A non-empty price gets a yuan sign, so "99" shows as "¥99". A null or empty price sets
        // an empty text, so a reused row drops its old price.
        holder.price.text = if (entity.price.isNullOrEmpty()) "" else "¥" + entity.price
        // The adapter's context is used when present, otherwise the row's own context.
        HImageLoader.load(mContext ?: holder.itemView.context, NetUtils.urlString(entity.coverPic), holder.image)
        holder.itemView.setOnClickListener {
            // The listener is stored untyped in the base adapter, so it is cast back to this
            // entity type; with none registered, the tap does nothing.
            @Suppress("UNCHECKED_CAST")
            (mOnItemClickListener as OnRvItemClickListener<SimpleStudioProductEntity>?)?.onItemClick(entity, position)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.mStudioProductImage)
        val name: TextView = itemView.findViewById(R.id.mStudioProductName)
        val price: TextView = itemView.findViewById(R.id.mStudioProductPrice)
    }
}
