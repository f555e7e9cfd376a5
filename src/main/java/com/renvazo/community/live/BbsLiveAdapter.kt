/*
 * Binds live-room entries to LiveItemView cells and sends a click stat and an exposure stat for
 * each bound position. Clicks are passed on to the one registered OnItemLiveListener.
 * autoPlayListLive collects the attached rows that report canPlay and hands them to
 * VideoPlayHelper.
 */
package com.renvazo.community.live

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.common.util.JsonUtil
import com.renvazo.community.data.protocol.CommunityLiveItemEntity
import com.renvazo.stat.BiFormatBuilder

class BbsLiveAdapter : BaseQuickAdapter<CommunityLiveItemEntity, BaseViewHolder>(null) {
    private var mListener: OnItemLiveListener? = null

    /**
     * A layout id of 0 yields a LiveItemView built in code; convert depends on this because it
     * casts every itemView to LiveItemView.
     */
    override fun getItemView(layoutResId: Int, parent: ViewGroup): View {
        if(layoutResId==0){
            return LiveItemView(parent.context)
        }
        return super.getItemView(layoutResId, parent)
    }

    override fun convert(helper: BaseViewHolder, item: CommunityLiveItemEntity) {
        val pos = helper.layoutPosition
        val view = helper.itemView as LiveItemView
        view.setData(item)
        view.setOnClickListener {
            //点击事件
            val map= mapOf("liveRoomCode" to item.liveRoomCode,"state" to item.liveRoomState)
            BiFormatBuilder.biCommonClick("b-live.list.$pos", JsonUtil.toJson(map))
            mListener?.onItemClick(item)
        }
        // Exposure is sent on every bind, so a row that is bound again after scrolling is reported
        // again; unlike the click payload, each value here is wrapped in a one-element list.
        val map= mapOf("liveRoomCode" to listOf(item.liveRoomCode),"state" to listOf(item.liveRoomState))
        BiFormatBuilder.biCommonExposure("b-live.list.$pos", JsonUtil.toJson(map))
    }


    /**
     * 自动播放列表中直播view
     */
    fun autoPlayListLive(recyclerView: RecyclerView) {
        //取出列表可播放的直播view
        val liveList= arrayListOf<LiveItemView>()
        // Only children currently attached to the RecyclerView are checked, so rows scrolled off
        // screen are not passed to playback.
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            if(child is LiveItemView && child.canPlay()){
                liveList.add(child)
            }
        }
        VideoPlayHelper.play(liveList)
    }

    fun setOnItemLiveListener(listener: OnItemLiveListener) {
        this.mListener = listener
    }

    interface OnItemLiveListener {
        fun onItemClick(bean: CommunityLiveItemEntity)
    }
}
