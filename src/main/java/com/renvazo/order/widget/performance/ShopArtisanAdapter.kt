/*
 * Shows shop employees in PerformanceItemShopArtisanView rows, and each row is given the current
 * checkArtisanId when it binds. A tap stores that employee's artisanId and entity, calls the
 * callback and rebinds all rows so the checked state moves.
 */
package com.renvazo.order.widget.performance

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvazo.base.checkout.ShopEmployeeEntity

class ShopArtisanAdapter(val data: List<ShopEmployeeEntity>, var checkArtisanId: String?, val call:((ShopEmployeeEntity)->Unit)?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until the first tap; after that it holds the last tapped employee.
     */
    private var checkEntity:ShopEmployeeEntity?=null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
                PerformanceItemShopArtisanView(
                    viewGroup.context
                )
        // The view is created without a parent, so these params make it full width.
        val params = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        itemView.layoutParams = params
        return object: RecyclerView.ViewHolder(itemView){}
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val itemView = viewHolder.itemView
        // Rows that are not PerformanceItemShopArtisanView are left unbound.
        if (itemView is PerformanceItemShopArtisanView){
            val entity = data[position]
            itemView.updateViewData(entity,checkArtisanId)
            viewHolder.itemView.setOnClickListener {
                this@ShopArtisanAdapter.checkArtisanId = entity.artisanId
                this@ShopArtisanAdapter.checkEntity = entity
                this@ShopArtisanAdapter.call?.invoke(entity)
                // The callback runs before the rebind, while the new id is already stored.
                this@ShopArtisanAdapter.notifyDataSetChanged()
            }
        }
    }
}
