/*
 * Renders tag chips from either the live-category list or the city list, chosen by type, and
 * tracks one selected entry for each list. Create it through the secondary constructor, because
 * context is lateinit and onCreateViewHolder reads it. A click stores the item as the current tag
 * and passes it to the listener given to setListener. It then rebinds every row so the highlight
 * moves.
 */
package com.renvazo.live.config.core

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvazo.live.R
import com.renvazo.live.config.model.CityTagEntity
import com.renvazo.live.config.model.LiveTagEntity

import java.io.Serializable

class SelectTagAdapter() : RecyclerView.Adapter<SelectTagAdapter.ViewHolder>() {
    private lateinit var context: Context
    private var type: Int = 0 //0：直播  1：同城
    private var mLiveList: List<LiveTagEntity>? = null
    private var mCityTagList: List<CityTagEntity>? = null
    private var mCurrLiveTag: LiveTagEntity? = null
    private var mCurrCityTag: CityTagEntity? = null

    /**
     * 构造函数
     * @param type 0：直播  1：同城
     * @param liveList 直播分类列表
     * @param cityTagList 同城分类列表
     * @param currLiveTag 直播当前选中
     * @param currCityTag 同城当前选中
     */
    constructor(
        context: Context, type: Int, liveList: List<LiveTagEntity>?, cityTagList: List<CityTagEntity>?,
        currLiveTag: LiveTagEntity?, currCityTag: CityTagEntity?
    ) : this() {
        this.context = context
        this.type = type
        this.mLiveList = liveList
        this.mCityTagList = cityTagList
        this.mCurrLiveTag = currLiveTag
        this.mCurrCityTag = currCityTag
    }

    /**
     * This listener is optional, and a click still updates the selection when none is set.
     */
    private var listener: OnItemClickListener? = null
    interface OnItemClickListener {
        fun onItemClick(bean: Serializable?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.live_select_tag_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // Type 1 counts city tags and any other type counts live tags, so a null list gives zero
        // rows.
        return if (type == 1) mCityTagList?.size ?: 0 else mLiveList?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        holder.bindView(pos)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mTvTag: TextView = itemView.findViewById(R.id.tv_tag)
        fun bindView(pos: Int) {
            val bean = if (type == 1) mCityTagList?.get(pos) else mLiveList?.get(pos)
            when (bean) {
                is CityTagEntity -> {
                    // Matching is by code, not by object identity. With no current city tag, only
                    // position 0 is shown as selected until a click sets mCurrCityTag.
                    mTvTag.isSelected = if (mCurrCityTag != null) mCurrCityTag?.code==bean.code else (pos==0)
                    mTvTag.text = bean.city
                    mTvTag.setOnClickListener {
                        mCurrCityTag = bean
                        listener?.onItemClick(bean)
                        // A full refresh is needed because the previously selected row must also
                        // be rebound to clear its highlight.
                        notifyDataSetChanged()
                    }
                }
                is LiveTagEntity -> {
                    mTvTag.isSelected = if (mCurrLiveTag != null) mCurrLiveTag?.code==bean.code else (pos==0)
                    mTvTag.text = bean.name
                    mTvTag.setOnClickListener {
                        mCurrLiveTag = bean
                        listener?.onItemClick(bean)
                        notifyDataSetChanged()
                    }
                }
            }
        }
    }

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

}
