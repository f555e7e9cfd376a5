/*
 * Binds Address items into rows built from item_adress_reset, forwarding each row tap to the base
 * adapter's item click listener and telling the view holder whether the row is the last one so it
 * can hide the divider.
 */
package com.renvazo.address.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.cyrilin.base.adapter.BaseRecyAdapter
import cn.cyrilin.base.listener.OnRvItemClickListener
import com.renvazo.address.R
import com.renvazo.address.adapter.vh.ResetAddressVh
import com.renvazo.base.address.model.Address

class ResetAddressAdapter(recyclerView: RecyclerView, data: List<Address>) :
    BaseRecyAdapter<Address, ResetAddressVh>(recyclerView, data, R.layout.item_adress_reset) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResetAddressVh {
        val view = inflateView(parent)
        return ResetAddressVh(view)
    }

    override fun onBindViewHolder(holder: ResetAddressVh, position: Int) {
        val address = mDatas[position]
        if (address != null) {
            holder.itemView.setOnClickListener {
                mOnItemClickListener?.onItemClick(address, position)
            }
            // isBottom is true only at the final position; with 3 items, only position 2 gets
            // true.
            holder.setData(mContext, address, position == (itemCount - 1))
        }
    }
}
