/*
 * Shows up to five redeemable coupon items in a horizontal RecyclerView. attachRecycleView must
 * run first, because it creates the adapter that updateCouponsData later fills. Before then, the
 * lateinit adapter throws on access. Binding styles each card by whether the item can be redeemed
 * and whether the user is logged in. A click passes the item to the caller's listener and then
 * logs a stat event.
 */
package com.renvazo.profile.adapter.viewholder

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.cyrilin.base.listener.OnRvItemClickListener
import cn.cyrilin.base.utils.Settings
import cn.cyrilin.base.utils.Utils
import com.common.stat.AppClickAgent
import com.renvazo.profile.R
import com.renvazo.profile.data.protocol.IntegralItem
import com.wuhenzhizao.adapter.RecyclerViewAdapter
import com.wuhenzhizao.adapter.attach
import com.wuhenzhizao.adapter.extension.putItems
import com.wuhenzhizao.adapter.holder.RecyclerViewHolder
import com.wuhenzhizao.adapter.interfaces.ClickListener
import com.wuhenzhizao.adapter.interfaces.ViewHolderBindListener
import com.wuhenzhizao.adapter.match

class UserProfileCouponsHolder {
    /**
     * This list backs the adapter, and items are passed in through putItems.
     */
    private val couponsList: MutableList<IntegralItem> = mutableListOf()
    private lateinit var adapter: RecyclerViewAdapter<IntegralItem>

    fun attachRecycleView(recyclerView: RecyclerView, itemListener: OnRvItemClickListener<IntegralItem>) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        // The bean unit label is read once here and appended to every card's count.
        val doukey  = recyclerView.context.getText(R.string.h_dou_text)
        val rvAdapter = RecyclerViewAdapter<IntegralItem>(recyclerView.context, couponsList)
                .match(IntegralItem::class, R.layout.view_item_coupouns)
        rvAdapter.setListener(object : ViewHolderBindListener<RecyclerViewHolder> {
            override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int, payloads: MutableList<Any>?) {
                // Reads through the adapter field, which is assigned by attach at the end of
                // attachRecycleView, before any bind can happen.
                val item = adapter.getItem(position)
                (holder.getView(R.id.coupouns_price) as TextView).text = Utils.getAutoFormatPrice(item.exchangeValue.toDouble(), 10, 18, 0)

                (holder.getView(R.id.coupouns_cate) as TextView).text = item.exchangeName
                val btView = (holder.getView(R.id.coupon_b_t) as TextView)
                // A greyed-out style only applies when the item is not redeemable and the user is
                // logged in. Logged-out users always see the normal count button.
                if (!item.status && Settings.isLoggedIn()) {
                    btView.text = item.inconvertibilityDesc
                    btView.background = null
                    btView.setTextColor(Color.parseColor("#FFBE865D"))
                } else {
                    // For example, num 200 shows as 200 followed by the bean label.
                    btView.text = "${item.num}" + doukey
                    btView.setTextColor(Color.parseColor("#ffffffff"))
                }

                (holder.getView(R.id.coupouns_condition) as TextView).text = item.reachValueDesc
                val bg = holder.getView(R.id.bg_layout)
                // Uses the same condition as the button above, so the card background and button
                // style always match.
                if (!item.status && Settings.isLoggedIn()) {
                    bg.setBackgroundResource(R.drawable.item_coupoun_bg)
                } else {
                    bg.setBackgroundResource(R.drawable.coupouns_buttom_bg)
                }
            }
        })
        rvAdapter.setListener(object : ClickListener<RecyclerViewHolder> {
            override fun onClick(holder: RecyclerViewHolder, position: Int) {
                val item = adapter.getItem(position)
                itemListener.onItemClick(item,position)
                // The event key uses a 1-based slot. A click at position 0 logs slot 1, tagged
                // with the item's exchangeCode.
                AppClickAgent.onEvent(recyclerView.context, "b-mine.hbeans_duihuan.${position+1}","scm=${item.exchangeCode}")
            }
        })
        adapter = rvAdapter.attach(recyclerView)
    }

    /**
     * Calling this before attachRecycleView throws, because adapter is still uninitialised.
     */
    fun updateCouponsData(couponsList: List<IntegralItem>) {
        val list = ArrayList<IntegralItem>()
        //最多取前5条
        for(i in 0..4){
           // A size check guards each index, so a list of 3 yields 3 items, a list of 8 yields the
           // first 5, and an empty list yields none.
           if (couponsList.size > i){
               list.add(couponsList[i])
           }
        }
        adapter.putItems(list)
        // Redraws all rows after the new items are put, since no per-item change is reported.
        adapter.notifyDataSetChanged()
    }
}
