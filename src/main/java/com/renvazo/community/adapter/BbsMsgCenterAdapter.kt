/*
 * Lists message-center items with a loading footer while needMore is set. getItemCount adds one
 * slot for the footer, and getItemViewType marks that last slot as 1 and every other slot as 3.
 * onCreateViewHolder maps 3 to the message holder and any other type to the footer holder. Items
 * whose type is "61" get extra bottom spacing, and item clicks go to mOnItemClickListener.
 */
package com.renvazo.community.adapter

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.adapter.BaseRecyAdapter
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder
import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.utils.Utils

import com.renvazo.community.R
import com.renvazo.community.adapter.viewholder.BbsMsgCenterViewHolder
import com.renvazo.community.data.protocol.BbsMsgCenterItem

/**
 * 消息中心列表适配器
 */
class BbsMsgCenterAdapter(recyclerView: RecyclerView?, data: MutableList<BbsMsgCenterItem>?) :
  BaseRecyAdapter<BbsMsgCenterItem, BaseViewHolder>(recyclerView, data) {

  init {
    // recyclerView must be non-null here despite the nullable parameter, because the !! throws
    // otherwise.
    val layoutManager = recyclerView!!.layoutManager
    recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
      override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (mDatas != null && !mDatas.isEmpty()) {
          val pos = parent.getChildAdapterPosition(view)
          // The bounds check skips the footer slot and positions such as -1; the "61" comparison
          // ignores case.
          if (pos >= 0 && pos < mDatas.size && "61".equals(mDatas[pos].type, true)) {
            outRect.bottom = Utils.dip2px(10f)
          }
        }
      }
    })
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
    var holder: BaseViewHolder
    when (viewType) {
      3 -> {
        holder = BbsMsgCenterViewHolder(inflateView(parent, R.layout.item_bbs_msg_center))
      }

      else -> {
        holder = LoadingMoreViewHolder(inflateView(parent, R.layout.list_footer_loading))

      }
    }
    return holder
  }

  override fun getItemCount(): Int {
    val count = if (mDatas == null) 0 else mDatas.size
    return count + if (needMore) 1 else 0
  }

  override fun getItemViewType(position: Int): Int {
    if (needMore && position == itemCount - 1) {
      return 1
    }
    return 3
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
    if (holder is BbsMsgCenterViewHolder) {
      val item = mDatas[position]
      if (item == null) {
        return
      }
      // The last argument is true only for the final data item.
      holder.setData(mContext, item, mDatas.size - 1 == position)

      holder.itemView.setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View?) {
          if (mOnItemClickListener != null) {
            mOnItemClickListener!!.onItemClick(item, position)
          }
        }
      })
    }
  }

}
