/*
 * Turns a list of BbsUserEntity into user rows followed by exactly one footer row. getItemCount
 * adds the footer, and getItemViewType picks the footer kind for the last position.
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills the user rows and wires
 * their taps to the item and follow listeners.
 */
package com.renvazo.profile.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.cyrilin.base.adapter.BaseRecyAdapter
import cn.cyrilin.base.adapter.viewholder.BaseViewHolder

import com.renvazo.callback.IItemClickListener
import com.renvazo.community.data.protocol.BbsUserEntity
import com.renvazo.profile.R
import com.renvazo.profile.adapter.viewholder.FocusUserViewHolder

class FocusUserAdapter(recyclerView: RecyclerView, data: List<BbsUserEntity>) : BaseRecyAdapter<BbsUserEntity, BaseViewHolder>(recyclerView, data) {

    private var mOnUserFocusListener: IItemClickListener<BbsUserEntity>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder

        when (viewType) {
        //底部刷新
            1 -> {
                holder = BaseRecyAdapter.FooterLoadingViewHolder(inflateView(parent, R.layout.list_footer_loading))
            }

        //底部广告
            2 -> {
                holder = BaseRecyAdapter.FooterAdViewHolder(inflateView(parent, R.layout.view_ad_footer))
            }

        //内容
            else -> holder = FocusUserViewHolder(inflateView(parent, R.layout.item_focus_user))

        }
        return holder
    }

    override fun getItemCount(): Int {
        var count = 0
        // Null or empty data still yields a count of 1, so the footer always shows. For example, 5
        // users give 6 items.
        if (mDatas != null && !mDatas.isEmpty()) {
            count += mDatas.size
        }
        //add footer
        count += 1
        return count
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position is a footer: it is the loading footer (1) when needMore is set,
        // otherwise the ad footer (2). Every earlier position is a user row (3).
        if (needMore && position == itemCount - 1) {
            //上拉加载
            return 1
        }
        if (position == itemCount - 1) {
            //显示广告
            return 2
        }
        return 3
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        if (holder is FocusUserViewHolder) {
            val focusUserEntity = mDatas[position]
            // The flag is true only for the final user row, which sits just before the footer at
            // itemCount - 2.
            holder.setData(mFragment!!, focusUserEntity!!, position == itemCount - 2)

            holder.itemView.setOnClickListener { mOnItemClickListener!!.onItemClick(focusUserEntity, position) }
            // Both listeners are dereferenced with !!, so the item listener and
            // setOnUserFocusListener must be set before a row or its follow text is tapped.
            holder.mFocusTv.setOnClickListener { mOnUserFocusListener!!.onClick(focusUserEntity, position) }
        }

        if (holder is BaseRecyAdapter.FooterLoadingViewHolder) {
            //上拉加载更多
            holder.layoutFooter.visibility = View.VISIBLE
        }
        if (holder is BaseRecyAdapter.FooterAdViewHolder) {
            //显示广告
            holder.lyFooter.visibility = View.VISIBLE
        }
    }

    fun setOnUserFocusListener(onUserFocusListener: IItemClickListener<BbsUserEntity>) {
        this.mOnUserFocusListener = onUserFocusListener
    }
}
