/*
 * Turns a list of RecommendResultModel items into mixed feed cells by reading each item's type
 * code. getItemViewType reads the type code, onCreateViewHolder inflates the matching layout and
 * holder, and convert binds the item through that holder's setData together with spm and tabKey.
 * Type codes with no case here, and positions past the data, get an empty View that shows nothing.
 * setTagName switches recommendType, which only the product cells read, so it should be called
 * before those cells are bound. Type 11 is the one layout that can span every column of a
 * staggered grid.
 */
package com.renvazo.magic.recommend.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.cyrilin.base.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvazo.bi.home.HomeBiDataHandler
import com.renvazo.magic.recommend.HomeBBSViewHolder
import com.renvazo.magic.recommend.NearbyServiceViewHolder
import com.renvazo.magic.recommend.RecommendDoctorViewHolder
import com.renvazo.magic.recommend.RecommendProductViewHolder
import com.renvazo.magic.recommend.RecommendShopViewHolder
import com.renvazo.magic.recommend.RecommendTopicViewHolder
import com.renvazo.magic.recommend.model.RecommendResultModel
import com.renvazo.magic.recommend.presenter.RecommendType

class RecommendPageItemAdapter(data: List<RecommendResultModel>?,
                               context: Context?, private var spm: String?, private var tabKey: String?) : BaseQuickAdapter<RecommendResultModel, BaseViewHolder>(data) {
    /**
     * Kept from the constructor and may be null; most branches pass it to View.inflate with a null
     * root, so no parent layout params are applied to those cells.
     */
    private var context: Context? = null
    /**
     * Starts as RECOMMEND; only product binding reads it, as a true/false flag.
     */
    private var recommendType = RecommendType.RECOMMEND

    init {
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            1 -> {
                val productView = View.inflate(context, R.layout.recommend_product_view, null)
                RecommendProductViewHolder(productView)
            }

            2 -> {
                val doctorView = View.inflate(context, R.layout.recommend_doctor_view, null)
                RecommendDoctorViewHolder(doctorView)
            }

            // Type codes 3, 4, 5 and 6 all share one shop layout and holder.
            3,

            4,
            5,
            6 -> {
                val shopView = View.inflate(context, R.layout.recommend_shop_view, null)
                RecommendShopViewHolder(shopView)
            }

            7 -> {
                val topicView = View.inflate(context, R.layout.recommend_topic_view, null)
                RecommendTopicViewHolder(topicView)
            }

            11 -> {
                // Inflated against the parent so a staggered grid can supply its layout params,
                // which inflateViewFullSpan then marks full span.
                val nearbyView = inflateViewFullSpan(parent, R.layout.recommend_nearby_service_view, true)
                NearbyServiceViewHolder(nearbyView)
            }

            12 -> {
                val recommendBBS = View.inflate(context, R.layout.home_bbs_view_holder, null)
                HomeBBSViewHolder(recommendBBS)
            }
            else -> {
                // Covers -1 and any unlisted type; convert matches none of its branches for a
                // plain BaseViewHolder, so only the click listener is set.
                BaseViewHolder(View(context))
            }
        }

    }

    override fun convert(holder: BaseViewHolder, model: RecommendResultModel?) {
        // The position is captured when the cell is bound, so a click reports that value until the
        // cell is bound again.
        val position = holder.layoutPosition
        holder.itemView.setOnClickListener {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this@RecommendPageItemAdapter, holder.itemView, position)
            }
        }
        when (holder) {
            is RecommendProductViewHolder -> {
                holder.setData(context, model, position, recommendType == RecommendType.RECOMMEND, spm, tabKey)
            }
            is RecommendShopViewHolder -> {
                holder.setData(context, model, position, spm, tabKey)
            }
            is RecommendTopicViewHolder -> {
                holder.setData(context, model, position, spm, tabKey)
            }
            is RecommendDoctorViewHolder -> {
                holder.setData(context, model, position, spm, tabKey)
            }
            is NearbyServiceViewHolder -> {
                // Nearby and post cells receive only their sub-model plus tracking data built from
                // spm, position and tabKey.
                holder.setData(model?.shopData, HomeBiDataHandler.getBiDataOnPosition(spm, position, tabKey))
            }

            is HomeBBSViewHolder -> {
                holder.setData(model?.postData, HomeBiDataHandler.getBiDataOnPosition(spm, position, tabKey))
            }

        }
    }

    private fun inflateViewFullSpan(
        viewGroup: ViewGroup,
        layoutId: Int,
        isFullSpan: Boolean
    ): View {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(layoutId, viewGroup, false)
        // Grids other than staggered ones give different params, so the full-span flag is skipped
        // for them.
        if (isFullSpan && view.layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            layoutParams.isFullSpan = true
        }
        return view
    }

    override fun getItemViewType(position: Int): Int {
        // With five items, positions 0 to 4 return each item's type and position 5 returns -1,
        // which falls to the empty cell.
        return if (position >= data.size) {
            -1
        } else {
                data[position].type
        }
    }

    /**
     * No notify call follows, so cells already on screen keep their old binding until they are
     * bound again.
     */
    fun setTagName(type: RecommendType) {
        recommendType = type
    }
}
